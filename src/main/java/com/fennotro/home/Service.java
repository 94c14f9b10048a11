/*
 * Runs one screen that fills in and submits an operator payment form whose fields come from the
 * server. Every request sets requestState first, and onValueChanged then reads the reply by that
 * state. The request chain runs from the form (STATE_PARAMS) to the operator list
 * (STATE_OPERATORS), with a number lookup (STATE_CIRCLE) and a bill fetch (STATE_BILL) when
 * needed. Rows in parameterContainer match serviceParams.fields one to one by index; every reader
 * and writer of a row relies on that, and the form is redrawn whenever the operator changes.
 * Picker results come back through onActivityResult by request code and are written into rows with
 * setParamValue, and onConfirm leads to openConfirm and then showStatusDialog.
 */
package com.fennotro.home;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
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
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.R;
import com.fennotro.home.add_money.AddMoneyMenu;

import app.home.ui.ContactsTouchListener;
import app.home.ui.LogoLoadListener;
import app.home.ui.MenuClickListener;
import app.home.ui.ServiceActionListener;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ConfirmCallback;
import app.network.ImageTextItem;
import app.network.ItemsLoadListener;
import app.network.ProfileDetails;
import app.network.ServiceField;
import app.network.ServiceStatus;
import app.network.TransactionDetails;
import app.network.ValueChangeListener;

import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import base.AlertBuilder;
import base.BaseActivity;

import clicks.DialogButtonListener;

import compat.ColorCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

/**
 * Pays a bill or any other operator service (electricity, water, gas, insurance, FASTag, OTT,
 * postpaid ...). The operator's parameters come from the plan list reply and are drawn as one
 * input row each in parameterContainer, in field order; pickers (circle, billing unit, VIP
 * number, set-top box, box package, OTT plan) fill a row's id (tvParamID) and shown name
 * (etParam). Proceed asks for the public IP, fetches the bill where the operator supports it and
 * opens ServiceConfirm, whose result shows the status dialog.
 */
public class Service extends BaseActivity implements ValueChangeListener, ItemsLoadListener, ConfirmCallback {

    /** Where the bill of an operator with bill fetch is asked for. */
    public static final String BILL_FETCH_URL = ApiUrls.API + "bill_fetch";

    /**
     * Set before each request so onValueChanged knows which reply it gets.
     */
    public static final int STATE_NONE = 0;
    /**
     * Only one state is held at a time, so each reply is read as the answer to whatever was asked
     * last. Values are compared with compareTo rather than ==.
     */
    public final Integer STATE_CIRCLE = 1, STATE_PARAMS = 2, STATE_OPERATORS = 3, STATE_BILL = 4;
    /**
     * STATE_NONE is the value before any request; onCreate replaces it with STATE_PARAMS through
     * requestParameters.
     */
    public Integer requestState = STATE_NONE;

    /**
     * Comes from the opening Intent and is null without the "ServiceStatus" extra; the operator
     * list request and the status heading both read it.
     */
    public ServiceStatus serviceStatus;
    /**
     * ImageTextItem entries (id, name, icon) filled once by the STATE_OPERATORS reply; while it is
     * empty, every form reply asks for it again.
     */
    public ArrayList operators = new ArrayList();
    /**
     * ProfileDetails entries reused for box packages: lastName holds the id, firstName the name
     * and email the amount.
     */
    public ArrayList packages = new ArrayList();
    public Parameters serviceParams = new Parameters();
    /**
     * Start as the R.color.other pair and are handed to ServiceConfirm; LogoLoadListener may
     * recolour the screen after a logo loads.
     */
    public int operatorColor, operatorColorLight;
    /**
     * planText stays null until a plan is picked, and only then is it sent on; ip holds the public
     * IP passed to onConfirm for the bill fetch.
     */
    public String operatorImageName = "", previousOperatorId = "", customerCare = "", planText = null, ip = "";
    /** Values handed over by the opening screen, put into the matching rows once they exist. */
    public String customerNumber = "", presetNumber = "", presetAmount = "";

