/*
 * Requests the offer banners once when created. When the encrypted post request reports back
 * through onValueChanged, it turns the JSON reply into ImageItem entries for the list adapter. The
 * empty text stands in whenever the list has no adapter or no rows, which covers both a failed
 * request and an empty reply.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.ImageItem;
import app.network.ValueChangeListener;
import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

/**
 * Every offer banner of the offers list (ApiUrls.offersUrl); a banner opens the activation
 * request of its service.
 */
public class OffersActivity extends BaseActivity implements ValueChangeListener {

    public ListView offersList;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        getSupportActionBar().setTitle(R.string.offers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offersList = findViewById(R.id.offersList);
        emptyText = findViewById(R.id.emptyText);
        // ListView shows this view while its adapter is null or empty, so it stays visible until a
        // reply arrives.
        offersList.setEmptyView(emptyText);

        new EncryptedPostRequest(this, this, ApiUrls.offersUrl, new HashMap<>(), this, Boolean.TRUE).send();
    }

    /**
     * A JSON array of {thumbnail_img, offer_type, service_id, service, type, message,
     * description}, read as the home screen reads it.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (isError) {
            // On error no adapter is set, and the empty text stays on screen.
            return;
        }
        ArrayList<ImageItem> offers = new ArrayList<>();
        try {
            JSONArray banners = new JSONArray(result);
            for (int i = 0; i < banners.length(); i++) {
                JSONObject banner = banners.getJSONObject(i);
                // getString throws on a missing key, so one incomplete banner ends the loop;
                // banners read before it are still shown.
                offers.add(new ImageItem(banner.getString("thumbnail_img"), banner.getString("message"), banner.getString("description"),
                        banner.getString("service_id"), banner.getString("service"), banner.getString("type"), banner.getString("offer_type")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Type 1 draws each offer as its banner image.
        offersList.setAdapter(new MultiTypeListAdapter(this, this, R.layout.row_offer, offers, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
