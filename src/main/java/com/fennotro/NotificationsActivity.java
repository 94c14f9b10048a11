/*
 * Builds one row per stored push, from the last array entry to the first, then writes the array
 * back with every entry flagged read. The same array drives the rows, the read flags and the empty
 * message. Reading, flagging and saving all happen in one pass in onCreate.
 */
package com.fennotro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppHelper;

import base.BaseActivity;

/**
 * The last pushes kept in notif_pref ("notif", a JSON array of id, notif_title, notif_body,
 * notif_date, is_read, image_url, is_cashback_shown), newest first. Opening the list marks them
 * all read, so the home screen's badge clears.
 */
public class NotificationsActivity extends BaseActivity {

    public LinearLayout notificationList;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationList = findViewById(R.id.notificationList);
        emptyText = findViewById(R.id.emptyText);

        SharedPreferences notifPref = getSharedPreferences("notif_pref", MODE_PRIVATE);
        JSONArray notifications = new JSONArray();
        try {
            // A missing key reads as an empty array, which gives no rows and shows the empty text.
            // A stored value that fails to parse leaves the array empty, with the same result.
            notifications = new JSONArray(notifPref.getString("notif", "[]"));
            // Walking from the last index down to 0 lists the array in reverse: with three entries
            // the rows are 2, 1, 0.
            for (int i = notifications.length() - 1; i >= 0; i--) {
                JSONObject notification = notifications.getJSONObject(i);
                View row = LayoutInflater.from(this).inflate(R.layout.row_notification, notificationList, false);
                ((TextView) row.findViewById(R.id.notificationTitle)).setText(notification.optString("notif_title"));
                ((TextView) row.findViewById(R.id.notificationBody)).setText(notification.optString("notif_body"));
                ((TextView) row.findViewById(R.id.notificationDate)).setText(notification.optString("notif_date"));
                ImageView image = row.findViewById(R.id.notificationImage);
                String imageUrl = notification.optString("image_url");
                // optString gives "" for a missing key and the text "null" for a JSON null, so
                // both cases hide the image instead of loading nothing.
                if (!imageUrl.equals("") && !imageUrl.equals("null")) {
                    AppHelper.loadImage(this, image, imageUrl);
                } else {
                    image.setVisibility(View.GONE);
                }
                notificationList.addView(row);
                // The flag is set on the objects the array itself holds, so the single save after
                // the loop stores every change.
                notification.put("is_read", true);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so later readers of notif_pref see the read flags.
            notifPref.edit().putString("notif", notifications.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        emptyText.setVisibility(notifications.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