    // UI Elements
    public ImageView operatorImage;
    public TextView operatorIdText, operatorNameText, changeOperatorText, plansText, rofferText, planSheetText, planDescriptionText;
    public LinearLayout parameterContainer, headerLayout;
    public Button processButton;

    /**
     * The operator's form: its fields (ServiceField, in row order) and what else the plan list
     * reply tells about it.
     */
    public static final class Parameters {
        /**
         * ServiceField entries in reply order; index i here is row i of parameterContainer.
         */
        public ArrayList fields = new ArrayList();
        public String planImage = "";
        /**
         * The flags are kept as the "0"/"1" strings from the reply and are compared with equals,
         * never parsed as numbers.
         */
        public String hasPromo = "0";
        public String amountEditable = "1";
        public String billFetch = "0";
    }

    /**
     * Wires the views, reads the opening extras, loads the logo and then asks for the form, so
     * every row is drawn from a server reply and never from the layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Fallback colours used until a logo is loaded.
        operatorColor = ColorCompat.getColor(this, R.color.other);
        operatorColorLight = ColorCompat.getColor(this, R.color.other_light);

        operatorImage = findViewById(R.id.operatorIcon);
        operatorIdText = findViewById(R.id.operatorIDText);
        operatorNameText = findViewById(R.id.operatorNameText);
        changeOperatorText = findViewById(R.id.changeOperatorText);
        parameterContainer = findViewById(R.id.parameterContainer);
        plansText = findViewById(R.id.planText);
        rofferText = findViewById(R.id.rofferText);
        planSheetText = findViewById(R.id.planSheetText);
        planDescriptionText = findViewById(R.id.descriptionText);
        headerLayout = findViewById(R.id.headerLayout);
        processButton = findViewById(R.id.processButton);

        plansText.setVisibility(View.GONE);
        rofferText.setVisibility(View.GONE);
        planSheetText.setVisibility(View.GONE);
        planDescriptionText.setVisibility(View.GONE);

        // OperatorName is read only together with OperatorID, and the number/amount preset is
        // taken only when both extras are present.
        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }
        if (intent.hasExtra("OperatorID")) {
            operatorIdText.setText(intent.getStringExtra("OperatorID"));
            operatorNameText.setText(intent.getStringExtra("OperatorName"));
        }
        if (intent.hasExtra("OperatorImage")) {
            operatorImageName = intent.getStringExtra("OperatorImage");
        }
        if (intent.hasExtra("CustomerNumber")) {
            customerNumber = intent.getStringExtra("CustomerNumber");
        }
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            presetNumber = intent.getStringExtra("Number");
            presetAmount = intent.getStringExtra("Amount");
        }

        // An empty image name here shows the no_logo placeholder instead of making a request.
        loadOperatorLogo();

        changeOperatorText.setOnClickListener(new ServiceActionListener(this, 1));
        plansText.setOnClickListener(new ServiceActionListener(this, 3));
        rofferText.setOnClickListener(new ServiceActionListener(this, 4));
        planSheetText.setOnClickListener(new ServiceActionListener(this, 5));
        // The integer passed to ServiceActionListener selects its action; this screen uses 0 to 5
        // across its clickable views.
        processButton.setOnClickListener(new ServiceActionListener(this, 0));

        // Listeners are set before the first request, so a quick reply already finds working
        // controls.
        requestParameters();
    }

    /**
     * Goes back through onBackPressed instead of relying on the parent activity alone.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // ==================================================================================================
    // Replies
    // ==================================================================================================
    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Errors are dropped for every state, so a failed request leaves the screen as it was.
        if (isError) {
            return;
        }
        // The form is read before the operator list is asked for, and requestState is changed only
        // after that.
        if (requestState.compareTo(STATE_PARAMS) == 0) {
            readParameters(result);
            // The operator list for "change operator" is asked for once the form is drawn.
            if (operators.size() == 0 && serviceStatus != null) {
                // The state is switched before send(), so the operator list reply is not read as a
                // form.
                requestState = STATE_OPERATORS;
                HashMap<String, String> data = new HashMap<>();
                data.put("service_id", AppHelper.encrypt(serviceStatus.serviceId));
                new EncryptedPostRequest(this, this, ApiUrls.OPERATOR_LIST_URL, data, this, Boolean.FALSE).send();
            }
        } else if (requestState.compareTo(STATE_OPERATORS) == 0) {
            try {
                // The list is built separately and assigned only after parsing ends; a JSON error
                // keeps the previous operators.
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    list.add(new ImageTextItem(object.getString("operator_id"), object.getString("operator_name"), object.getString("icon")));
                }
                operators = list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestState.compareTo(STATE_CIRCLE) == 0) {
            // Operator and circle of the typed number; a different operator brings its own form.
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or empty operator_id leaves the form and the circle row untouched.
                if (jsonObject.has("operator_id") && !jsonObject.getString("operator_id").equals("")) {
                    String operatorId = jsonObject.getString("operator_id");
                    // Type "1" marks the circle row, which is filled even when the operator stays
                    // the same.
                    int circleIndex = findParamIndexByCode("1");
                    if (circleIndex > -1 && jsonObject.has("circle_id")) {
                        setParamValue(circleIndex, jsonObject.getString("circle_id"), jsonObject.getString("circle_name"));
                    }
                    // When the operator is unchanged the form is kept; otherwise requestParameters
                    // resets the state to STATE_PARAMS and redraws every row.
                    if (!UiUtils.textEquals(operatorIdText, operatorId)) {
                        operatorIdText.setText(operatorId);
                        operatorNameText.setText(jsonObject.getString("operator_name"));
                        operatorImageName = AppHelper.getValueForKey(operatorId, operators);
                        loadOperatorLogo();
                        requestParameters();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestState.compareTo(STATE_BILL) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // status "1" passes the bill object on as a JSON string; any other status shows
                // the server message and stays on the form.
                if (jsonObject.getString("status").equals("1")) {
                    openConfirm(jsonObject.getJSONObject("bill").toString());
                } else {
                    AppHelper.showStatusToast(this, 3, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Circles for a circle row (ApiTask2 kind 25); the choice comes back under 1654.
     */
    @Override
    public final void onItemsLoaded(ArrayList items) {
        // The items go to SelectCircle unchanged, as the Intent extra "CircleList".
        Intent intent = new Intent(this, SelectCircle.class);
        intent.putExtra("CircleList", items);
        startActivityForResult(intent, 1654);
    }

