/*
 * Shows a QR collection report: a column chart of amounts per day and a paged list of
 * transactions. onCreate shows a shimmer placeholder, hides the list and sends the chart request.
 * onValueChanged turns a JSON result of date keys and amounts into chart entries and formatted
 * setting lines. loadData posts the current item count as an encrypted offset, and populateList
 * builds the adapter, footer and scroll listener on the first page and refreshes them on later
 * ones. itemCount is shared state: it is both the next offset and the first-page flag.
 */
package com.fennotro.reports;

import adapter.CipherResult;
import adapter.GroupAdapter;
import delegates.ItemDelegate;
import adapter.LoadingItem;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.ParsedPostRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anychart.AnyChartView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.views.EmptyRecyclerView;

import base.BaseActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import m1.h_2;

import app.network.AppHelper;
import common.ApiCallback;
import common.ApiErrorListener;
import network.CountReceiver;
import app.network.ApiUrls;
import app.network.TransactionAdapter;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import paging.ItemCountObserver;
import paging.ScrollLoader;

import scroll.ScrollAdapter;

import section.ItemSection;

import state.ItemState;

import app.internal.ApiTask;

public class QRCollectionReport extends BaseActivity implements ApiCallback, ApiErrorListener, ValueChangeListener, CountReceiver {
    public EmptyRecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public AnyChartView chartView;

    public GroupAdapter adapter;
    public ScrollLoader loadingHelper;
    /**
     * itemCount holds the size of dataSet after the last populateList call; loadData sends it as
     * the offset and populateList treats 0 as the first page, while previousCount is compared with
     * it after each page.
     */
    public int itemCount = 0, previousCount = 0;
    /**
     * Starts non-null; populateList replaces it with a fresh instance whenever itemCount is 0.
     */
    public CipherResult dataSet = new CipherResult();

