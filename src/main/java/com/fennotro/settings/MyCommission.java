/*
 * Shows the commission and surcharge rates of the signed-in user, or of a downline customer, as a
 * list that can be filtered by service chips. onCreate reads the intent, shows the shimmer
 * placeholder and sends one encrypted POST with this activity as its ValueChangeListener. The
 * reply comes back to onValueChanged. It turns each JSON entry into a Commission, rewrites the
 * amount as plain decimal text and appends it to commissions. It then rebuilds one chip per
 * distinct service, in first-seen order, and checks the first chip. The chip listener is
 * registered at the end of onCreate and receives this activity, so it can reach commissions and
 * chipGroup through their public fields.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.R;

import app.listeners.Commission;
import app.listeners.CommissionChipListener;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import app.text2.UiUtils;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommission extends BaseActivity implements ValueChangeListener {

    public RelativeLayout containerLayout;
    public ListView listView;
    /**
     * Replaced at the start of each successful reply by the list that UiUtils.hideShimmer returns,
     * then filled with one Commission per JSON entry.
     */
    public ArrayList commissions = new ArrayList();
    /**
     * Stays false unless both downline extras are present; when true, onValueChanged negates
     * amounts of type "2".
     */
    public Boolean fromDownline = false;
    public ShimmerFrameLayout shimmerLayout;
    public ChipGroup chipGroup;
    /**
     * Position of the chip that is checked after the chips are rebuilt.
     */
    public static final int initialIndex = 0;

    @Override
    public final void onValueChanged(String result, boolean isNetworkError) {
        // On a network error nothing changes, so the shimmer stays visible and the list stays
        // hidden.
        if (!isNetworkError) {
            listView.setVisibility(View.VISIBLE);
            commissions = UiUtils.hideShimmer(shimmerLayout, View.GONE);

            // Distinct service names in the order they first appear; one chip is built per name.
            ArrayList serviceList = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each getString throws JSONException when its key is missing. That abandons
                    // the rest of the array and the chip rebuild, but entries already added stay
                    // in commissions.
                    String OperatorName = jsonObject.getString("operator_name").trim();
                    String Service = jsonObject.getString("service");
                    String CommissionSurcharge = jsonObject.getString("commission_surcharge");
                    String Type = jsonObject.getString("type");
                    String IsFlatPercent = jsonObject.getString("is_flat_percent");
                    String OperatorID = jsonObject.getString("operator_id");
                    String Icon = jsonObject.getString("icon");
                    String DetailsId = jsonObject.getString("details_id");

                    BigDecimal commissionAmount;
                    // Text that is not a number shows as 0 instead of failing the whole entry.
                    try {
                        commissionAmount = new BigDecimal(CommissionSurcharge);
                    } catch (Exception e) {
                        commissionAmount = BigDecimal.ZERO;
                    }
                    // For a downline, entries of type "2" are shown with the opposite sign
                    if (fromDownline) {
                        if (Type.equals("2")) {
                            commissionAmount = commissionAmount.multiply(new BigDecimal(-1));
                        }
                    }
                    // A zero of any scale is rebuilt with scale 0, so "0.00" prints as "0". Other
                    // values lose trailing zeros: "12.500" becomes "12.5", and "10.00" strips to
                    // 1E+1, which toPlainString still prints as "10".
                    if (commissionAmount.signum() == 0) {
                        commissionAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        commissionAmount = commissionAmount.stripTrailingZeros();
                    }
                    CommissionSurcharge = commissionAmount.toPlainString();

                    Commission commission = new Commission();
                    commission.operatorName = OperatorName;
                    commission.serviceType = Service;
                    commission.commissionSurcharge = CommissionSurcharge;
                    // The raw type string is stored here, not a boolean; "2" is the value that is
                    // negated above for a downline.
                    commission.isSurcharge = Type;
                    commission.isFlat = IsFlatPercent;
                    commission.operatorId = OperatorID;
                    commission.operatorImage = Icon;
                    commission.extraInfo = DetailsId;
                    commissions.add(commission);

                    // The contains check keeps duplicates out, so ten entries for the same service
                    // still give a single chip.
                    if (!serviceList.contains(Service)) {
                        serviceList.add(Service);
                    }
                }

                // Clears the chips from any earlier reply so that the services are not listed
                // twice.
                chipGroup.removeAllViews();
                for(int i=0; i<serviceList.size(); i++) {
                    // The chip is inflated with a null parent, so the layout's root parameters
                    // take effect only once addView places it in the group.
                    Chip chip = (Chip) LayoutInflater.from(MyCommission.this).inflate(R.layout.chip_payout_filter, null);
                    chip.setText((CharSequence) serviceList.get(i));
                    chipGroup.addView(chip);
                }

                // An empty array leaves no chip, and getChildAt would then return null; the size
                // check avoids using it.
                if (serviceList.size() > 0) {
                    Chip firstChip = (Chip) chipGroup.getChildAt(initialIndex);
                    firstChip.setChecked(true);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, after the shimmer has already been hidden and
                // the list shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        chipGroup = findViewById(R.id.chipGroup);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        containerLayout = findViewById(R.id.containerLayout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The downline path needs both extras. If either is missing, the user's own commissions
        // are requested with user_id instead.
        if (intent.hasExtra("isCommissionFromDownline") && intent.hasExtra("downline_customer_id")) {
            fromDownline = intent.getBooleanExtra("isCommissionFromDownline", false);
            String downlineCustomerID = intent.getStringExtra("downline_customer_id");

            if (fromDownline) {
                HashMap<String, String> postData = new HashMap<>();
                // The customer id is encrypted with AppHelper.encrypt before posting, as the user
                // name is in the other branch.
                postData.put("downline_customer_id", AppHelper.encrypt(downlineCustomerID));

                // This activity is passed as the context and as the ValueChangeListener, so the
                // reply reaches onValueChanged.
                EncryptedPostRequest task = new EncryptedPostRequest(MyCommission.this, MyCommission.this, ApiUrls.COMMISSION_DOWNLINE, postData, MyCommission.this, false);
                task.send();
            }
        } else {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_id", AppHelper.encrypt(AppHelper.userName));

            EncryptedPostRequest task = new EncryptedPostRequest(MyCommission.this, MyCommission.this, ApiUrls.COMMISSION, postData, MyCommission.this, false);
            task.send();
        }

        // The listener receives this activity, so it can reach commissions and chipGroup when a
        // chip is checked.
        chipGroup.setOnCheckedChangeListener(new CommissionChipListener(this));
    }
}
