/*
 * Lets the user add money through Razorpay. onCreate loads minimum and maximum amount limits from
 * the FUND_LOCK endpoint and lists the payment methods that the launching Intent switched on.
 * onPayAmountClick checks the typed amount against those limits. Server replies arrive in
 * onValueChanged, which picks its branch from the requestCode field, so that field must be set
 * before each AsyncRequest. startPayment hands the amount and an order id to a PaymentFlow, and
 * Razorpay results come back through onPaymentSuccess or onPaymentError. On success,
 * verifyRazorpayPayment sends the order id, payment id and signature to VERIFY_PAYMENT, and that
 * reply is handled as REQUEST_ADD_MONEY.
 */
package com.fennotro.home.add_money.razorpay;

import payment.PaymentFlow;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AsyncRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.text2.TextInputWatcher;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import app.upi.ui.ListItemData;
import app.upi.ui.SelectableListAdapter;

import api.ApiTask;
import api.ResponseHandler;

import compat.ColorCompat;

/**
 * Passes itself to AsyncRequest, ApiTask and PaymentFlow, so one object receives network replies,
 * task results and Razorpay checkout outcomes.
 */
public class AddMoneyRazorpay extends BaseActivity implements ValueChangeListener, ResponseHandler, PaymentResultWithDataListener {

    public EditText etAmount;
    public Button btnPayAmount;
    public TextView tvMinLock, tvMaxLock;
    public ListView listView;

    /**
     * Plain decimal strings such as "100" set by the FUND_LOCK reply. onPayAmountClick reads an
     * empty or unparsable value as 0, which switches that limit off.
     */
    public String minLock = "", maxLock = ""; // Fetched from API

    public RoundRectView btn_2000, btn_5000, btn_10000, btn_20000;
    public TextView tv_2000, tv_5000, tv_10000, tv_20000;
    public TextView tv_amt_2000, tv_amt_5000, tv_amt_10000, tv_amt_20000;

    /**
     * Marks which reply onValueChanged is waiting for: REQUEST_FUND_LOCK from onCreate,
     * REQUEST_ADD_MONEY once verifyRazorpayPayment runs.
     */
    public Integer requestCode = 0;
    public final Integer REQUEST_FUND_LOCK = 7;
    public final Integer REQUEST_ADD_MONEY = 1;

    /**
     * Read from boolean Intent extras in onCreate; each stays false when its extra is absent, and
     * only true flags put an option in the list.
     */
    public Boolean isNetBankingActive = false;
    public Boolean isDebitCardActive = false;
    public Boolean isUpiActive = false;
    public Boolean isWalletActive = false;
    public Boolean isCreditCardActive = false;

