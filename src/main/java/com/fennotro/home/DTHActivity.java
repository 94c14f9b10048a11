/*
 * Runs a DTH recharge through network replies that all arrive in one callback, onValueChanged.
 * Before each request, requestType is set so the callback can tell a plan-info reply from a
 * validation reply. A plan-info reply stores the plan sheet, promo flag and care number and
 * rebuilds the menu. A validation reply with status 1 opens DTHConfirm with request code 2001;
 * when that returns RESULT_OK with Response code 2, the under-process dialog is shown. A picked
 * operator comes back through request code 9876, and its id text drives the operator data loading.
 */
package com.fennotro.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.home.add_money.AddMoneyMenu;

import app.home.ui.DthClickListener;
import app.home.ui.DthMenuClickListener;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ImageTextItem;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;

import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import base.AlertBuilder;
import base.BaseActivity;

import compat.ColorCompat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

import ui.ViewHelper;

/**
 * DTH recharge: pick the operator and enter the customer number; the number is validated with
 * the operator (DTH_VALIDATE_URL) and the reply's customer, amount and bill go to DTHConfirm,
 * whose result shows the status dialog. Choosing an operator (operatorIdInput) loads its logo,
 * whose colours tint the screen, and its plan info (plan sheet, promo, care number).
 */
public class DTHActivity extends BaseActivity implements ValueChangeListener {

    public static final int DEFAULT_STATE = 0;
    /**
     * Set before each request so onValueChanged knows which reply it gets.
     */
    public Integer requestType = DEFAULT_STATE;
    /**
     * These are instance Integers compared with compareTo, so the boxed values are compared by
     * value rather than by identity.
     */
    public final Integer REQUEST_PLAN_INFO = 1, REQUEST_VALIDATE = 2;

    /**
     * Stays null without the ServiceStatus extra, and the title then stays the default.
     */
    public ServiceStatus serviceStatus;
    /**
     * The id-to-image list that AppHelper.getValueForKey searches for the operator logo; it is
     * empty when no OperatorList extra came.
     */
    public ArrayList<ImageTextItem> operators = new ArrayList<>();
    /**
     * backgroundColor and highlightColor are the pair sent to DTHConfirm; onCreate starts them
     * equal to the neutral pair.
     */
    public int operatorColor, operatorColorLight, backgroundColor, highlightColor;
    /** The plan sheet image of the operator, empty when it has none. */
    public String planSheetText = "", hasPromo = "0", customerCare = "";

    // UI Elements
    public ImageView operatorImageView;
    /**
     * operatorIdInput holds the chosen operator id, set from the intent or from the picker result;
     * its text watcher makes every change load operator data.
     */
    public TextView operatorIdInput, planSheetLink;
    public EditText operatorNameInput, customerNumberInput;
    public Button proceedButton;
    public View firstSection, secondSection;
    public LinearLayout headerLayout, detailsLayout, buttonLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Until an operator is loaded, the neutral "other" colours are used, so DTHConfirm gets
        // these if validation happens first.
        operatorColor = ColorCompat.getColor(this, R.color.other);
        operatorColorLight = ColorCompat.getColor(this, R.color.other_light);
        backgroundColor = operatorColor;
        highlightColor = operatorColorLight;

