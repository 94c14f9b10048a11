/*
 * Shows a recharge confirmation screen: onCreate reads the operator, customer number, amount,
 * colours and an optional bill JSON from the launching Intent, then renders them with views tinted
 * in the operator colour. The user may pick a promocode, whose id is stored in tvPromocode, and
 * then taps confirm. onConfirmClick checks the amount and either goes through the PIN screen or
 * starts ApiTask2 directly; both paths set checkToken first. onConfirm then packs encrypted
 * fields, including the promocode id and the amount as it stands in the field, into a
 * PREVIEW_RECHARGE request, and closes the screen with a RESULT_OK intent that carries the amount.
 */
package com.fennotro.home;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import network.AppUtils;
import network.ApiEndpoint;
import app.network.ConfirmCallback;

import app.home.ui.DthConfirmClickListener;

import com.fennotro.EnterPIN;
import com.fennotro.R;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import compat.ColorCompat;

public class DTHConfirm extends BaseActivity implements ConfirmCallback {

    public ImageView imgOperator, imgClose;
    public TextView txtOperator, txtViewOperatorDetails, tvAppliedPromocode, tvPromocode, tvPromocodeDesc;
    public LinearLayout llCustomerNumber, llAppliedPromocode, llBill, llContainerBill;
    public EditText edtAmount;
    public Button btnConfirm;
    public View viewColor;
    public LinearLayout llToolbar;
    /**
     * Copied from the launching Intent in onCreate. They stay null when any required extra is
     * missing, and onConfirm still sends operator_id and customer_number as they are.
     */
    public String operator_id, operator_name, customer_number, amount;
    /**
     * Start as the app's default colours and are replaced by the Intent's operator colours. color
     * tints buttons, bars and value text; lightColor tints borders and backgrounds.
     */
    public int color, lightColor;
    /**
     * has_promo is compared with "1" to decide whether the promocode link shows. checkToken is "1"
     * after a successful PIN check and "0" when PIN validation is off, and onConfirm sends it
     * unchanged.
     */
    public String has_promo = "", checkToken = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.activity_d_t_h_confirm;
        setContentView(layout);
        this.color = ColorCompat.getColor(this, R.color.other);
        this.lightColor = ColorCompat.getColor(this, R.color.other_light);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.txt_proceed);
        this.imgOperator = this.findViewById(R.id.imgOperator);
        this.txtOperator = this.findViewById(R.id.txtOperator);
        this.llCustomerNumber = this.findViewById(R.id.llCustomerNumber);
        this.edtAmount = this.findViewById(R.id.edtAmount);
        this.txtViewOperatorDetails = this.findViewById(R.id.txtViewOperatorDetails);
        this.llAppliedPromocode = this.findViewById(R.id.llAppliedPromocode);
        this.tvPromocode = this.findViewById(R.id.tvPromocode);
        this.imgClose = this.findViewById(R.id.imgClose);
        this.tvAppliedPromocode = this.findViewById(R.id.tvAppliedPromocode);
        this.tvPromocodeDesc = this.findViewById(R.id.tvPromocodeDesc);
        this.btnConfirm = this.findViewById(R.id.btnConfirm);
        this.llContainerBill = this.findViewById(R.id.llContainerBill);
        this.llBill = this.findViewById(R.id.llBill);
        this.viewColor = this.findViewById(R.id.viewColor);
        this.llToolbar = this.findViewById(R.id.llToolbar);
        // 8 is Paint.UNDERLINE_TEXT_FLAG, so the operator-details link is drawn underlined.
        this.txtViewOperatorDetails.setPaintFlags(8);
        ((View)this.llAppliedPromocode).setVisibility(View.GONE);
        ((View)this.llContainerBill).setVisibility(View.GONE);
        Intent i = this.getIntent();
        // All eight extras must be present for any field to be filled; "bill" is optional and
        // checked separately. If one is missing, the screen keeps its layout defaults, but the
        // click listeners below are still attached.
        if (i.hasExtra("operator_id") && i.hasExtra("operator_name") && i.hasExtra("operator_image") && i.hasExtra("customer_number") && i.hasExtra("amount") && i.hasExtra("operator_color") && i.hasExtra("operator_color_light") && i.hasExtra("has_promo")) {
            this.operator_id = i.getStringExtra("operator_id");
            this.operator_name = i.getStringExtra("operator_name");
            this.customer_number = i.getStringExtra("customer_number");
            this.amount = i.getStringExtra("amount");
            String operator_image = i.getStringExtra("operator_image");
            this.color = i.getIntExtra("operator_color", ColorCompat.getColor(this, R.color.other));
            this.lightColor = i.getIntExtra("operator_color_light", ColorCompat.getColor(this, R.color.other_light));
            this.has_promo = i.getStringExtra("has_promo");
            this.viewColor.setBackgroundColor(this.color);
            this.llToolbar.setBackgroundColor(this.color);
            this.btnConfirm.setBackgroundColor(this.color);
            AppUtils.loadImage(this, this.imgOperator, ApiEndpoint.BASE_URL + operator_image);
            this.txtOperator.setText(this.operator_name);

            try {
                // Cleared before adding, so the container holds exactly one customer-number row.
                this.llCustomerNumber.removeAllViews();
                // The Intent's amount is shown first; a bill entry labelled Amount further down
                // overwrites it.
                this.edtAmount.setText(this.amount);
                LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams") View customerNumberLayout = inflater.inflate(R.layout.single_view_confirm, (ViewGroup)null);
                View viewColorCustomer = customerNumberLayout.findViewById(R.id.viewColor);
                RoundRectView roundRectView = customerNumberLayout.findViewById(R.id.preProgress);
                TextView txtValue = customerNumberLayout.findViewById(R.id.txtFormValue);
                TextView txtFormTitle = customerNumberLayout.findViewById(R.id.txtFormTitle);
                viewColorCustomer.setBackgroundColor(this.lightColor);
                txtValue.setTextColor(this.color);
                roundRectView.setBorderColor(this.lightColor);
                txtFormTitle.setText(R.string.lbl_customer_number);
                txtValue.setText(this.customer_number);
                this.llCustomerNumber.addView(customerNumberLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.edtAmount.setEnabled(true);
            // Only the exact string "1" shows the promocode link.
            if (this.has_promo.equals("1")) {
                this.txtViewOperatorDetails.setVisibility(View.VISIBLE);
            } else {
                this.txtViewOperatorDetails.setVisibility(View.GONE);
            }

            if (i.hasExtra("bill")) {
                try {
                    this.llBill.removeAllViews();

                    // bill must be a JSON object string. A parse error stops the rendering, keeps
                    // any rows already added, and leaves the bill container hidden if none were
                    // added.
                    JSONObject billObject = new JSONObject(i.getStringExtra("bill"));
                    Iterator<String> keys = billObject.keys();

                    while(keys.hasNext()) {
                        String billKey = keys.next();
                        // bill_fetch_id is never displayed; every other key becomes one row.
                        if (!billKey.equals("bill_fetch_id")) {
                            String billValue = billObject.getString(billKey);
                            // Turn snake_case keys into space separated, capitalized labels
                            String[] billKeyValueArr = billKey.contains("_") ? billKey.split("_") : new String[]{billKey};
                            StringBuilder formatedBillKySb = new StringBuilder();

                            // For "due_date" the parts are "due" and "date", which gives "Due
                            // Date". A key with a leading or doubled underscore yields an empty
                            // part. substring(0, 1) then throws, and the outer catch ends the
                            // loop.
                            for(String billKeyValue : billKeyValueArr) {
                                if (formatedBillKySb.length() > 0) {
                                    formatedBillKySb.append(" ");
                                }

                                formatedBillKySb.append(billKeyValue.substring(0, 1).toUpperCase());
                                formatedBillKySb.append(billKeyValue.substring(1));
                            }

                            String billKeyValueFormated = formatedBillKySb.toString();

                            LayoutInflater inflater = LayoutInflater.from(this);
                            View billData;
                            // Values longer than 50 characters use the larger details layout.
                            if (billValue.length() > 50) {
                                @SuppressLint("InflateParams") View tempBillData = inflater.inflate(R.layout.layout_big_customer_details, (ViewGroup)null);
                                billData = tempBillData;
                            } else {
                                @SuppressLint("InflateParams") View tempBillData = inflater.inflate(R.layout.layout_customer_details, (ViewGroup)null);
                                billData = tempBillData;
                            }

                            TextView txtKey = billData.findViewById(R.id.txtKey);
                            TextView txtValue = billData.findViewById(R.id.txtValue);
                            View viewColor = billData.findViewById(R.id.viewColor);

                            // The row count before adding decides the stripe. Rows 1, 3 and 5 get
                            // the operator colour; rows 2 and 4 get -1, which as an ARGB int is
                            // opaque white.
                            if (this.llBill.getChildCount() % 2 == 0) {
                                viewColor.setBackgroundColor(this.color);
                            } else {
                                viewColor.setBackgroundColor(-1);
                            }

                            txtKey.setText(billKeyValueFormated);
                            txtValue.setText(billValue);
                            this.llBill.addView(billData);
                            // Matches only a key that formats to "Amount", such as "amount". The
                            // bill amount then replaces the Intent amount in the editable field.
                            if (billKeyValueFormated.equalsIgnoreCase("amount")) {
                                this.edtAmount.setText(billValue);
                            }
                        }
                    }

                    // The bill section stays hidden when every key was skipped or the JSON object
                    // was empty.
                    if (this.llBill.getChildCount() > 0) {
                        ((View)this.llContainerBill).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.txtViewOperatorDetails.setOnClickListener(new DthConfirmClickListener(this, 0));
        this.imgClose.setOnClickListener(new DthConfirmClickListener(this, 1));
        // Runs whether or not the Intent extras were present.
        ViewHelper.initViews(new View[]{this.btnConfirm, this.txtViewOperatorDetails, this.imgClose});
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9874: result of the PIN screen, 1234: a chosen promocode
        if (requestCode == 9874 && resultCode == -1 && data != null) {
            if (data.getBooleanExtra("Status", false)) {
                this.checkToken = "1";
                (new ApiTask2(this, this, this, 27, 0)).execute();
            }
        } else if (requestCode == 1234 && resultCode == -1 && data != null) {
            // tvPromocode holds the id that onConfirm later sends as promocode_id; the other two
            // views only display the code and its description. The operator-details link is hidden
            // once a code is applied.
            String promocode_id = data.getStringExtra("promocode_id");
            String promocode = data.getStringExtra("promocode");
            String description = data.getStringExtra("description");
            this.tvPromocode.setText(promocode_id);
            this.tvAppliedPromocode.setText(promocode);
            this.tvPromocodeDesc.setText(description);
            ((View)this.llAppliedPromocode).setVisibility(View.VISIBLE);
            this.txtViewOperatorDetails.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the amount field as a double, and empty or non-numeric text becomes 0. So "", "abc",
     * "0" and "-5" all show the invalid-amount error instead of proceeding.
     */
    public void onConfirmClick(View view) {
        Double amount;
        try {
            amount = Double.parseDouble(this.edtAmount.getText().toString().trim());
        } catch (Exception e) {
            amount = (double) 0.0f;
        }

        if (amount.compareTo((double)0.0f) <= 0) {
            this.edtAmount.setError(this.getResources().getString(R.string.invalid_amount));
            this.edtAmount.requestFocus();
        } else {
            boolean validatePinPref = true;
            // Mode 0 is MODE_PRIVATE. PIN validation is on when the key was never stored, and only
            // a stored false skips the PIN screen.
            SharedPreferences sharedPreferences = this.getSharedPreferences("pin_pref", 0);
            if (sharedPreferences.contains("validate_pin")) {
                validatePinPref = sharedPreferences.getBoolean("validate_pin", false);
            }

            if (validatePinPref) {
                Intent intentRpin = new Intent(this, EnterPIN.class);
                intentRpin.putExtra("isRecharge", true);
                // The service id 4 matches the service_type that onConfirm sends.
                intentRpin.putExtra("service_id", Integer.valueOf(4).toString());
                this.startActivityForResult(intentRpin, 9874);
            } else {
                // checkToken must be set before ApiTask2 starts, because onConfirm reads it when
                // building the request.
                this.checkToken = "0";
                (new ApiTask2(this, this, this, 27, 0)).execute();
            }
        }

    }

    @Override
    public final void onConfirm(String ip) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("service_type", AppUtils.encrypt(Integer.valueOf(4).toString()));
            data.put("operator_id", AppUtils.encrypt(this.operator_id));
            // Whatever text tvPromocode holds is sent; it only changes when a promocode result
            // arrives in onActivityResult.
            data.put("promocode_id", AppUtils.encrypt(this.tvPromocode.getText().toString().trim()));
            data.put("checkToken", AppUtils.encrypt(this.checkToken));
            data.put("number", AppUtils.encrypt(this.customer_number));
            data.put("amount", AppUtils.encrypt(this.edtAmount.getText().toString().trim()));
            data.put("pincode", AppUtils.encrypt(AppUtils.session.pincode));
            data.put("latitude", AppUtils.encrypt(AppUtils.latitude));
            data.put("longitude", AppUtils.encrypt(AppUtils.longitude));
            data.put("ip", AppUtils.encrypt(ip));
            // ANDROID_ID from Settings.Secure is sent as the device id.
            data.put("device_id", AppUtils.encrypt(Settings.Secure.getString(this.getContentResolver(), "android_id")));
            (new ApiTask2(this, ApiEndpoint.PREVIEW_RECHARGE, data, 28, 0)).execute();
            // The result Intent returns Response "2" and the trimmed amount with RESULT_OK (-1)
            // before the screen closes. An exception while building the request skips this, so the
            // screen stays open.
            Intent i = new Intent(this, Service.class);
            i.putExtra("Response", String.valueOf(2));
            i.putExtra("Amount", this.edtAmount.getText().toString().trim());
            this.setResult(-1, i);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats up navigation as a back press before calling the superclass.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