    /**
     * Does nothing when error is true. Otherwise each key is read as yyyy-MM-dd and each value as
     * an amount; keys that do not parse as that date are dropped, amounts that do not parse become
     * zero, and entries follow the iteration order of jsonObject.keys().
     */
    @Override
    public final void onValueChanged(String result, boolean error) {
        if(!error) {
            List<n1.a> data = new ArrayList<>();
            // A JSON failure ends collection early but is only logged, so the chart below is still
            // built from whatever entries were gathered, possibly none.
            try {
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String amountStr = jsonObject.getString(key);

                    String label = null;
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
                        // A key that is not a date throws ParseException and leaves label null, so
                        // that key adds no entry.
                        Date date = inputFormat.parse(key);
                        label = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(amountStr);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }

                    if (label != null) {
                        n1.a entry = new n1.a();
                        entry.a = new HashMap<>();
                        entry.a.put("x", label);
                        // Example: amount "1250.50" gives doubleValue 1250.5, stored as "1250.5";
                        // an unparseable "abc" gives "0.0".
                        entry.a.put("value", Double.valueOf(amount.doubleValue()).toString());
                        data.add(entry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The column chart is built by emitting AnyChart JavaScript lines
            p1.a cartesian = new p1.a();
            // The pre-increment gives each name built here (cartesian, column, linear) the next
            // value of the static counter h_2.b, so no two share a number.
            cartesian.a_2 = "cartesian" + ++h_2.b;
            m1.a.b().a(cartesian.a_2 + " = anychart.column();");

            // With no entries the builder becomes "[]", so column(...) still receives a list
            // argument.
            StringBuilder dataBuilder = new StringBuilder("[");
            for (n1.a entry : data) {
                dataBuilder.append(entry.a());
                dataBuilder.append(", ");
            }
            if (!data.isEmpty()) {
                dataBuilder.setLength(dataBuilder.length() - 1);
            }
            String columnCall = String.format(Locale.US, cartesian.a_2 + ".column(%s)", dataBuilder.append("]").toString());

            String column = "column" + ++h_2.b;
            m1.a.b().a(column + " = " + columnCall + ";");

            String color = getResources().getString(2132018214);
            m1.a.b().a(String.format(Locale.US, column + ".color(%s);", h_2.a(color)));

            // These lines address expressions on the chart and series names declared above, so
            // they must come after those declarations.
            h_2 tooltip = new r1.a(column + ".tooltip()", 2);
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".titleFormat(%s);", h_2.a("{%X}")));
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".position(%s);", "\"center-bottom\""));
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".anchor(%s);", "\"center-bottom\""));
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".offsetX(%s);", 0.0));
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".offsetY(%s);", 5.0));
            m1.a.b().a(String.format(Locale.US, tooltip.a_2 + ".format(%s);", h_2.a("\u20b9{%Value}{groupsSeparator: }")));

            m1.a.b().a(String.format(Locale.US, cartesian.a_2 + ".animation(%s);", Boolean.FALSE));
            h_2 credits = new s1.a(cartesian.a_2 + ".credits()", 0);
            m1.a.b().a(String.format(Locale.US, credits.a_2 + ".enabled(%s);", Boolean.FALSE));

            String linear = "linear" + ++h_2.b;
            m1.a.b().a(linear + " = " + cartesian.a_2 + ".yScale()" + ";");
            // Fixing the y scale minimum at 0.0 keeps columns starting from zero even when every
            // amount is larger.
            m1.a.b().a(String.format(Locale.US, linear + ".minimum(%s);", 0.0));

            String yAxis = String.format(Locale.US, cartesian.a_2 + ".yAxis(%s)", 0);
            h_2 labels = new r1.a(new r1.a(yAxis, 0).a_2 + ".labels()", 1);
            m1.a.b().a(String.format(Locale.US, labels.a_2 + ".format(%s);", h_2.a("\u20b9{%Value}{groupsSeparator: }")));

            h_2 chartTooltip = new r1.a(cartesian.a_2 + ".tooltip()", 2);
            m1.a.b().a(String.format(Locale.US, chartTooltip.a_2 + ".positionMode(%s);", "\"point\""));
            h_2 interactivity = new s1.a(cartesian.a_2 + ".interactivity()", 1);
            m1.a.b().a(String.format(Locale.US, interactivity.a_2 + ".hoverMode(%s);", "\"by-x\""));

            // Runs last, after every setting line for the chart and its parts has been issued.
            chartView.setChart(cartesian);
        }
    }

    /**
     * Requests the next page; after a first page of 20 rows itemCount is 20, so the next call
     * sends offset 20.
     */
    public final void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", AppHelper.encrypt(String.valueOf(itemCount)));
        new ParsedPostRequest(this, this, ApiUrls.qrCollectionUrl, params, this, false, 7).send();
    }

    public final void populateList(ArrayList items) {
        // itemCount is 0 before any page has been shown, or when an earlier page left the list
        // empty; this branch then builds the adapter, layout manager and paging footer from
        // scratch.
        if (itemCount == 0) {
            adapter = new GroupAdapter();
            recyclerView.setAdapter(adapter);

            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(manager);

            dataSet = new CipherResult();
            dataSet.setItems(items);

            TransactionAdapter ad = new TransactionAdapter();
            ad.context = this;
            ad.layoutId = 2131558778;
            // The transaction delegate is registered before the loader footer, and dataSet is
            // added before the loading item, so list rows come before the loading row.
            Collections.addAll(adapter.groups, new ItemDelegate[]{ad});
            adapter.add(dataSet);

            loadingHelper = new ScrollLoader(this, recyclerView);
            Collections.addAll(adapter.groups, new ItemDelegate[]{(ItemSection) loadingHelper.footer});

            LoadingItem loadingItem = new LoadingItem();
            // Gives the loading item a state and announces one inserted row when it has none;
            // otherwise only row 0 is marked changed.
            if (loadingItem.state == null) {
                loadingItem.state = new ItemState();
                loadingItem.tag = "LoadingItem";
                loadingItem.notifyItemRangeInserted(0, 1);
            } else {
                loadingItem.tag = "LoadingItem";
                loadingItem.notifyItemChanged(0);
            }
            adapter.add(loadingItem);
            loadingHelper.hasMore = true;
            loadingHelper.loadingItem = loadingItem;

            adapter.registerAdapterDataObserver(new ItemCountObserver(this, 0));
            recyclerView.addItemDecoration(adapter.itemDecoration);

            ScrollAdapter scrollAdapter = new ScrollAdapter(adapter, this);
            recyclerView.addOnScrollListener(scrollAdapter);
        } else {
            // Later pages reuse the existing adapter and clear isLoading so another page can be
            // requested.
            dataSet.setItems(items);
            loadingHelper.isLoading = false;
            if (!loadingHelper.hasMore) {
                loadingHelper.hasMore = false;
                LoadingItem loadingItem = (LoadingItem) loadingHelper.loadingItem;
                if (!loadingItem.hidden) {
                    int count = loadingItem.getItemCount();
                    loadingItem.hidden = true;
                    loadingItem.notifyItemRangeRemoved(0, count);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Must run after every page, since loadData reads this value as the next offset.
        itemCount = dataSet.items.size();
        recyclerView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        // Everything is loaded: hide the loading footer
        if (itemCount == previousCount) {
            // Example: with previousCount 0, a first page with no rows leaves itemCount 0, so
            // hasMore turns false and the footer is removed.
            loadingHelper.hasMore = false;
            LoadingItem loadingItem = (LoadingItem) loadingHelper.loadingItem;
            // The hidden flag ensures the footer rows are reported removed only once, however many
            // pages reach this point.
            if (!loadingItem.hidden) {
                int count = loadingItem.getItemCount();
                loadingItem.hidden = true;
                loadingItem.notifyItemRangeRemoved(0, count);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558530);

        getSupportActionBar().setTitle(2132018054);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(2131362686);
        shimmerLayout = findViewById(2131362727);
        emptyView = findViewById(2131362199);
        chartView = findViewById(2131361926);

        recyclerView.setEmptyView(emptyView);
        // The list stays hidden behind the shimmer until populateList makes it visible.
        shimmerLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        new ApiTask(this, this, this, false, 6).showActionMenu();
        new EncryptedPostRequest(this, this, ApiUrls.qrChartUrl, new HashMap<>(), this, false).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