        operatorImageView = findViewById(R.id.operatorIcon);
        operatorIdInput = findViewById(R.id.operatorIDText);
        operatorNameInput = findViewById(R.id.operatorNameInput);
        customerNumberInput = findViewById(R.id.customerNumberInput);
        planSheetLink = findViewById(R.id.planSheetText);
        proceedButton = findViewById(R.id.proceedButton);
        firstSection = findViewById(R.id.firstSectionView);
        secondSection = findViewById(R.id.secondSectionView);
        headerLayout = findViewById(R.id.headerLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        buttonLayout = findViewById(R.id.buttonLayout);

        // Stays hidden until a plan-info reply brings a usable plan_sheet.
        planSheetLink.setVisibility(View.GONE);

        // A changed operator id loads its logo and plan info (TextInputWatcher kind 8).
        operatorIdInput.addTextChangedListener(new TextInputWatcher(this, 8));

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // serviceName becomes the title only when the extra exists.
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }
        if (intent.hasExtra("OperatorList")) {
            operators = (ArrayList<ImageTextItem>) intent.getSerializableExtra("OperatorList");
        }
        // Applied after the watcher is attached, so a preset OperatorID fires it and loads that
        // operator's data; the name is set just before it.
        if (intent.hasExtra("OperatorID")) {
            operatorNameInput.setText(intent.getStringExtra("OperatorName"));
            operatorIdInput.setText(intent.getStringExtra("OperatorID"));
        }
        if (intent.hasExtra("Number")) {
            customerNumberInput.setText(intent.getStringExtra("Number"));
        }

        // One listener class, given kinds 0, 1 and 2 for the operator field, the proceed button
        // and the plan-sheet link.
        operatorNameInput.setOnClickListener(new DthClickListener(this, 0));
        proceedButton.setOnClickListener(new DthClickListener(this, 1));
        planSheetLink.setOnClickListener(new DthClickListener(this, 2));