    /**
     * Subtitle text for each payment option, read from string Intent extras; each stays empty when
     * its extra is absent.
     */
    public String upi_msg = "";
    public String nb_msg = "";
    public String cc_msg = "";
    public String dc_msg = "";
    public String wallet_msg = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_razorpay);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loads Razorpay checkout resources early, before any payment is started.
        Checkout.preload(getApplicationContext());

        etAmount = findViewById(R.id.etAmount);
        btnPayAmount = findViewById(R.id.btnPayAmount);
        tvMinLock = findViewById(R.id.tvMinLock);
        tvMaxLock = findViewById(R.id.tvMaxLock);
        LinearLayout bankSelectionContainer = findViewById(R.id.bankSelectionContainer);
        listView = findViewById(R.id.listView);

        btn_2000 = findViewById(R.id.btn_2000);
        btn_5000 = findViewById(R.id.btn_5000);
        btn_10000 = findViewById(R.id.btn_10000);
        btn_20000 = findViewById(R.id.btn_20000);

        tv_2000 = findViewById(R.id.tv_2000);
        tv_amt_2000 = findViewById(R.id.tv_amt_2000);

        tv_5000 = findViewById(R.id.tv_5000);
        tv_amt_5000 = findViewById(R.id.tv_amt_5000);

        tv_10000 = findViewById(R.id.tv_10000);
        tv_amt_10000 = findViewById(R.id.tv_amt_10000);

        tv_20000 = findViewById(R.id.tv_20000);
        tv_amt_20000 = findViewById(R.id.tv_amt_20000);

        // Set before the request fires so that its reply is parsed as amount limits.
        requestCode = REQUEST_FUND_LOCK;
        HashMap<String, String> params = new HashMap<>();
        new AsyncRequest(this, this, ApiUrls.FUND_LOCK, params, this, true).execute();

        ViewHelper.setClickListeners(btnPayAmount, btn_2000, btn_5000, btn_10000, btn_20000);

        ArrayList<ListItemData> paymentOptions = new ArrayList<>();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            Boolean isDMT = intent.getBooleanExtra("isDMT", false);
        }

        //UPI
        if(intent.hasExtra("upi"))
            isUpiActive = intent.getBooleanExtra("upi", false);

        //CC
        if(intent.hasExtra("credit_card"))
            isCreditCardActive = intent.getBooleanExtra("credit_card", false);

        //DC
        if(intent.hasExtra("debit_card"))
            isDebitCardActive = intent.getBooleanExtra("debit_card", false);

        //NetBanking
        if(intent.hasExtra("netbanking"))
            isNetBankingActive = intent.getBooleanExtra("netbanking", false);

        //Wallet
        if(intent.hasExtra("wallet"))
            isWalletActive = intent.getBooleanExtra("wallet", false);

        //UPI MESSAGE
        if(intent.hasExtra("upi_msg"))
            upi_msg = intent.getStringExtra("upi_msg");

        //NetBanking MESSAGE
        if(intent.hasExtra("nb_msg"))
            nb_msg = intent.getStringExtra("nb_msg");

        //CC Message
        if(intent.hasExtra("cc_msg"))
            cc_msg = intent.getStringExtra("cc_msg");

        //DC Message
        if(intent.hasExtra("dc_msg"))
            dc_msg = intent.getStringExtra("dc_msg");

        //Wallet MESSAGE
        if(intent.hasExtra("wallet_msg"))
            wallet_msg = intent.getStringExtra("wallet_msg");

        // Options are added in a fixed order, and the first argument is the code startPayment
        // switches on: UPI 9, net banking 7, credit card 10, debit card 11, wallet 8. With no
        // flags set the list is empty, so onPayAmountClick always stops at the
        // select-payment-method check.
        if(isUpiActive)
            paymentOptions.add(new ListItemData(9, R.drawable.ic_upi, R.string.upi, upi_msg));

        if(isNetBankingActive)
            paymentOptions.add(new ListItemData(7, R.drawable.ic_net_banking, R.string.net_banking, nb_msg));

        if(isCreditCardActive)
            paymentOptions.add(new ListItemData(10, R.drawable.ic_credit_card, R.string.credit_card, cc_msg));

        if(isDebitCardActive)
            paymentOptions.add(new ListItemData(11, R.drawable.ic_credit_card, R.string.debit_card, dc_msg));

        if(isWalletActive)
            paymentOptions.add(new ListItemData(8, R.drawable.ic_wallet, R.string.wallet, wallet_msg));

        SelectableListAdapter adapter = new SelectableListAdapter(this, R.layout.payment_option, paymentOptions);
        // -1 means nothing is selected yet; onPayAmountClick will not proceed until the adapter
        // holds a non-negative index.
        adapter.selectedIndex = -1;
        adapter.context = this;
        adapter.layoutRes = R.layout.payment_option;
        adapter.items = paymentOptions;
        listView.setAdapter(adapter);

        etAmount.addTextChangedListener(new TextInputWatcher(this, 13));
    }

    /**
     * The status flag is not read here; the branch depends only on requestCode.
     */
    @Override
    public final void onValueChanged(String result, boolean status) {
        if (requestCode.compareTo(REQUEST_FUND_LOCK) == 0) {
            try {
                JSONObject jObj = new JSONObject(result);
                BigDecimal fundReqLock;
                try {
                    // A missing key or a non-numeric value falls back to zero instead of aborting
                    // the whole parse.
                    fundReqLock = new BigDecimal(jObj.getString("fund_request_lock"));
                } catch (Exception e) {
                    fundReqLock = BigDecimal.ZERO;
                }
                // Zero becomes a scale-0 zero so it prints as "0" rather than "0.00"; other values
                // drop trailing zeros. For example, "500.00" strips to 5E+2, which toPlainString
                // turns into "500".
                fundReqLock = (fundReqLock.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : fundReqLock.stripTrailingZeros();

                minLock = fundReqLock.toPlainString();

                // The maximum is optional: without this key maxLock stays empty, tvMaxLock keeps
                // its text and no upper limit is checked.
                if (jObj.has("fund_request_max_lock")) {
                    BigDecimal fundReqMaxLock;
                    try {
                        fundReqMaxLock = new BigDecimal(jObj.getString("fund_request_max_lock"));
                    } catch (Exception e) {
                        fundReqMaxLock = BigDecimal.ZERO;
                    }
                    fundReqMaxLock = (fundReqMaxLock.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : fundReqMaxLock.stripTrailingZeros();

                    maxLock = fundReqMaxLock.toPlainString();

                    tvMaxLock.setText(getResources().getString(R.string.max_amount_lock, maxLock));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs outside the try block, so the minimum label is set even when the JSON
            // fails to parse, using whatever minLock already held.
            tvMinLock.setText(getResources().getString(R.string.lock_amount, minLock));
        }  else if (requestCode.compareTo(REQUEST_ADD_MONEY) == 0) {
            try {
                boolean isError = true;
                JSONObject jObj = new JSONObject(result);
                // Only status "1" counts as success: a type-2 toast is shown and the screen
                // finishes. Any other status shows the server's message as a type-3 toast; if
                // "message" is missing, the exception is only printed.
                if (jObj.getString("status").equals("1")) {
                    isError = false;
                    AppHelper.showStatusToast(this, 2, getResources().getString(R.string.add_money_success));
                    finish();
                }
                if(isError) {
                    String message = jObj.getString("message");
                    AppHelper.showStatusToast(this, 3, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks stop at the first failure, in this order: the amount is positive, it is at least
     * minLock, it is at most maxLock when that is above 0, and an option is selected. Example with
     * minLock "100" and maxLock "0": 50 fails with lock_amount, while 150000 passes because a zero
     * maximum means no ceiling.
     */
    public void onPayAmountClick(View v) {

        Double amount = 0.0, min, max;

        String amount_txt = TextFieldUtils.trimmedText(etAmount);

        try {
            // Empty or unparsable text leaves amount at 0.0, which the first check rejects.
            amount = Double.parseDouble(amount_txt);
        } catch (Exception e) {
        }

        try {
            min = Double.parseDouble(minLock);
        } catch (Exception e) {
            min = 0.0;
        }

        try {
            max = Double.parseDouble(maxLock);
        } catch (Exception e) {
            max = 0.0;
        }

        Boolean isValidate = true;

        SelectableListAdapter adapter = (SelectableListAdapter) listView.getAdapter();

        int selectedPosition = (adapter != null) ? adapter.selectedIndex : -1;

        if (amount.compareTo(0.0) <= 0) {
            isValidate = false;
            etAmount.setError(getResources().getString(R.string.enter_valid_amount));
            etAmount.requestFocus();
        } else if (amount.compareTo(min) < 0) {
            isValidate = false;
            String message = getResources().getString(R.string.lock_amount, minLock);
            etAmount.setError(message);
            etAmount.requestFocus();
        } else if ((max.compareTo(0.0) > 0) && (amount.compareTo(max) > 0)) {
            isValidate = false;
            String message = getResources().getString(R.string.max_amount_lock, maxLock);
            etAmount.setError(message);
            etAmount.requestFocus();
        } else if (selectedPosition < 0) {
            isValidate = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.select_payment_method));
        } else {
            isValidate = true;
        }

        if (isValidate) {
            HashMap<String, String> params = new HashMap<>();
            // Sends the trimmed text as typed, not the parsed double, encrypted through
            // AppHelper.encrypt.
            params.put("amount", AppHelper.encrypt(etAmount.getText().toString().trim()));
            ApiTask task = new ApiTask(this, this, ApiUrls.ADD_MONEY, params, this, REQUEST_ADD_MONEY);
            task.execute();
        }
    }

    /**
     * Razorpay calls this after a successful checkout. The three values go to
     * verifyRazorpayPayment, and any exception is only printed.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            verifyRazorpayPayment(paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {

        // Four Checkout error codes each append their own message; any other code shows just the
        // error label and colon.
        String errorMessage = getResources().getString(R.string.error) + ": ";

        if (i == Checkout.NETWORK_ERROR)
            errorMessage += getResources().getString(R.string.net_err_msg);
        else if (i == Checkout.INVALID_OPTIONS)
            errorMessage += getResources().getString(R.string.invalid_options);
        else if (i == Checkout.TLS_ERROR)
            errorMessage += getResources().getString(R.string.tls_err_msg);
        else if (i == Checkout.PAYMENT_CANCELED)
            errorMessage += getResources().getString(R.string.payment_cancelled);

        AppHelper.showStatusToast(this, 3, errorMessage);
    }

    /**
     * Up navigation behaves like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Copies the amount label of the card into the input, so validation uses whatever that label
     * says, then highlights only this card.
     */
    public void on2000Click(View view) {
        etAmount.setText(tv_amt_2000.getText().toString().trim());
        highlight2000Card();
    }

    public void on5000Click(View view) {
        etAmount.setText(tv_amt_5000.getText().toString().trim());
        highlight5000Card();
    }

    public void on10000Click(View view) {
        etAmount.setText(tv_amt_10000.getText().toString().trim());
        highlight10000Card();
    }

    public void on20000Click(View view) {
        etAmount.setText(tv_amt_20000.getText().toString().trim());
        highlight20000Card();
    }

    /**
     * The selected look uses colorPrimary for the border and both texts; resetAmountCard restores
     * the colorPrimaryDark border and black text.
     */
    public final void highlightAmountCard(RoundRectView card, TextView amountTxt, TextView currencyTxt) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.colorPrimary));
        amountTxt.setTextColor(ColorCompat.getColor(this, R.color.colorPrimary));
        currencyTxt.setTextColor(ColorCompat.getColor(this, R.color.colorPrimary));
    }

    public final void resetAmountCard(RoundRectView card, TextView amountTxt, TextView currencyTxt) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
        amountTxt.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        currencyTxt.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    /**
     * Highlights one card and resets the other three, so at most one preset appears selected.
     */
    public final void highlight2000Card() {
        highlightAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight5000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        highlightAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight10000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        highlightAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight20000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        highlightAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    /**
     * Converts the typed amount to hundredths and starts a PaymentFlow with the given order id.
     * Example: "250.5" × 100 = 25050.0, which strips to 2.505E+4 and prints as "25050"; unparsable
     * text becomes "0".
     */
    public final void startPayment(String orderId) {
        BigDecimal amount;

        try {
            amount = new BigDecimal(etAmount.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        amount = amount.multiply(new BigDecimal(100));
        amount = (amount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros();

        String amountString = amount.toPlainString();

        // selectedIndex is used without a check, so a payment option must already be selected, as
        // onPayAmountClick enforces.
        SelectableListAdapter adapter = (SelectableListAdapter) listView.getAdapter();
        int selectedPosition = adapter.selectedIndex;
        ListItemData selectedOption = (ListItemData) adapter.getItem(selectedPosition);

        PaymentFlow paymentFlow;

        // Maps the option code to PaymentFlow flags. Net banking sets the first flag, both card
        // codes (10 and 11) set the second, UPI the third and wallet the fourth. An unknown code
        // returns without starting anything.
        switch (selectedOption.code) {
            case 9: // UPI
                paymentFlow = new PaymentFlow(this, this, amountString, orderId, false, false, true, false);
                break;
            case 7: // Net Banking
                paymentFlow = new PaymentFlow(this, this, amountString, orderId, true, false, false, false);
                break;
            case 10: // Credit Card
                paymentFlow = new PaymentFlow(this, this, amountString, orderId, false, true, false, false);
                break;
            case 11: // Debit Card
                paymentFlow = new PaymentFlow(this, this, amountString, orderId, false, true, false, false);
                break;
            case 8: // Wallet
                paymentFlow = new PaymentFlow(this, this, amountString, orderId, false, false, false, true);
                break;
            default:
                return;
        }
        paymentFlow.start();
    }

    /**
     * Switches requestCode first so the reply reaches the REQUEST_ADD_MONEY branch of
     * onValueChanged, which closes the screen on status "1". It then posts the amount still in the
     * input, plus the Razorpay ids and signature, each encrypted.
     */
    public final void verifyRazorpayPayment(String razorpay_order_id, String razorpay_payment_id, String razorpay_signature) {
        requestCode = REQUEST_ADD_MONEY;

        HashMap<String, String> params = new HashMap<>();

        params.put("amount", AppHelper.encrypt(etAmount.getText().toString().trim()));
        params.put("razorpay_order_id", AppHelper.encrypt(razorpay_order_id));
        params.put("razorpay_payment_id", AppHelper.encrypt(razorpay_payment_id));
        params.put("razorpay_signature", AppHelper.encrypt(razorpay_signature));

        AsyncRequest asyncRequest = new AsyncRequest(this, this, ApiUrls.VERIFY_PAYMENT, params, this, true);
        asyncRequest.execute();
    }
}
