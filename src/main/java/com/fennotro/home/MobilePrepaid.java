/*
 * Runs the prepaid mobile recharge screen. It collects a mobile number, operator, circle and
 * amount, checks them, and passes them to MobilePrepaidConfirm; when that screen returns, it shows
 * a result dialog. Every network reply arrives in onValueChanged, which reads the shared
 * requestType field to decide how to parse it, so requestType must be set before a request is
 * sent. Operator, circle, plan and contact pickers report back through onActivityResult, matched
 * by request code. Fields from the plan reply set the remark helper texts and show or hide the
 * plan, offer, plan sheet, HTML and customer care views.
 */
package com.fennotro.home;

import app.internal.ApiTask2;
import app.internal.MultiTaskHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.fennotro.R;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.reports.TransactionHistoryDetails;

import app.listeners.SuccessListener;

import ui.ViewHelper;

import app.home.ui.MobilePrepaidClickListener;
import app.home.ui.MobilePrepaidMenuClickListener;
import app.home.ui.MobilePrepaidNumberWatcher;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ImageGridAdapter;
import app.network.ImageTextItem;
import app.network.ItemSelectionListener;
import app.network.ItemsLoadListener;
import app.network.ListCallback;
import app.network.ServiceStatus;
import app.network.Transaction2;
import app.network.ValueChangeListener;

import app.text2.FailureHandler;
import app.text2.UiUtils;

import base.AlertBuilder;
import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

/**
 * The four listener interfaces let the helper and request objects created in onCreate and onResume
 * pass their results back to this activity.
 */
public class MobilePrepaid extends BaseActivity implements ItemsLoadListener, ValueChangeListener, ItemSelectionListener, ListCallback {

    // ==================================================================================================
    // Variables
    // ==================================================================================================
    // Static Resources
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the "ServiceStatus" intent extra. onCreate uses its serviceId right after that
     * check for every request, so the launching screen is expected to supply it. Its tag picks the
     * heading text of the success dialog.
     */
    public ServiceStatus serviceStatus;
    /**
     * Tells onValueChanged which reply it is handling. It starts at 0, which matches none of the
     * four request codes, so a reply that arrives before it is set is ignored.
     */
    public Integer requestType = DEFAULT_VALUE;
    /**
     * Request codes compared with requestType. Each one selects one branch of onValueChanged.
     */
    public final Integer operatorsRequest = 1, circleLookupRequest = 2, planRequest = 3, statusRequest = 4;
    /**
     * operatorList holds one ImageTextItem per operator from the operator reply.
     * AppHelper.getValueForKey searches it by operator id to find the logo path. rechargeList is
     * replaced as a whole by onItemsLoaded.
     */
    public ArrayList operatorList = new ArrayList(), rechargeList = new ArrayList<>();
    /**
     * Set once in onCreate from the purple colour resources and forwarded as extras to the
     * confirmation screen.
     */
    public int operatorColor, operatorColorLight;
    /**
     * customerCare is the number dialed from the menu; an empty value or the literal "null" hides
     * that menu item. planSheetUrl decides whether planSheetText is shown. hasPromo is forwarded
     * unchanged. operatorCheck starts as "1" until the plan reply overwrites it.
     */
    public String customerCare = "", planSheetUrl = "", hasPromo = "", operatorCheck = "1";

    // UI Elements
    public EditText mobileNumberInput, operatorNameInput, circleNameInput, amountInput;
    public ImageView contactIcon, operatorImage;
    public AppCompatButton proceedButton;
    public LinearLayout resultsSection, resultsList;
    /**
     * operatorIdText and circleIdText hold the selected ids. "0" or an empty string means nothing
     * is selected, which onProceedRechargeClick rejects.
     */
    public TextView operatorIdText, circleIdText, planText, rofferText, descriptionText, statusText, planSheetText;
    public View firstSectionView, secondSectionView, thirdSectionView;
    public TextInputLayout amountRemarkLayout, operatorRemarkLayout, numberRemarkLayout;
    public WebView htmlView;