    /**
     * The public IP is known: the bill is fetched where the operator has bill fetch, else the
     * confirm screen opens at once.
     */
    @Override
    public final void onConfirm(String ip) {
        this.ip = ip;
        // billFetch is the string from the last form reply and defaults to "0", so operators that
        // do not say otherwise skip straight to confirmation.
        if (serviceParams.billFetch.equals("1")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("service_type", AppHelper.encrypt(serviceStatus.serviceId));
            data.put("operator_id", AppHelper.encrypt(operatorIdText.getText().toString().trim()));
            // Each row is sent under its own field key with the value from paramKey, which is the
            // picked id for chooser rows. These entries go in after service_type and operator_id,
            // so a field using either key replaces that entry.
            for (int i = 0; i < serviceParams.fields.size(); i++) {
                ServiceField field = (ServiceField) serviceParams.fields.get(i);
                data.put(field.key, AppHelper.encrypt(paramKey(i)));
            }
            // ip is put in after the fields, so it always holds the value given here.
            data.put("ip", AppHelper.encrypt(ip));
            requestState = STATE_BILL;
            // The bill reply arrives in onValueChanged under STATE_BILL and continues to
            // openConfirm.
            new EncryptedPostRequest(this, this, BILL_FETCH_URL, data, this, Boolean.TRUE).send();
        } else {
            openConfirm(null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data change nothing, for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 9876:
            case 8888:
                // A changed operator (picked directly or through its state) brings its own form; a
                // VIP number fills the number row.
                if (data.hasExtra("OperatorID")) {
                    operatorIdText.setText(data.getStringExtra("OperatorID"));
                    operatorNameText.setText(data.getStringExtra("OperatorName"));
                    operatorImageName = data.getStringExtra("OperatorImage");
                    // previousOperatorId comes from trackOperatorSelection, so picking the same
                    // operator again keeps the typed form instead of reloading it.
                    if (!UiUtils.textEquals(operatorIdText, previousOperatorId)) {
                        loadOperatorLogo();
                        requestParameters();
                    }
                }
                if (data.hasExtra("Number")) {
                    // The VIP number fills both the id and the shown text of the "number" row;
                    // without that row, setParamValue gets -1 and does nothing.
                    setParamValue(findParamIndexByName("number"), data.getStringExtra("Number"), data.getStringExtra("Number"));
                }
                break;
            case 1654:
                // Lands in the first type "1" row, the same row the STATE_CIRCLE reply fills.
                setParamValue(findParamIndexByCode("1"), data.getStringExtra("CircleID"), data.getStringExtra("CircleName"));
                break;
            case 9999:
                // Each picker result goes into the first row of its own type code: 9999 into type
                // "2", 7777 into "4", 5555 into "5" and 1111 into "6".
                setParamValue(findParamIndexByCode("2"), data.getStringExtra("ID"), data.getStringExtra("Name"));
                break;
            case 7777:
                setParamValue(findParamIndexByCode("4"), data.getStringExtra("ID"), data.getStringExtra("Name"));
                break;
            case 5555:
                setParamValue(findParamIndexByCode("5"), data.getStringExtra("ID"), data.getStringExtra("Name"));
                // These pickers also set the price, which overwrites whatever was typed in the
                // "amount" row.
                setParamValue(findParamIndexByName("amount"), data.getStringExtra("Amount"), data.getStringExtra("Amount"));
                break;
            case 1111:
                setParamValue(findParamIndexByCode("6"), data.getStringExtra("ID"), data.getStringExtra("Name"));
                setParamValue(findParamIndexByName("amount"), data.getStringExtra("Amount"), data.getStringExtra("Amount"));
                break;
            case 5477:
                setParamValue(findParamIndexByName("amount"), data.getStringExtra("Amount"), data.getStringExtra("Amount"));
                // Kept in planText so openConfirm can pass it on, and shown below the form.
                planText = data.getStringExtra("Description");
                planDescriptionText.setText(planText);
                planDescriptionText.setVisibility(View.VISIBLE);
                break;
            case 1001:
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // stripSeparators removes spaces and dashes before the length check, so "+91
                    // 98765-43210" becomes "+919876543210".
                    String number = PhoneNumberUtils.stripSeparators(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    // "+919876543210" and "919876543210" become "9876543210".
                    if (number.length() != 10) {
                        // The prefix is stripped only when the length is not 10, so a ten-digit
                        // number such as "9198765432" is kept whole; "09876543210" starts with
                        // neither prefix and also stays as it is.
                        if (number.startsWith("+91")) {
                            number = number.substring(3);
                        } else if (number.startsWith("91")) {
                            number = number.substring(2);
                        }
                    }
                    setParamValue(findParamIndexByName("number"), number, number);
                    // The cursor is closed only after its value has been read.
                    cursor.close();
                }
                break;
            case 2001:
                // The status dialog shows only for response code 2; any other response returns to
                // the form silently.
                if (TextFieldUtils.isCode(2, data.getStringExtra("Response"))) {
                    showStatusDialog(data.getStringExtra("Amount"));
                }
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Menu items use action views, so clicks on them go through MenuClickListener rather than
        // reaching onOptionsItemSelected directly.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem addMoney = menu.findItem(R.id.action_add_money);
        addMoney.getActionView().setOnClickListener(new MenuClickListener(this, addMoney, 0));

        MenuItem customerCareItem = menu.findItem(R.id.action_customer_care);
        customerCareItem.getActionView().setOnClickListener(new MenuClickListener(this, customerCareItem, 1));
        // The care number comes with the plan list reply, so the item shows only after it.
        customerCareItem.setVisible(!customerCare.equals("") && !customerCare.equals("null"));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_money) {
            startActivity(new Intent(this, AddMoneyMenu.class));
        } else if (item.getItemId() == R.id.action_customer_care) {
            // ACTION_CALL needs CALL_PHONE, so without it the call waits for
            // onRequestPermissionsResult with code 6479.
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
        // An empty grantResults, as on a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A denial shows the toast only for this screen's codes 6479 and 6571; on a grant, 6479
        // places the call and 6571 opens the contact picker.
        if (!granted && (requestCode == 6479 || requestCode == 6571)) {
            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permissions_denied));
        } else if (requestCode == 6479) {
            callCustomerCare();
        } else if (requestCode == 6571) {
            pickContact();
        }
    }

