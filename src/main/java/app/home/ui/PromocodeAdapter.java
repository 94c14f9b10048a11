/*
 * Lists promocodes and returns the chosen one to the screen that opened SelectPromocode. getView
 * builds each row from a HashMap of strings: code, description, flat or percentage cashback, an
 * offer sentence and operator logos. It gives the row a StatusClickListener holding this adapter
 * and the row's values. onValueChanged then either sends a result and finishes, or shows an
 * invalid-promocode toast. The result uses the three public promocode fields, so they must hold
 * the chosen row's values before onValueChanged is called with "1".
 */
package app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.fennotro.R;
import com.fennotro.home.DTHConfirm;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

import app.actionbar.StatusClickListener;

import ui.ViewHelper;

import network.ApiEndpoint;
import app.network.AppHelper;
import app.network.ValueChangeListener;


import app.text2.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromocodeAdapter extends ArrayAdapter implements ValueChangeListener {
    public final Context context;
    public final SelectPromocode activity;
    public final int layoutResId;
    public final ArrayList items;
    /**
     * getView declares locals with these same names, which shadow the fields, so rendering a row
     * never assigns them.
     */
    public String promocodeId, promocodeCode, promocodeDescription;

    public PromocodeAdapter(SelectPromocode act, Context context, ArrayList items) {
        super(context, R.layout.style_promocode_list, items);
        this.context = context;
        layoutResId = R.layout.style_promocode_list;
        this.items = items;
        activity = act;
    }

    @Override
    public final void onValueChanged(String place, boolean action) {
        Integer one = 1;
        // A place of "1" returns the promo. A place for which TextFieldUtils.isCode(2, ...) holds
        // shows the toast. Any other value does nothing.
        boolean isOnline = place.equals(one.toString());

        if (isOnline) {
            SelectPromocode a = activity;
            boolean isMobile = a.serviceId.equals(one.toString());
            // The confirm screen is picked by serviceId. "1" goes to MobilePrepaidConfirm, an id
            // passing isCode(4, ...) goes to DTHConfirm, and anything else goes to ServiceConfirm.
            Intent intent = isMobile ? new Intent(a, MobilePrepaidConfirm.class) : androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(4, a.serviceId) ? new Intent(a, DTHConfirm.class) : new Intent(a, ServiceConfirm.class);
            intent.putExtra("promocode_id", promocodeId);
            intent.putExtra("promocode", promocodeCode);
            intent.putExtra("description", promocodeDescription);
            // setResult comes before finish so the caller receives RESULT_OK with these extras
            // when this activity closes.
            a.setResult(Activity.RESULT_OK, intent);
            a.finish();
        } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(2, place)) {
            String status = activity.getResources().getString(R.string.status_invalid_promocode);
            AppHelper.showStatusToast(context, one, status);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
        // convertView is ignored and a new row is inflated on every call. flOperators therefore
        // starts empty each time, and the logo loop below never stacks logos from an earlier
        // position. With a null parent, the root's layout params from the XML are not applied.
        View view = inflater.inflate(layoutResId, null);

        TextView tvPromoCode = view.findViewById(R.id.tvPromoCode);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        TextView tvOfferDetails = view.findViewById(R.id.tvOfferDetails);
        LinearLayout llFlatCashback = view.findViewById(R.id.llFlatCashback);
        TextView tvFlatCashback = view.findViewById(R.id.tvFlatCashback);
        LinearLayout llPerCashback = view.findViewById(R.id.llPerCashback);
        TextView tvPerCashback = view.findViewById(R.id.tvPerCashback);
        FlexboxLayout flOperators = view.findViewById(R.id.flOperators);

        // Each item must be a HashMap with String values. cashback_type and is_for_first_recharge
        // must be present because equals is called on them.
        HashMap values = (HashMap) items.get(position);
        String promocodeId = (String) values.get("promocode_id");
        String promocodeCode = (String) values.get("promocode");
        String promocodeDescription = (String) values.get("description");
        String minimumRecharge = (String) values.get("min_amount");
        String firstRecharge = (String) values.get("is_for_first_recharge");
        String offerLimit = (String) values.get("number_of_times");
        String cashback = (String) values.get("cashback");
        String cashbackType = (String) values.get("cashback_type");
        String operators = (String) values.get("operators");

        tvPromoCode.setText(promocodeCode);
        tvDescription.setText(promocodeDescription);

        // A cashback_type of "1" shows only the percentage block; any other value shows only the
        // flat block.
        if (cashbackType.equals(Integer.valueOf(1).toString())) {
            llFlatCashback.setVisibility(View.GONE);
            llPerCashback.setVisibility(View.VISIBLE);
            tvPerCashback.setText(cashback);
        } else {
            llFlatCashback.setVisibility(View.VISIBLE);
            llPerCashback.setVisibility(View.GONE);
            tvFlatCashback.setText(cashback);
        }

        BigDecimal min;
        // A missing or non-numeric min_amount counts as zero, which leaves the minimum clause out.
        try { min = new BigDecimal(minimumRecharge); } catch (Exception e) { min = BigDecimal.ZERO; }

        AppCompatActivity a = activity;

        String details = "", on = a.getResources().getString(R.string.on);
        // BigDecimal.compareTo returns -1, 0 or 1, so this means "greater than zero". Take
        // min_amount "100", is_for_first_recharge "1" and number_of_times "2". The text is built
        // from: on, the rupee string for 100, and, first_recharge, then ". ", then upto 2 times.
        if (min.compareTo(BigDecimal.ZERO) == 1) {
            details = UiUtils.concatWith(on, " ").append(a.getResources().getString(R.string.string_rupees, minimumRecharge)).toString();
        }
        if (firstRecharge.equals("1")){
            String minAmount = on;
            // With no minimum the first-recharge clause starts from on alone. With a minimum it
            // follows the minimum text and the and string.
            if (!details.equals("")) {
                minAmount = UiUtils.concatWith(details, " ").append(a.getResources().getString(R.string.and)).toString();
            }
            details = UiUtils.concatWith(minAmount, " ").append(a.getResources().getString(R.string.first_recharge)).toString();
        }
        // The period closes the condition clause only when one exists. A limit with no conditions
        // stands alone.
        if (!details.equals("")) details = details + ". ";

        // A missing or unparseable number_of_times becomes 0, which hides the limit clause.
        Integer limit; try { limit = Integer.parseInt(offerLimit); } catch (Exception e) { limit = 0; }

        if (limit > 0) {
            details = new StringBuilder(details).append(a.getResources().getString(R.string.upto)).append(" ").append(limit).append(" ").append(a.getResources().getString(R.string.times)).toString();
        }

        try {
            // operators must be a JSON array string. A parse error is logged, and the row still
            // shows without the remaining logos.
            JSONArray jsonArray = new JSONArray(operators);
            for (int i=0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws if operator_id or operator_name is missing, which ends the loop
                // for the following operators too.
                String operatorId = jsonObject.getString("operator_id");
                String operatorName = jsonObject.getString("operator_name");

                // Icon paths are relative and are prefixed with ApiEndpoint.baseUrl.
                String url = ApiEndpoint.baseUrl + jsonObject.getString("icon");

                android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(context);
                View operator = layoutInflater.inflate(R.layout.style_list_logo, null);
                ImageView ivLogo = operator.findViewById(R.id.ivLogo);
                AppHelper.loadImage(context, ivLogo, url);

                flOperators.addView(operator);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvOfferDetails.setText(details);

        // The listener gets this adapter as its ValueChangeListener, together with this row's id,
        // code, description and action 4.
        StatusClickListener listener = new StatusClickListener(
                this, promocodeId, promocodeCode, promocodeDescription, 4);
        view.setOnClickListener(listener);
        ViewHelper.setTouchFeedback(view);

        return view;
    }
}