    // Promotion Offers
    public CardSliderViewPager offerSlider;
    /**
     * The same list object is handed to offerAdapter in onCreate, so the slider reads whatever
     * this list holds.
     */
    public ArrayList offerList = new ArrayList<>();
    public ImageGridAdapter offerAdapter;

    // ==================================================================================================
    // Override Methods
    // ==================================================================================================
    @Override
    public final void onItemsLoaded(ArrayList itemList) {
        // Only swaps the stored list. The visible rows are built in onListLoaded.
        rechargeList = itemList;
    }

    @Override
    public final void onItemSelected(String itemID) {
        // Shows the selected id in statusText.
        statusText.setText(itemID);
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Replies flagged as errors are dropped without any message or UI change.
        if (!isError) {
            if (requestType.compareTo(operatorsRequest) == 0) {
                // A bare "1" means the service is unavailable. Any other reply is parsed as a JSON
                // array of operators.
                if (result.equals("1")) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.service_not_available));
                } else {
                    // A fresh list is made so that a repeated reply replaces the operators instead
                    // of adding duplicates.
                    operatorList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String keyID = object.getString("operator_id");
                            String name = object.getString("operator_name");
                            String image = object.getString("icon");

                            ImageTextItem imageTextItem = new ImageTextItem(keyID, name, image);
                            operatorList.add(imageTextItem);

                        }
                    } catch (Exception e) {
                        // If one entry fails to parse, the operators read before it stay in the
                        // list and the rest are skipped.
                        e.printStackTrace();
                    }
                }
            } else if (requestType.compareTo(circleLookupRequest) == 0) {
                // Both failure replies clear the operator and circle fields and set the ids back
                // to "0", the value the proceed check treats as "not selected".
                if (TextFieldUtils.isCode(DEFAULT_VALUE, result)) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.no_network_coverage_area));
                    operatorIdText.setText("0");
                    operatorNameInput.setText("");
                    circleIdText.setText("0");
                    circleNameInput.setText("");
                } else if (result.equals("1")) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.please_enter_correct_mobile_number));

                    operatorIdText.setText("0");
                    operatorNameInput.setText("");
                    circleIdText.setText("0");
                    circleNameInput.setText("");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String operatorId = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String circleId = jsonObject.getString("circle_id");
                        String circleName = jsonObject.getString("circle_name");

                        // The fields change only when all four values are present and none is the
                        // literal "null". For example, if circle_id is "null", the earlier
                        // operator and circle selection stays as it was.
                        if (!operatorId.equals("") && !operatorId.equals("null") && !circleId.equals("") && !circleId.equals("null") && !operatorName.equals("") && !operatorName.equals("null") && !circleName.equals("") && !circleName.equals("null")) {
                            operatorIdText.setText(operatorId);
                            operatorNameInput.setText(operatorName);
                            circleIdText.setText(circleId);
                            circleNameInput.setText(circleName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing key resets the fields the same way as the
                        // failure replies above.
                        operatorIdText.setText("0");
                        operatorNameInput.setText("");
                        circleIdText.setText("0");
                        circleNameInput.setText("");
                    }
                }
            } else if (requestType.compareTo(planRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // plan_sheet, customer_care, operator_remark, amount_remark, html_data and
                    // number_remark are optional and default to an empty string.
                    if (jsonObject.has("plan_sheet")) {
                        planSheetUrl = jsonObject.getString("plan_sheet");
                    } else {
                        planSheetUrl = "";
                    }
                    if (jsonObject.has("customer_care")) {
                        customerCare = jsonObject.getString("customer_care");
                    } else {
                        customerCare = "";
                    }
                    String operatorRemark = "";
                    if (jsonObject.has("operator_remark")) {
                        operatorRemark = jsonObject.getString("operator_remark");
                    }
                    String amountRemark = "";
                    if (jsonObject.has("amount_remark")) {
                        amountRemark = jsonObject.getString("amount_remark");
                    }
                    // has_plan, has_roffer, has_promo and parameters are required. If one is
                    // missing, the exception is caught below and the later UI updates are skipped,
                    // but planSheetUrl and customerCare have already been assigned by then.
                    String hasPlan = jsonObject.getString("has_plan");
                    String hasRoffer = jsonObject.getString("has_roffer");
                    hasPromo = jsonObject.getString("has_promo");
                    String htmlData = "";
                    if (jsonObject.has("html_data")) {
                        htmlData = jsonObject.getString("html_data");
                    }
                    String numberRemark = "";
                    if (jsonObject.has("number_remark")) {
                        numberRemark = jsonObject.getString("number_remark");
                    }

                    String parameters = jsonObject.getString("parameters");
                    JSONArray jsonArray = new JSONArray(parameters);
                    // Only the first parameter object is read. An empty array leaves operatorCheck
                    // unchanged, while an object without operator_check sets it to "0".
                    if (jsonArray.length() > 0) {
                        JSONObject object = jsonArray.getJSONObject(0);
                        if (object.has("operator_check")) {
                            operatorCheck = object.getString("operator_check");
                        } else {
                            operatorCheck = "0";
                        }
                    }

                    if (!planSheetUrl.equals("") && !planSheetUrl.equals("null")) {
                        planSheetText.setVisibility(View.VISIBLE);
                    } else {
                        planSheetText.setVisibility(View.GONE);
                    }

                    // Makes onCreateOptionsMenu run again, so the customer care item is shown or
                    // hidden according to the customerCare value just read.
                    invalidateOptionsMenu();

                    // Each remark that is not empty and not "null" turns on its helper text in
                    // green. Otherwise the helper text is turned off, so a remark from an earlier
                    // operator does not remain.
                    if (!operatorRemark.equals("") && !operatorRemark.equals("null")) {
                        operatorRemarkLayout.setHelperTextEnabled(true);
                        operatorRemarkLayout.setHelperText(operatorRemark);
                        operatorRemarkLayout.setHelperTextColor(ColorStateList.valueOf(ColorCompat.getColor(this, R.color.green)));
                    } else {
                        operatorRemarkLayout.setHelperTextEnabled(false);
                    }

                    if (!amountRemark.equals("") && !amountRemark.equals("null")) {
                        amountRemarkLayout.setHelperTextEnabled(true);
                        amountRemarkLayout.setHelperText(amountRemark);
                        amountRemarkLayout.setHelperTextColor(ColorStateList.valueOf(ColorCompat.getColor(this, R.color.green)));
                    } else {
                        amountRemarkLayout.setHelperTextEnabled(false);
                    }

                    if (!numberRemark.equals("") && !numberRemark.equals("null")) {
                        numberRemarkLayout.setHelperTextEnabled(true);
                        numberRemarkLayout.setHelperText(numberRemark);
                        numberRemarkLayout.setHelperTextColor(ColorStateList.valueOf(ColorCompat.getColor(this, R.color.green)));
                    } else {
                        numberRemarkLayout.setHelperTextEnabled(false);
                    }

                    // Only the exact string "1" shows the offer and plan links; any other value
                    // hides them.
                    if (hasRoffer.equals("1")) {
                        rofferText.setVisibility(View.VISIBLE);
                    } else {
                        rofferText.setVisibility(View.GONE);
                    }

                    if (hasPlan.equals("1")) {
                        planText.setVisibility(View.VISIBLE);
                    } else {
                        planText.setVisibility(View.GONE);
                    }

                    // The server's HTML is loaded into the WebView only when present. Otherwise
                    // the view is hidden.
                    if (!htmlData.equals("") && !htmlData.equals("null")) {
                        htmlView.setVisibility(View.VISIBLE);
                        htmlView.loadData(htmlData, "text/html", "UTF-8");
                    } else {
                        htmlView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(statusRequest) == 0) {
                try {
                    // A status reply is a JSON array. Only its first element is used, and an empty
                    // array does nothing.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String operatorId = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String number = jsonObject.getString("number");
                        String statusResult = jsonObject.getString("status");
                        String amount = jsonObject.getString("recharge_amount");

                        // Convert amount to plain string
                        BigDecimal decimal;
                        try {
                            decimal = new BigDecimal(amount);
                        } catch (Exception ex) {
                            decimal = BigDecimal.ZERO;
                        }
                        // Turns the amount into plain text without trailing zeros. For example,
                        // "10.50" becomes "10.5", and "100.00" becomes "100" rather than "1E+2".
                        // Zero is handled separately and gives "0". An amount that cannot be
                        // parsed is treated as zero.
                        String rechargeAmount = (decimal.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : decimal.stripTrailingZeros().toPlainString();

                        String txnId = jsonObject.getString("txn_id");
                        String txnDate = jsonObject.getString("recharge_date");
                        // If recharge_date does not match the yyyy-MM-dd HH:mm:ss pattern, the
                        // current time is used instead. The result is shown in 12-hour form with
                        // an AM/PM marker.
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(txnDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        txnDate = format2.format(date);
                        String reference = jsonObject.getString("operator_reference");
                        String circleId = jsonObject.getString("circle_id");
                        String circle = jsonObject.getString("circle_name");
                        String service = jsonObject.getString("service");
                        String message = jsonObject.getString("api_message");
                        String icon = jsonObject.getString("icon");
                        String customerName = "";
                        if(jsonObject.has("customer_name")){
                            customerName = jsonObject.getString("customer_name");
                        }

                        // The parsed transaction opens the details screen, with isReportView set
                        // to false.
                        Transaction2 report = new Transaction2(operatorName, number, statusResult, rechargeAmount, txnId, txnDate, reference, service, message, icon);
                        Intent intent = new Intent(this, TransactionHistoryDetails.class);
                        intent.putExtra("Transaction", report);
                        intent.putExtra("isReportView", false);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onListLoaded(ArrayList rechargeList) {
        // Clears the old rows first, so a second load does not show each recharge twice.
        resultsList.removeAllViews();
        // Loop through the recent recharge data and dynamically add views for each recharge
        for (int i = 0; i < rechargeList.size(); i++) {
            // Each row is inflated without a parent and added to resultsList at the end of the
            // loop.
            View v = LayoutInflater.from(this).inflate(R.layout.row_recharge, null);

            // Find the views within the inflated layout
            ImageView operatorIcon = v.findViewById(R.id.operatorIcon);
            TextView mobileText = v.findViewById(R.id.numberText);
            TextView amountText = v.findViewById(R.id.amountText);
            TextView rechargeDateText = v.findViewById(R.id.rechargeDateText);
            TextView rechargeStatusText = v.findViewById(R.id.rechargeStatusText);

            // Get the recharge details from the current map
            HashMap<String, String> item = (HashMap<String, String>) rechargeList.get(i);

            String rechargeID = item.get("recharge_id");
            String operatorID = item.get("operator_id");
            String operatorImage = item.get("operator_image");

            // Load operator logo
            AppHelper.loadImage(this, operatorIcon, ApiUrls.IMAGE_BASE_URL + operatorImage);

            mobileText.setText(item.get("number"));
            amountText.setText(item.get("amount"));
            rechargeDateText.setText(item.get("date"));

            String status = item.get("status");

            // Status codes 1 to 5 map to success, failed, pending, initiated and in progress, each
            // with its own colour. Any other status leaves the text and colour from the row
            // layout.
            if (TextFieldUtils.isCode(1, status)) {
                rechargeStatusText.setTextColor(getResources().getColor(R.color.green));
                rechargeStatusText.setText(R.string.success);
            } else if (TextFieldUtils.isCode(2, status)) {
                rechargeStatusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                rechargeStatusText.setText(R.string.failed);
            } else if (TextFieldUtils.isCode(3, status)) {
                rechargeStatusText.setTextColor(getResources().getColor(R.color.yellow));
                rechargeStatusText.setText(R.string.pending);
            } else if (TextFieldUtils.isCode(4, status)) {
                rechargeStatusText.setTextColor(getResources().getColor(R.color.skyBlue));
                rechargeStatusText.setText(R.string.initiated);
            } else if (TextFieldUtils.isCode(5, status)) {
                rechargeStatusText.setTextColor(getResources().getColor(R.color.purple));
                rechargeStatusText.setText(R.string.in_progress);
            }

            // Clicking a row passes that row's recharge_id to RowActionClickListener with action
            // 16.
            v.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(16, MobilePrepaid.this, rechargeID));
            ViewHelper.addClickEffect(v);
            resultsList.addView(v);
        }

        // The section is shown only once at least one row has been added.
        if (resultsList.getChildCount() > 0) {
            resultsSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs its request code, RESULT_OK and a non-null Intent. A cancelled picker
        // or a missing Intent changes nothing.
        if (requestCode == 9876 && resultCode
                == RESULT_OK && data != null) {
            String keyID = data.getStringExtra("OperatorID");
            String name = data.getStringExtra("OperatorName");

            operatorIdText.setText(keyID);
            operatorNameInput.setText(name);
        } else if (requestCode == 1654 && resultCode
                == RESULT_OK && data != null) {
            String keyID = data.getStringExtra("CircleID");
            String name = data.getStringExtra("CircleName");

            circleIdText.setText(keyID);
            circleNameInput.setText(name);
        } else if (requestCode == 5477 && resultCode
                == RESULT_OK && data != null) {
            // The plan picker returns an amount and a description. The description becomes visible
            // here and is later sent as the "plan" extra when the user proceeds.
            String keyID = data.getStringExtra("Amount");
            String description = data.getStringExtra("Description");

            amountInput.setText(keyID);
            descriptionText.setText(description);

            descriptionText.setVisibility(View.VISIBLE);
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            // Getting result
            String response = data.getStringExtra("Response");
            String amount = data.getStringExtra("Amount");

            // The dialog is shown only when the confirmation screen's Response passes isCode(2).
            // serviceStatus.tag "1" or "2" picks a specific heading, and any other tag gets the
            // general under-process text.
            if (TextFieldUtils.isCode(2, response)) {
                String message = "";
                if (serviceStatus.tag.equals("1")) {
                    message = getResources().getString(R.string.your_recharge_is_under_process);
                } else if (serviceStatus.tag.equals("2")) {
                    message = getResources().getString(R.string.recharge_success);
                } else {
                    message = getResources().getString(R.string.recharge_is_under_process);
                }

                try {
                    // Creating custom layout
                    AlertBuilder builder = new AlertBuilder(MobilePrepaid.this);
                    builder.setCancelable(false);
                    View dialogLayout = LayoutInflater.from(MobilePrepaid.this).inflate(R.layout.alert_payment_success, null);

                    // Getting UI item objects
                    final TextView statusHeadingText = dialogLayout.findViewById(R.id.statusHeadingText);
                    ImageView operatorLogo = dialogLayout.findViewById(R.id.operatorIcon);
                    final TextView numberText = dialogLayout.findViewById(R.id.numberText);
                    final TextView operatorNameText = dialogLayout.findViewById(R.id.operatorNameText);
                    final TextView rechargeAmount = dialogLayout.findViewById(R.id.rechargeAmount);
                    Button closeButton = dialogLayout.findViewById(R.id.closeButton);

                    // Update UI
                    statusHeadingText.setText(message);
                    // The logo is found by looking up the currently selected operator id in
                    // operatorList, so the operator list must have loaded for the logo to appear.
                    String businessImage = AppHelper.getValueForKey(operatorIdText.getText().toString(), operatorList);
                    AppHelper.loadImage(this, operatorLogo, ApiUrls.IMAGE_BASE_URL + businessImage);

                    numberText.setText(mobileNumberInput.getText().toString().trim());
                    operatorNameText.setText(operatorNameInput.getText().toString());
                    String rupee = getResources().getString(R.string.rupee_symbol);
                    // The amount comes from the confirmation screen's result, not from
                    // amountInput, and is shown after the rupee symbol.
                    rechargeAmount.setText(rupee + amount);

                    // Inflating custom layout
                    builder.setView(dialogLayout);

                    // Creating alert dialog object
                    final Dialog dialog = builder.create();

                    // Setting alert dialog background transparent
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Show the alert dialog
                    dialog.show();

                    // When close button is clicked then close the dialog
                    closeButton.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(17, MobilePrepaid.this, dialog));

                    ViewHelper.addClickEffect(closeButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The contact picker returns a content URI for one phone entry, which is queried for
            // its number.
            Uri contactUri = data.getData();

            // Query the contact data
            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Get the contact number
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(columnIndex);
                number = PhoneNumberUtils.stripSeparators(number);

                // Only numbers that are not already 10 characters long are changed: a leading
                // "+91" or "91" is removed. For example, "+911234567890" becomes "1234567890" and
                // "911234567890" becomes "1234567890".
                if (number.length() != 10) {
                    if (number.startsWith("+91")) {
                        number = number.substring(3);
                    } else if (number.startsWith("91")) {
                        number = number.substring(2);
                    }
                }

                mobileNumberInput.setText(number);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid);

        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shows the action bar with an up arrow. onSupportNavigateUp handles the arrow press.
        getSupportActionBar().show();

        // Find view for widget ids
        operatorColor = ColorCompat.getColor(this, R.color.lightPurple);
        // Both colours are read once here and later sent to the confirmation screen.
        operatorColorLight = ColorCompat.getColor(this, R.color.lightPurpleSelected);
        mobileNumberInput = findViewById(R.id.mobileNumberInput);
        contactIcon = findViewById(R.id.contactIcon);
        operatorIdText = findViewById(R.id.operatorIDText);
        operatorNameInput = findViewById(R.id.operatorNameInput);
        circleIdText = findViewById(R.id.circleIDText);
        circleNameInput = findViewById(R.id.circleNameInput);
        amountInput = findViewById(R.id.amountInput);
        planText = findViewById(R.id.planText);
        rofferText = findViewById(R.id.rofferText);
        descriptionText = findViewById(R.id.descriptionText);
        statusText = findViewById(R.id.statusText);
        proceedButton = findViewById(R.id.proceedButton);
        resultsSection = findViewById(R.id.resultsSection);
        resultsList = findViewById(R.id.resultsList);
        operatorImage = findViewById(R.id.operatorIcon);
        firstSectionView = findViewById(R.id.firstSectionView);
        secondSectionView = findViewById(R.id.secondSectionView);
        thirdSectionView = findViewById(R.id.thirdSectionView);
        planSheetText = findViewById(R.id.planSheetText);
        offerSlider = findViewById(R.id.offerSlider);
        amountRemarkLayout = findViewById(R.id.amountRemarkLayout);
        operatorRemarkLayout = findViewById(R.id.operatorRemarkLayout);
        htmlView = findViewById(R.id.htmlView);
        numberRemarkLayout = findViewById(R.id.numberRemarkLayout);

        // Allows scripts inside the html_data shown by the plan reply to run.
        htmlView.getSettings().setJavaScriptEnabled(true);

        // Promotion Offers
        offerSlider.setVisibility(View.GONE);
        // The slider starts hidden, with an adapter bound to the empty offerList.
        offerList = new ArrayList<>();
        offerAdapter = new ImageGridAdapter(R.layout.row_slider_item, 1, this, offerList);
        offerSlider.setAdapter(offerAdapter);

        // Hiding sections and views
        descriptionText.setVisibility(View.GONE);
        // These views start hidden. The plan reply, onListLoaded and the plan picker show them
        // when they have content.
        resultsSection.setVisibility(View.GONE);
        planText.setVisibility(View.GONE);
        rofferText.setVisibility(View.GONE);
        planSheetText.setVisibility(View.GONE);
        htmlView.setVisibility(View.GONE);

        // Get service status from previous activity
        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }

        // Get list of operators
        requestType = operatorsRequest;
        HashMap<String, String> data = new HashMap<>();
        // The service id is encrypted with AppHelper.encrypt before it is sent.
        data.put("service_id", AppHelper.encrypt(serviceStatus.serviceId));
        EncryptedPostRequest request = new EncryptedPostRequest(this, MobilePrepaid.this, ApiUrls.OPERATOR_LIST_URL, data, MobilePrepaid.this, Boolean.TRUE);
        request.send();

        // Get recent recharges
        new ApiTask2(this, MobilePrepaid.this, MobilePrepaid.this, 25, 0).execute();

        // Operator select
        mobileNumberInput.addTextChangedListener(new MobilePrepaidNumberWatcher(this, 0));

        // Select operator
        operatorNameInput.setOnClickListener(new MobilePrepaidClickListener(this, 0));

        // Select circle
        circleNameInput.setOnClickListener(new MobilePrepaidClickListener(this, 1));

        // Plan section
        planText.setOnClickListener(new MobilePrepaidClickListener(this, 2));
        rofferText.setOnClickListener(new MobilePrepaidClickListener(this, 3));
        contactIcon.setOnClickListener(new MobilePrepaidClickListener(this, 4));

        // Plan sheet
        planSheetText.setOnClickListener(new MobilePrepaidClickListener(this, 5));

        // Adds the click effect to the proceed button and to every clickable input and link set up
        // above.
        ViewHelper.addClickEffect(proceedButton, planText, rofferText, planSheetText, operatorNameInput, circleNameInput, contactIcon);

        // Request details for this service type
        HashMap<String, String> userDetails = new HashMap<>();
        // The same encrypted service id is sent under the key service_type, through
        // MultiTaskHandler with code 6.
        userDetails.put("service_type", AppHelper.encrypt(serviceStatus.serviceId));
        new MultiTaskHandler(this, MobilePrepaid.this, MobilePrepaid.this, userDetails, 6).launchAuthFlow();

        // This watcher is attached after the initial views are set up, so only later changes to
        // the operator id trigger it.
        operatorIdText.addTextChangedListener(new MobilePrepaidNumberWatcher(this, 1));

        try {
            String offerImagePath = "";
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The offer_images_path value is a JSON array of objects with service_id and path. The
            // first object whose service_id matches this service is used. A missing value or
            // invalid JSON is caught below, and the slider stays hidden.
            String jsonData = mFirebaseRemoteConfig.getValue("offer_images_path").asString();
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("service_id").equals(serviceStatus.serviceId)) {
                    offerImagePath = object.getString("path");
                    break;
                }
            }

            // Display offer images
            if (!offerImagePath.equals("")) {
                try {
                    // Get firebase storage instance
                    FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                    StorageReference rootRef = firebaseStorage.getReference();
                    StorageReference listRef = rootRef.child(offerImagePath);
                    // Lists every item in the matching Firebase Storage folder. Success goes to
                    // SuccessListener code 9 and failure to FailureHandler code 12.
                    listRef.listAll().addOnSuccessListener(new SuccessListener(this, 9)).addOnFailureListener(new FailureHandler(this, 12));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_money) {
            startActivity(new Intent(MobilePrepaid.this, AddMoneyMenu.class));
        } else if (item.getItemId() == R.id.action_customer_care) {
            // Without CALL_PHONE permission, the permission is requested under code 6479, and the
            // call happens in onRequestPermissionsResult once it is granted. With the permission,
            // the call is placed at once.
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRequestPermissionRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.CALL_PHONE);

                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.CALL_PHONE
                };

                if (shouldShowRequestPermissionRationale) {
                    PermissionHelper.requestPermissions(this, PERMISSIONS_STORAGE, 6479);
                } else {
                    PermissionHelper.requestPermissions(MobilePrepaid.this, PERMISSIONS_STORAGE, 6479);
                }
            } else {
                callCustomerCare();
            }
        }
        // The parent handler is always called, including for the up arrow.
        return super.onOptionsItemSelected(item);
    }

    public void onProceedRechargeClick(View v) {
        boolean isValid = false;
        // Checks run in order and only the first failure is reported. An amount that cannot be
        // parsed, such as "abc", becomes 0.0 and fails the amount check.
        String mobile = TextFieldUtils.trimmedText(mobileNumberInput);
        String amt = TextFieldUtils.trimmedText(amountInput);
        Double amount;


        try{
            amount = Double.parseDouble(amt);
        }catch (Exception e){
            amount = 0.0;
        }

        if (mobile.equals("")) {
            isValid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobile.length() != 10 || !AppHelper.isValidMobileNumber(mobile)) {
            isValid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (UiUtils.textEquals(operatorIdText, "") || UiUtils.textEquals(operatorIdText, "0")) {
            isValid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_select_operator));
        } else if (UiUtils.textEquals(circleIdText, "") || UiUtils.textEquals(circleIdText, "0")) {
            isValid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_select_circle));
        } else if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            isValid = true;
        }

        if(isValid) {
            try {
                Intent intent = new Intent(this, MobilePrepaidConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameInput.getText().toString().trim());
                // The operator logo path is looked up from operatorList by the selected id, in the
                // same way as in the result dialog.
                intent.putExtra("operator_image", AppHelper.getValueForKey(operatorIdText.getText().toString(), operatorList));
                intent.putExtra("mobile_number", mobileNumberInput.getText().toString().trim());
                intent.putExtra("circle_id", circleIdText.getText().toString().trim());
                intent.putExtra("circle", circleNameInput.getText().toString().trim());
                intent.putExtra("amount", amountInput.getText().toString().trim());
                intent.putExtra("has_promo", hasPromo);
                intent.putExtra("operator_color", operatorColor);
                intent.putExtra("operator_color_light", operatorColorLight);

                String plan = descriptionText.getText().toString().trim();
                // The plan description is added only when a plan was picked, so the confirmation
                // screen can tell a plan recharge from a plain amount.
                if (!plan.equals("")) {
                    intent.putExtra("plan", plan);
                }

                // Code 2001 sends the confirmation screen's result to the success-dialog branch of
                // onActivityResult.
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Closes the screen through the back handler, then returns the parent's result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // ==================================================================================================
    // Custom Methods
    // ==================================================================================================
    public final void callCustomerCare() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Dials customerCare directly with ACTION_CALL. Any failure to start the call is
            // caught and only logged.
            intent.setData(Uri.parse("tel:" + customerCare));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limiting the picker to phone entries means the returned URI has the Phone.NUMBER column
        // read in onActivityResult.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Restrict to phone data

        try {
            // When no app can handle the pick, a toast is shown instead.
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppHelper.showStatusToast(this, 3,
                    getResources().getString(R.string.no_contact_picker));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem addMoney = menu.findItem(R.id.action_add_money);
        // Items with a custom action view do not reach onOptionsItemSelected on their own, so each
        // action view gets its own listener with its menu item and an index.
        View actionAddMoneyView = addMoney.getActionView();
        actionAddMoneyView.setOnClickListener(new MobilePrepaidMenuClickListener(this, addMoney, 0));

        MenuItem customerCareItem = menu.findItem(R.id.action_customer_care);
        View actionBtn = customerCareItem.getActionView();
        actionBtn.setOnClickListener(new MobilePrepaidMenuClickListener(this, customerCareItem, 1));

        // Reruns after every invalidateOptionsMenu, so the item appears once the plan reply
        // supplies a usable customer care number.
        if (!customerCare.equals("") && !customerCare.equals("null")) {
            customerCareItem.setVisible(true);
        } else {
            customerCareItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 6479 leads to a customer care call and code 6571 opens the contact picker. An empty
        // result, such as a cancelled request, counts as denied.
        switch (requestCode) {
            case 6479: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCustomerCare();
                } else {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permissions_denied));
                }
                break;
            }
            case 6571: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permissions_denied));
                }
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, with code 5 and a
        // FALSE flag.
        new MultiTaskHandler(this, MobilePrepaid.this, MobilePrepaid.this, Boolean.FALSE, 5).launchAuthFlow();
    }
}