    // ==================================================================================================
    // Form
    // ==================================================================================================
    /**
     * Asks for the form of the operator in operatorIdText.
     */
    public final void requestParameters() {
        // The state is set before send(), so the reply is read as a form even when it answers a
        // reload made after a lookup.
        requestState = STATE_PARAMS;
        HashMap<String, String> data = new HashMap<>();
        data.put("operator_id", AppHelper.encrypt(operatorIdText.getText().toString().trim()));
        // The reply arrives in onValueChanged and goes to readParameters.
        new EncryptedPostRequest(this, this, ApiUrls.PLAN_LIST_URL, data, this, Boolean.TRUE).send();
    }

    /**
     * Reads the plan list reply: "parameters" (key, label, type, value, options, date_format for
     * each row), plan and offer flags, plan sheet, promo and bill fetch flags, whether the amount
     * may be changed, and the care number; then draws the rows.
     */
    public final void readParameters(String result) {
        // A new Parameters object is filled and assigned only after parsing. On a JSON error, the
        // fields read up to that point are still drawn and the later flags keep their defaults.
        Parameters parameters = new Parameters();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = new JSONArray(jsonObject.getString("parameters"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries without a key (such as the operator check of mobile plans) are no rows.
                if (!object.has("key")) {
                    continue;
                }
                ServiceField field = new ServiceField();
                field.key = object.getString("key");
                // A missing label falls back to the key, a missing type to "text" and a missing
                // date format to "dd/MM/yyyy".
                field.label = object.optString("label", field.key);
                field.type = object.optString("type", "text");
                field.value = object.optString("value", "");
                field.options = object.optString("options", "");
                field.dateFormat = object.optString("date_format", "dd/MM/yyyy");
                parameters.fields.add(field);
                // A box package row brings its packages (id, name, amount) for SelectDTHBoxPackage.
                if (field.type.equals("5") && field.options.length() > 0) {
                    // Replaced only by a type "5" row that has options, so forms without one keep
                    // the previous packages; with several such rows the last one wins.
                    packages = new ArrayList();
                    JSONArray options = new JSONArray(field.options);
                    for (int j = 0; j < options.length(); j++) {
                        ProfileDetails boxPackage = new ProfileDetails();
                        // Every package needs id, name and amount; a missing one throws and ends
                        // parsing of all later rows.
                        boxPackage.lastName = options.getJSONObject(j).getString("id");
                        boxPackage.firstName = options.getJSONObject(j).getString("name");
                        boxPackage.email = options.getJSONObject(j).getString("amount");
                        packages.add(boxPackage);
                    }
                }
            }
            // "null" is treated like an empty string when deciding whether the plan sheet link is
            // shown.
            parameters.planImage = jsonObject.optString("plan_sheet", "");
            parameters.hasPromo = jsonObject.optString("has_promo", "0");
            parameters.amountEditable = jsonObject.optString("amount_editable", "1");
            parameters.billFetch = jsonObject.optString("bill_fetch", "0");
            customerCare = jsonObject.optString("customer_care", "");

            // Entries that are missing or not "1" hide the plan and offer links.
            plansText.setVisibility(jsonObject.optString("has_plan").equals("1") ? View.VISIBLE : View.GONE);
            rofferText.setVisibility(jsonObject.optString("has_roffer").equals("1") ? View.VISIBLE : View.GONE);
            planSheetText.setVisibility(!parameters.planImage.equals("") && !parameters.planImage.equals("null") ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The rows are redrawn from the new fields, so values typed for the previous operator are
        // lost.
        serviceParams = parameters;
        renderParameters();
        // Rebuilds the menu so the customer care item can appear now that customerCare is known.
        invalidateOptionsMenu();
    }

    /**
     * One row per field, in field order, so a field's index is its row's index. Picker and
     * option rows open their chooser on a tap, date rows the date picker; the number row takes a
     * contact and looks up the operator of a mobile number.
     */
    public final void renderParameters() {
        // All old rows are removed first, keeping row index equal to field index.
        parameterContainer.removeAllViews();
        for (int i = 0; i < serviceParams.fields.size(); i++) {
            ServiceField field = (ServiceField) serviceParams.fields.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.row_service_parameter, parameterContainer, false);
            TextInputLayout inputLayout = row.findViewById(R.id.paramLayout);
            EditText etParam = row.findViewById(R.id.etParam);
            TextView tvParamID = row.findViewById(R.id.tvParamID);

            inputLayout.setHint(field.label);
            // Both the shown text and the hidden id start as the server value, so a chooser with a
            // default counts as filled.
            etParam.setText(field.value);
            tvParamID.setText(field.value);

            // The checks run in order: hidden, then date, then chooser, then by key. A "number" or
            // "amount" field with options therefore becomes a chooser and gets no phone or number
            // keyboard.
            if (field.type.equals("hidden")) {
                row.setVisibility(View.GONE);
            } else if (field.type.equals("date")) {
                etParam.setFocusable(false);
                etParam.setOnClickListener(new ServiceActionListener(this, 2));
            } else if (isChooser(field)) {
                etParam.setFocusable(false);
                etParam.setOnClickListener(new DialogButtonListener(this, field, etParam, 5));
            } else if (field.key.equals("number")) {
                etParam.setInputType(InputType.TYPE_CLASS_PHONE);
                etParam.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_call, 0);
                etParam.setOnTouchListener(new ContactsTouchListener(this, etParam));
                etParam.addTextChangedListener(new TextInputWatcher(this, 9));
            } else if (field.key.equals("amount")) {
                etParam.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            parameterContainer.addView(row);
        }

        // Values handed over by the opening screen.
        if (!customerNumber.equals("")) {
            setParamValue(findParamIndexByName("number"), customerNumber, customerNumber);
        }
        // Applied after customerNumber, so when both are present the preset number wins; the
        // amount is written even if presetAmount is empty.
        if (!presetNumber.equals("")) {
            setParamValue(findParamIndexByName("number"), presetNumber, presetNumber);
            setParamValue(findParamIndexByName("amount"), presetAmount, presetAmount);
        }
    }

    /** Pickers (types "1" to "6") and option lists ("select", or any field with options). */
    public static boolean isChooser(ServiceField field) {
        // matches checks the whole string, so "1" to "6" count and "12" does not; any field with
        // non-empty options is a chooser whatever its type, for example "text" with "[...]".
        return field.type.matches("[1-6]") || field.type.equals("select") || field.options.length() > 0;
    }

    /**
     * Puts an id and its shown text into the row at index; -1 (no such row) changes nothing.
     */
    public final void setParamValue(int index, String id, String text) {
        // The bounds check also covers -1 and calls made before the rows exist, which do nothing.
        if (index > -1 && index < parameterContainer.getChildCount()) {
            View row = parameterContainer.getChildAt(index);
            ((TextView) row.findViewById(R.id.tvParamID)).setText(id);
            ((EditText) row.findViewById(R.id.etParam)).setText(text);
        }
    }

    /** The value sent for the row at index: the picked id of a chooser, else the typed text. */
    public final String paramKey(int index) {
        // Has no bounds check, so index must be a drawn row; for a chooser it returns the id from
        // tvParamID, not the shown name.
        View row = parameterContainer.getChildAt(index);
        if (isChooser((ServiceField) serviceParams.fields.get(index))) {
            return ((TextView) row.findViewById(R.id.tvParamID)).getText().toString().trim();
        }
        return ((EditText) row.findViewById(R.id.etParam)).getText().toString().trim();
    }

    /** Index of the first field of the given type ("1" the circle row ...), or -1. */
    public final int findParamIndexByCode(String code) {
        // Only the first row of a type is found, so every picker fills the first row with its
        // code.
        for (int i = 0; i < serviceParams.fields.size(); i++) {
            if (((ServiceField) serviceParams.fields.get(i)).type.equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the field with the given key, or -1. */
    public final int findParamIndexByName(String name) {
        for (int i = 0; i < serviceParams.fields.size(); i++) {
            if (((ServiceField) serviceParams.fields.get(i)).key.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Kept before the operator list opens, so a result with the same operator keeps the form. */
    public final void trackOperatorSelection() {
        // Compared in onActivityResult under 9876 and 8888 to decide whether the form is reloaded.
        previousOperatorId = operatorIdText.getText().toString().trim();
    }

    /**
     * An operator must be chosen and every shown row filled; the first empty row gets the error
     * (shown unless silent) and the check stops there.
     */
    public final boolean validateInputs(boolean silent) {
        // "0" counts as no operator, just like an empty id.
        if (UiUtils.textEquals(operatorIdText, "") || UiUtils.textEquals(operatorIdText, "0")) {
            if (!silent) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.operator_not_selected));
            }
            return false;
        }
        for (int i = 0; i < serviceParams.fields.size(); i++) {
            ServiceField field = (ServiceField) serviceParams.fields.get(i);
            EditText etParam = parameterContainer.getChildAt(i).findViewById(R.id.etParam);
            // Hidden rows are never required, while every other row must give a non-empty
            // paramKey; an empty chooser fails even if its shown text is filled.
            if (!field.type.equals("hidden") && paramKey(i).equals("")) {
                if (!silent) {
                    etParam.setError(getResources().getString(R.string.field_required));
                    etParam.requestFocus();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Opens ServiceConfirm with the filled form (chooser rows as select values holding id and
     * shown text) and the fetched bill, if any; its result comes back under 2001.
     */
    public final void openConfirm(String bill) {
        try {
            // Copies are sent so serviceParams keeps its original types and values for later
            // edits.
            ArrayList<ServiceField> items = new ArrayList<>();
            for (int i = 0; i < serviceParams.fields.size(); i++) {
                ServiceField field = (ServiceField) serviceParams.fields.get(i);
                EditText etParam = parameterContainer.getChildAt(i).findViewById(R.id.etParam);
                ServiceField item = new ServiceField();
                item.key = field.key;
                item.label = field.label;
                item.dateFormat = field.dateFormat;
                item.options = field.options;
                if (isChooser(field)) {
                    // A chooser goes as type "select" with value {"key": id, "value": shown text},
                    // for example {"key":"12","value":"Mumbai"}.
                    item.type = "select";
                    item.value = new JSONObject().put("key", paramKey(i)).put("value", etParam.getText().toString().trim()).toString();
                } else {
                    item.type = field.type;
                    item.value = paramKey(i);
                }
                items.add(item);
            }
            TransactionDetails details = new TransactionDetails();
            details.items = items;
            // The promo and editable-amount flags travel in the status and remark fields of
            // TransactionDetails.
            details.status = serviceParams.hasPromo;
            details.remark = serviceParams.amountEditable;

            Intent intent = new Intent(this, ServiceConfirm.class);
            intent.putExtra("service_status", serviceStatus);
            intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
            intent.putExtra("operator_name", operatorNameText.getText().toString().trim());
            intent.putExtra("operator_image", operatorImageName);
            intent.putExtra("service_parameters", details);
            intent.putExtra("operator_color", operatorColor);
            intent.putExtra("operator_color_light", operatorColorLight);
            // The plan and bill extras are added only when present, so ServiceConfirm can test for
            // them with hasExtra.
            if (planText != null) {
                intent.putExtra("plan", planText);
            }
            if (bill != null) {
                intent.putExtra("bill", bill);
            }
            startActivityForResult(intent, 2001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the operator's logo; its colours then tint the screen (LogoLoadListener, any id but
     * 0 and 1).
     */
    public final void loadOperatorLogo() {
        // No image name means the placeholder is shown and no tint is applied, so the default
        // colours stay.
        if (operatorImageName == null || operatorImageName.equals("")) {
            operatorImage.setImageResource(R.drawable.no_logo);
            return;
        }
        try {
            // The image URL is IMAGE_BASE_URL followed by the name; with DiskCacheStrategy.ALL
            // both the source and the resized images are kept on disk.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(ApiUrls.IMAGE_BASE_URL + operatorImageName).listener(new LogoLoadListener(this, 2)).apply(options).into(operatorImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pickContact() {
        // Picks from phone-number entries, so the returned URI has the Phone.NUMBER column that
        // onActivityResult reads under 1001.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.no_contact_picker));
        }
    }

    public final void callCustomerCare() {
        try {
            // Called only after CALL_PHONE is granted; any failure, such as an empty care number,
            // is only logged.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerCare)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payment was handed to the server (Response "2"); its final status comes by push.
     */
    public final void showStatusDialog(String amount) {
        try {
            AlertBuilder builder = new AlertBuilder(this);
            builder.setCancelable(false);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.alert_payment_success, null);
            TextView statusHeadingText = dialogLayout.findViewById(R.id.statusHeadingText);
            ImageView operatorLogo = dialogLayout.findViewById(R.id.operatorIcon);
            TextView numberText = dialogLayout.findViewById(R.id.numberText);
            TextView operatorName = dialogLayout.findViewById(R.id.operatorNameText);
            TextView rechargeAmount = dialogLayout.findViewById(R.id.rechargeAmount);
            Button closeButton = dialogLayout.findViewById(R.id.closeButton);

            // A tag of "2" shows the success heading; any other tag shows the in-process heading.
            statusHeadingText.setText(serviceStatus.tag.equals("2") ? R.string.recharge_success : R.string.recharge_is_under_process);
            AppHelper.loadImage(this, operatorLogo, ApiUrls.IMAGE_BASE_URL + operatorImageName);
            int numberIndex = findParamIndexByName("number");
            // The number comes from the "number" row's paramKey; without that row the line is
            // blank.
            numberText.setText(numberIndex > -1 ? paramKey(numberIndex) : "");
            operatorName.setText(operatorNameText.getText().toString());
            rechargeAmount.setText(getResources().getString(R.string.rupee_symbol) + amount);

            builder.setView(dialogLayout);
            Dialog dialog = builder.create();
            // The window background is made transparent so only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // The listener is set after show() and gets the dialog, since the dialog is not
            // cancelable and this button is the way to close it.
            closeButton.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(17, this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
