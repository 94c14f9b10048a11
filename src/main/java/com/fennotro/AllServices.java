/*
 * Shows a screen of service tiles in five cards. onCreate fills four of them from the shared
 * HomeActivity.serviceStatus list, keeping active entries whose type is "1", "2", "4" or "5", and
 * hides each card whose grid ends up empty. The cardServices card starts hidden; it is filled by
 * onValueChanged from the operator list posted to allOperatorsUrl, and the request is handed this
 * activity, which implements ValueChangeListener. The card and grid fields are shared by both
 * paths, so they must be bound before the request goes out. openService is a static router: it
 * opens a service's description as a link or, when that is blank, starts an activity chosen by
 * serviceId with the service attached.
 */
package com.fennotro;

import base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;

import app.text2.AllServicesClickListener;
import app.text2.ServiceOpenClickListener;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ViewHelper;

public class AllServices extends BaseActivity implements ValueChangeListener {

    /**
     * Each card wraps the grid with the same suffix, and a card is hidden whenever its grid has no
     * tiles, so a type with no active entries shows no empty frame.
     */
    public CardView cardGroup1, cardGroup2, cardServices, cardGroup4, cardGroup5;
    public GridLayout gridGroup1, gridGroup2, gridServices, gridGroup4, gridGroup5;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services);

        getSupportActionBar().setTitle(R.string.all_services);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardGroup1 = findViewById(R.id.cardGroup1);
        gridGroup1 = findViewById(R.id.gridGroup1);
        cardGroup2 = findViewById(R.id.cardGroup2);
        gridGroup2 = findViewById(R.id.gridGroup2);
        cardServices = findViewById(R.id.cardServices);
        gridServices = findViewById(R.id.gridServices);
        cardGroup4 = findViewById(R.id.cardGroup4);
        gridGroup4 = findViewById(R.id.gridGroup4);
        cardGroup5 = findViewById(R.id.cardGroup5);
        gridGroup5 = findViewById(R.id.gridGroup5);

        // Starts hidden because its tiles come only from the network response; onValueChanged
        // shows it again once at least one active operator arrives.
        cardServices.setVisibility(View.GONE);

        // One try wraps all four groups, so an exception in one, such as a null tag or status on
        // an entry, stops the later groups from being built, yet the request below is still sent.
        try {
            /* Group 1 */
            gridGroup1.removeAllViews();
            // Children declared in the layout were just cleared, so the empty check after the loop
            // counts only tiles made here; each pass keeps, in list order, entries that are active
            // and whose type is exactly "1", so "01" or " 1" match no group.
            for (ServiceStatus service : HomeActivity.serviceStatus) {
                String tag = service.tag;
                Boolean isActive = service.status;
                if (isActive && service.type.equals("1")) {

                    // Inflated with no parent, so the root's layout attributes from grid_item are
                    // dropped; the GridLayout.LayoutParams built below supply the layout instead.
                    View group1 = LayoutInflater.from(this).inflate(R.layout.grid_item, null);
                    ImageView img = group1.findViewById(R.id.ImageView);
                    TextView name = group1.findViewById(R.id.TextView);
                    RoundRectView tagLayout = group1.findViewById(R.id.TagLayout);
                    TextView txtTag = group1.findViewById(R.id.txtTag);

                    // Both "" and the literal text "null", which org.json's getString returns for
                    // a JSON null, mean no badge; INVISIBLE rather than GONE keeps the badge's
                    // space, so tiles with and without a badge lay out alike.
                    if (tag.equals("") || tag.equals("null")) {
                        tagLayout.setVisibility(View.INVISIBLE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        txtTag.setText(tag);
                    }

                    // The image field is a path appended to imageBaseUrl, while the operator tiles
                    // in onValueChanged use iconBaseUrl.
                    AppHelper.loadImage(this, img, ApiUrls.imageBaseUrl + service.image);
                    name.setText(service.serviceName);

                    // The third argument runs 0, 1, 2, 3 across the four groups, while the
                    // matching types are "1", "2", "4" and "5".
                    group1.setOnClickListener(new AllServicesClickListener(this, service, 0));
                    ViewHelper.applyStyle(group1);
                    AppHelper.setTouchListeners(group1);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    // UNDEFINED lets GridLayout put each tile in the next free cell, and weight 1
                    // with FILL makes the columns share the grid's width equally.
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    gridGroup1.addView(group1, param);
                }
            }
            // Example: if no entry is both active and of type "1", no tile is added, the count is
            // 0, and cardGroup1 is removed from the layout.
            if (gridGroup1.getChildCount() == 0) {
                cardGroup1.setVisibility(View.GONE);
            }

            /* Group 2 */
            gridGroup2.removeAllViews();
            for (ServiceStatus service : HomeActivity.serviceStatus) {
                String tag = service.tag;
                Boolean isActive = service.status;
                if (isActive && service.type.equals("2")) {

                    View group2 = LayoutInflater.from(this).inflate(R.layout.grid_item, null);
                    ImageView img = group2.findViewById(R.id.ImageView);
                    TextView name = group2.findViewById(R.id.TextView);
                    RoundRectView tagLayout = group2.findViewById(R.id.TagLayout);
                    TextView txtTag = group2.findViewById(R.id.txtTag);

                    if (tag.equals("") || tag.equals("null")) {
                        tagLayout.setVisibility(View.INVISIBLE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        txtTag.setText(tag);
                    }

                    AppHelper.loadImage(this, img, ApiUrls.imageBaseUrl + service.image);
                    name.setText(service.serviceName);

                    group2.setOnClickListener(new AllServicesClickListener(this, service, 1));
                    ViewHelper.applyStyle(group2);
                    AppHelper.setTouchListeners(group2);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    gridGroup2.addView(group2, param);
                }
            }
            if (gridGroup2.getChildCount() == 0) {
                cardGroup2.setVisibility(View.GONE);
            }

            /* Group 4 */
            gridGroup4.removeAllViews();
            for (ServiceStatus service : HomeActivity.serviceStatus) {
                String tag = service.tag;
                Boolean isActive = service.status;
                // Type "3" is never read from serviceStatus; the third card, cardServices, is
                // filled from the network instead.
                if (isActive && service.type.equals("4")) {

                    View group4 = LayoutInflater.from(this).inflate(R.layout.grid_item, null);
                    ImageView img = group4.findViewById(R.id.ImageView);
                    TextView name = group4.findViewById(R.id.TextView);
                    RoundRectView tagLayout = group4.findViewById(R.id.TagLayout);
                    TextView txtTag = group4.findViewById(R.id.txtTag);

                    if (tag.equals("") || tag.equals("null")) {
                        tagLayout.setVisibility(View.INVISIBLE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        txtTag.setText(tag);
                    }

                    AppHelper.loadImage(this, img, ApiUrls.imageBaseUrl + service.image);
                    name.setText(service.serviceName);

                    group4.setOnClickListener(new AllServicesClickListener(this, service, 2));
                    ViewHelper.applyStyle(group4);
                    AppHelper.setTouchListeners(group4);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    gridGroup4.addView(group4, param);
                }
            }
            if (gridGroup4.getChildCount() == 0) {
                cardGroup4.setVisibility(View.GONE);
            }

            /* Group 5 */
            gridGroup5.removeAllViews();
            for (ServiceStatus service : HomeActivity.serviceStatus) {
                String tag = service.tag;
                Boolean isActive = service.status;
                if (isActive && service.type.equals("5")) {

                    View group5 = LayoutInflater.from(this).inflate(R.layout.grid_item, null);
                    ImageView img = group5.findViewById(R.id.ImageView);
                    TextView name = group5.findViewById(R.id.TextView);
                    RoundRectView tagLayout = group5.findViewById(R.id.TagLayout);
                    TextView txtTag = group5.findViewById(R.id.txtTag);

                    if (tag.equals("") || tag.equals("null")) {
                        tagLayout.setVisibility(View.INVISIBLE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        txtTag.setText(tag);
                    }

                    AppHelper.loadImage(this, img, ApiUrls.imageBaseUrl + service.image);
                    name.setText(service.serviceName);

                    group5.setOnClickListener(new AllServicesClickListener(this, service, 3));
                    AppHelper.setTouchListeners(group5);
                    ViewHelper.applyStyle(group5);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    gridGroup5.addView(group5, param);
                }
            }
            if (gridGroup5.getChildCount() == 0) {
                cardGroup5.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors are only printed, and cards already filled stay as built.
            e.printStackTrace();
        }

        // Sent last so that every field the response handler touches is already bound; it carries
        // an empty parameter map and Boolean.TRUE.
        new EncryptedPostRequest(this, this, ApiUrls.allOperatorsUrl, new HashMap(), this, Boolean.TRUE).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The description must not be null, since it is compared before any try block; "" and "null"
     * both count as no link.
     */
    public static void openService(AllServices activity, ServiceStatus service) {
        if (!service.description.equals("") && !service.description.equals("null")) {
            try {
                // A non-blank description is parsed as a URI and opened with ACTION_VIEW; if no
                // app handles it, startActivity throws, the error is only printed, and nothing
                // opens.
                Uri uri = Uri.parse(service.description);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent;
            // Service id "1" opens MobilePrepaid. Other ids are routed by TextFieldUtils.u and fall back to
            // SelectOperator.
            if (service.serviceId.equals(Integer.valueOf(1).toString())) {
                intent = new Intent(activity, MobilePrepaid.class);
            } else {
                // The checks run in order, so an id accepted by both isCode calls goes to
                // SelectState.
                if (TextFieldUtils.isCode(6, service.serviceId)) {
                    intent = new Intent(activity, SelectState.class);
                } else if (TextFieldUtils.isCode(0, service.serviceId)) {
                    intent = new Intent(activity, SelectVIPNumber.class);
                } else {
                    intent = new Intent(activity, SelectOperator.class);
                }
            }
            // The whole ServiceStatus is attached under the "ServiceStatus" key, so the started
            // screen must read it with that same key.
            intent.putExtra("ServiceStatus", service);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onValueChanged(String result, boolean hasError) {
        if (!hasError) {
            try {
                // Cleared first so that a second response replaces, rather than extends, the
                // operator tiles.
                gridServices.removeAllViews();
                // result must be a JSON array of objects that each carry all eight keys read
                // below; a missing key throws JSONException, which ends the loop and skips the
                // visibility update, so tiles already added stay inside a hidden card.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String operator_id = object.getString("operator_id");
                    String operator_name = object.getString("operator_name");
                    String service_id = object.getString("service_id");
                    String service_name = object.getString("service");
                    String status = object.getString("status");
                    String image = object.getString("image");
                    String app_type = object.getString("app_type");
                    String service_image = object.getString("icon");

                    // Only the exact string "1" counts as active; "0", "true" or " 1" drop the
                    // row.
                    boolean isActive = status.equals("1");

                    // A ServiceStatus is built for every row, active or not, with its last two
                    // arguments as empty strings; only active rows pass it to a tile.
                    ServiceStatus serviceStatus = new ServiceStatus(service_name, isActive, service_id, image, app_type, "", "");

                    if (isActive) {

                        View group3 = LayoutInflater.from(this).inflate(R.layout.grid_item_operator, null);
                        ImageView img = group3.findViewById(R.id.ImageView);
                        TextView name = group3.findViewById(R.id.TextView);
                        RoundRectView tagLayout = group3.findViewById(R.id.TagLayout);

                        // Operator tiles never show a badge.
                        tagLayout.setVisibility(View.INVISIBLE);
                        // The icon field, not image, supplies the picture under iconBaseUrl, and
                        // the label is the operator name rather than the service name.
                        AppHelper.loadImage(this, img, ApiUrls.iconBaseUrl + service_image);
                        name.setText(operator_name);

                        group3.setOnClickListener(new ServiceOpenClickListener(this, operator_id, operator_name, serviceStatus, service_image));
                        ViewHelper.applyStyle(group3);
                        AppHelper.setTouchListeners(group3);
                        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                        gridServices.addView(group3, param);
                    }
                }

                // Example: rows with status "1", "0", "1" yield two tiles and the card is shown;
                // if every row is "0", the card is hidden.
                if (gridServices.getChildCount() == 0) {
                    cardServices.setVisibility(View.GONE);
                } else {
                    cardServices.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
