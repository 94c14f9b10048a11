/*
 * Fetches the service charge table and renders one row per entry into a container. onCreate sends
 * an empty-parameter post to the charges endpoint with this activity as listener. onValueChanged
 * parses the returned JSON array, formats each charge by its type and status, and stripes the rows
 * by index. onSearchClick repeats the same request, and because onValueChanged clears the
 * container first, a repeat replaces the rows instead of adding to them.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import base.BaseActivity;

import java.util.HashMap;

import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import compat.ColorCompat;

public class DMTCharges extends BaseActivity implements ValueChangeListener {

    /**
     * Holds the charge rows followed by one info view, and is cleared on every handled response.
     */
    public LinearLayout chargesContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_charges);

        getSupportActionBar().setTitle(R.string.dmt_service_charges);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        chargesContainer = (LinearLayout)  findViewById(R.id.chargesContainer);

        HashMap<String, String> params = new HashMap<String, String>();
        // The map stays empty, so this request is identical on every send.
        new EncryptedPostRequest(DMTCharges.this, DMTCharges.this, ApiUrls.dmtChargesUrl, params, DMTCharges.this, true).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean flag) {
        // Responses are handled only when flag is false; with flag true, the container keeps
        // whatever it showed before.
        if (!flag) {
            chargesContainer.removeAllViews();
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Any missing key or malformed element throws into the catch below, which stops
                // the loop and leaves the rows added so far on screen.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Inflated with a null parent, so the row is attached only by the addView call
                    // at the end of the loop.
                    View view = LayoutInflater.from(DMTCharges.this).inflate(R.layout.custom_d_m_t_charges_item, null);

                    //initialize controls
                    TextView operatorNameView = (TextView) view.findViewById(R.id.operatorNameView);
                    TextView commissionSurchargeView = (TextView) view.findViewById(R.id.commissionSurchargeView);
                    TextView statusView = (TextView) view.findViewById(R.id.statusView);
                    LinearLayout item = (LinearLayout) view.findViewById(R.id.item);

                    String operatorName = jsonObject.getString("operator_name");
                    String commissionSurcharge = jsonObject.getString("commission_surcharge");
                    String type = jsonObject.getString("type");
                    String status = jsonObject.getString("status");

                    operatorNameView.setText(operatorName);
                    // Type "1" appends a percent sign, e.g. commission_surcharge 2.5 shows as "2.5
                    // %". Every other type shows the R.string.rs text, a space, then the value.
                    if (type.equals(Integer.valueOf(1).toString())) {
                        commissionSurchargeView.setText(commissionSurcharge + " %");
                    } else {
                        commissionSurchargeView.setText(getResources().getString(R.string.rs) + " " + commissionSurcharge);
                    }

                    // Only the exact string "1" shows active in green; any other status, including
                    // an empty one, shows inactive in red.
                    if(status.equals("1")) {
                        statusView.setText(R.string.active);
                        statusView.setTextColor(ColorCompat.getColor(DMTCharges.this, R.color.green));
                    } else {
                        statusView.setText(R.string.inactive);
                        statusView.setTextColor(ColorCompat.getColor(DMTCharges.this, android.R.color.holo_red_dark));
                    }

                    // Alternates the row backgrounds: index 0 white, index 1 backgroundColor,
                    // index 2 white again.
                    if(i%2 == 0) {
                        item.setBackgroundColor(Color.WHITE);
                    } else {
                        item.setBackgroundColor(ColorCompat.getColor(DMTCharges.this, R.color.backgroundColor));
                    }

                    chargesContainer.addView(view);
                }

                // The info view is added only after at least one row, so an empty array leaves the
                // container blank.
                if(jsonArray.length() > 0) {
                    View view = LayoutInflater.from(DMTCharges.this).inflate(R.layout.custom_d_m_t_charges_item_info, null);
                    chargesContainer.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the same empty-parameter request as onCreate; the new result replaces the existing
        // rows.
        new EncryptedPostRequest(DMTCharges.this, DMTCharges.this, ApiUrls.dmtChargesUrl, params, DMTCharges.this, true).send();
    }
}