        ViewHelper.applyStyle(proceedButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Error replies are dropped with no message; JSON failures below are only logged.
        if (isError) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply arriving while requestType is DEFAULT_STATE matches neither branch and is
            // ignored.
            if (requestType.compareTo(REQUEST_PLAN_INFO) == 0) {
                planSheetText = jsonObject.optString("plan_sheet", "");
                hasPromo = jsonObject.optString("has_promo", "0");
                customerCare = jsonObject.optString("customer_care", "");
                // Both an empty string and the literal "null" count as no plan sheet, since
                // optString gives "null" for a JSON null.
                planSheetLink.setVisibility(!planSheetText.equals("") && !planSheetText.equals("null") ? View.VISIBLE : View.GONE);
                // Rebuilds the menu so that onCreateOptionsMenu shows or hides customer care for
                // the new number.
                invalidateOptionsMenu();
            } else if (requestType.compareTo(REQUEST_VALIDATE) == 0) {
                // Status "1": the customer exists with this operator; the bill rows go along.
                if (jsonObject.getString("status").equals("1")) {
                    Intent intent = new Intent(this, DTHConfirm.class);
                    intent.putExtra("operator_id", operatorIdInput.getText().toString().trim());
                    intent.putExtra("operator_name", operatorNameInput.getText().toString().trim());
                    // The image value is looked up by operator id in operators, the same lookup
                    // the status dialog uses.
                    intent.putExtra("operator_image", AppHelper.getValueForKey(operatorIdInput.getText().toString().trim(), operators));
                    intent.putExtra("customer_number", customerNumberInput.getText().toString().trim());
                    intent.putExtra("amount", jsonObject.optString("amount", ""));
                    // The current tint pair is passed on, so the confirm screen keeps the
                    // operator's colours.
                    intent.putExtra("operator_color", backgroundColor);
                    intent.putExtra("operator_color_light", highlightColor);
                    intent.putExtra("has_promo", hasPromo);
                    // bill goes along as a JSON string only when the reply has one; amount
                    // defaults to empty.
                    if (jsonObject.has("bill")) {
                        intent.putExtra("bill", jsonObject.getJSONObject("bill").toString());
                    }
                    // Code 2001 routes the confirm result to the status-dialog branch of
                    // onActivityResult.
                    startActivityForResult(intent, 2001);
                } else {
                    // getString throws JSONException when message is missing; the catch below then
                    // only logs it.
                    AppHelper.showStatusToast(this, 3, jsonObject.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An operator and a customer number are needed; the first one missing is told (when
     * showErrors) and the check stops there.
     */
    public final boolean validateRecharge(Boolean showErrors) {
        // An empty id or "0" means no operator is chosen; it is checked before the number, so a
        // missing operator is reported first.
        if (UiUtils.textEquals(operatorIdInput, "") || UiUtils.textEquals(operatorIdInput, "0")) {
            if (showErrors) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_select_operator));
            }
            return false;
        }
        if (TextFieldUtils.textEquals(customerNumberInput, "")) {
            if (showErrors) {
                // The number error is shown on the field itself and focuses it, while the operator
                // error is a toast.
                customerNumberInput.setError(getResources().getString(R.string.customer_id_required));
                customerNumberInput.requestFocus();
            }
            return false;
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9876 brings back the picked operator; setting OperatorID fires the watcher, which loads
        // that operator's data.
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            operatorNameInput.setText(data.getStringExtra("OperatorName"));
            operatorIdInput.setText(data.getStringExtra("OperatorID"));
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            // Only Response code 2 shows the dialog; any other response returns here with no
            // message.
            if (TextFieldUtils.isCode(2, data.getStringExtra("Response"))) {
                showStatusDialog(data.getStringExtra("Amount"));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem addMoney = menu.findItem(R.id.action_add_money);
        // A custom action view takes the tap itself, so each item gets a DthMenuClickListener with
        // its MenuItem and kind 0 or 1.
        addMoney.getActionView().setOnClickListener(new DthMenuClickListener(this, addMoney, 0));

        MenuItem customerCareItem = menu.findItem(R.id.action_customer_care);
        customerCareItem.getActionView().setOnClickListener(new DthMenuClickListener(this, customerCareItem, 1));
        // Customer care is visible only once plan info has brought a number other than empty or
        // "null".
        customerCareItem.setVisible(!customerCare.equals("") && !customerCare.equals("null"));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_money) {
            startActivity(new Intent(this, AddMoneyMenu.class));
        } else if (item.getItemId() == R.id.action_customer_care) {
            // Without CALL_PHONE, the call waits for the answer to request 6479; with it, the call
            // starts at once.
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            } else {
                callCustomerCare();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6479) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The call uses whatever customerCare holds at the time of the grant.
                callCustomerCare();
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permissions_denied));
            }
        }
    }

    public final void callCustomerCare() {
        try {
            // ACTION_CALL dials straight away instead of opening the dialer; any failure,
            // including a missing permission, is only logged.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerCare)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recharge was handed to the server (Response "2"); its final status comes by push.
     */
    public final void showStatusDialog(String amount) {
        try {
            AlertBuilder builder = new AlertBuilder(this);
            // Not cancelable, so the close button is the way out.
            builder.setCancelable(false);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.alert_payment_success, null);
            TextView statusHeadingText = dialogLayout.findViewById(R.id.statusHeadingText);
            ImageView operatorLogo = dialogLayout.findViewById(R.id.operatorIcon);
            TextView numberText = dialogLayout.findViewById(R.id.numberText);
            TextView operatorNameText = dialogLayout.findViewById(R.id.operatorNameText);
            TextView rechargeAmount = dialogLayout.findViewById(R.id.rechargeAmount);
            Button closeButton = dialogLayout.findViewById(R.id.closeButton);

            statusHeadingText.setText(R.string.your_recharge_is_under_process);
            // The logo URL is IMAGE_BASE_URL followed by the operators value for the current id.
            AppHelper.loadImage(this, operatorLogo, ApiUrls.IMAGE_BASE_URL + AppHelper.getValueForKey(operatorIdInput.getText().toString().trim(), operators));
            numberText.setText(customerNumberInput.getText().toString().trim());
            operatorNameText.setText(operatorNameInput.getText().toString());
            // amount is shown as DTHConfirm returned it, after the rupee_symbol string.
            rechargeAmount.setText(getResources().getString(R.string.rupee_symbol) + amount);

            builder.setView(dialogLayout);
            Dialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            closeButton.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(17, this, dialog));
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged.
            e.printStackTrace();
        }
    }
}
