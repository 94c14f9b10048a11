/*
 * Builds list rows for many unrelated screens from one ArrayAdapter. The viewType fixed at
 * construction sends every getView call to one builder method. That builder inflates layoutId,
 * casts the item at that position to the model it expects, fills the views and, in most cases,
 * attaches a click listener that carries this adapter and the item. Several builders cast the
 * shared host object to a specific activity or fragment to read colours, flags or resources, so
 * the host given to the constructor must match the view type. The largest builder turns a ledger
 * map into opening balance, closing balance and a signed credit or debit change. The adapter also
 * acts as a ValueChangeListener: a JSON reply with status "1" makes it reload the beneficiaries
 * screen.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.RowActionClickListener;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.OffersActivity;
import com.fennotro.banking.RequestCriteria;
import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.AppShortcuts;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.actionbar.StatusClickListener;
import clicks.DialogButtonListener;
import compat.ColorCompat;
import app.home.ui.NamedValue;
import app.home.ui.OperatorInfo;
import app.home.ui.PlansListFragment;
import app.listeners.BankActionClickListener;
import app.listeners.ItemRecord;
import app.listeners.PackageEditClickListener;
import app.listeners.PackageGroup;
import app.listeners.ServiceRecord;
import app.listeners.ServiceShortcutListener;
import device.rdservice.BankInfo;
import app.network.AccountInfo;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.BankAccount;
import app.network.HtmlImageGetter;
import app.network.IconItem;
import app.network.ImageItem;
import app.network.ImageTextItem;
import app.network.Label;
import app.network.LabeledValue;
import app.network.NamedItem;
import app.network.ProfileDetails;
import app.network.ServiceStatus;
import app.network.ShareRecord;
import app.network.StringPair;
import app.network.Transaction2;
import app.network.TransactionInfo;
import app.network.ValueChangeListener;
import reportdata.FundRequestItem;
import app.ui.listeners.ApproveRejectListener;
import ui.ViewHelper;

import org.json.JSONObject;

/**
 * Holds one list of items of a single model type per instance, plus the host that created it. No
 * row views are kept between calls. The adapter keeps no state of its own beyond the final fields
 * set in the constructors.
 */
public final class MultiTypeListAdapter extends ArrayAdapter implements ValueChangeListener {
    /**
     * The value 0 is the getView case that builds HTML text rows with alternating layouts.
     */
    public static final int DEFAULT_TYPE = 0;
    public final Context context;
    public final int layoutId;
    /**
     * The same list is handed to the ArrayAdapter superclass, so position i in getView indexes the
     * same element here. Each builder casts the element to its own model class, so every element
     * must match viewType or a ClassCastException is thrown while the row is drawn.
     */
    public final ArrayList items;
    /**
     * Typed as Object because it is cast differently per view type: a PlansListFragment for plan
     * rows, a MemberCreditDebit for member fund rows, a CustomerBanks for bank account rows, and
     * so on. The second constructor stores a Boolean here instead.
     */
    public final Object host;
    /**
     * Selects the row builder in getView. Any value not listed there, including 26, falls through
     * to package option rows.
     */
    public final int viewType;

    /**
     * General constructor. The caller supplies the row layout, the item list and the view type,
     * and must supply a host of the class that the chosen builder casts to.
     */
    public MultiTypeListAdapter(Object host, Context context, int layoutId, ArrayList items, int type) {
        super(context, layoutId, items);
        viewType = type;
        this.host = host;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * Fixed-layout constructor for viewType 5 (status rows). The Boolean flag is stored as host.
     * The status builder never reads host, so the flag does not affect how rows are drawn.
     */
    public MultiTypeListAdapter(Context context, ArrayList items, Boolean flag) {
        super(context, 2131558678, items);
        viewType = 5;
        this.context = context;
        this.layoutId = 2131558678;
        this.items = items;
        host = flag;
    }

    /**
     * Image banner row. Each item is an ImageItem whose image name is appended to
     * ApiUrls.bannerUrl to form the address handed to AppHelper.loadImage. The whole row is
     * clickable and hands the item to RowActionClickListener with tag 3.
     */
    private View createImageRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        ImageView imgView = v.findViewById(2131362306);
        final ImageItem current = (ImageItem) items.get(i);
        AppHelper.loadImage(context, imgView, ApiUrls.bannerUrl + current.image);
        v.setOnClickListener(new RowActionClickListener(3, this, current));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Plan row. The price goes into the title view, the description into the code view and the
     * validity into a labelled view. Colours come from the hosting PlansListFragment, so host must
     * be that fragment.
     */
    private View createPlanRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvTitle = v.findViewById(2131363003);
        TextView tvPlanCode = v.findViewById(2131362933);
        TextView tvValidity = v.findViewById(2131363065);
        RelativeLayout relLayout = v.findViewById(2131362665);
        final TransactionInfo tInfo = (TransactionInfo) items.get(i);
        tvPlanCode.setText(tInfo.description);
        tvTitle.setText(tInfo.price);
        tvValidity.setText("Validity: " + tInfo.validity);
        // The light operator colour fills the row background and the strong one backs the validity
        // label, giving each operator's plan list its own colouring.
        relLayout.setBackgroundColor(((PlansListFragment) host).operatorColorLight);
        tvValidity.setBackgroundColor(((PlansListFragment) host).operatorColor);
        // The listener gets the three filled text views rather than the model, so whatever it
        // reads is the displayed text, for example "Validity: 28 days" with its prefix included.
        v.setOnClickListener(new StatusClickListener(this, tvPlanCode, tvValidity, tvTitle, 2));
        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Status row for Transaction2 items. It shows number, amount, date, operator name and icon,
     * and a "Tx. ID"-prefixed transaction id, then styles the status badge according to the status
     * code.
     */
    private View createStatusRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        ImageView imgOperator = v.findViewById(2131362360);
        TextView tvStatus = v.findViewById(2131363036);
        TextView tvNumber = v.findViewById(2131362979);
        TextView tvAmount = v.findViewById(2131362880);
        TextView tvOperatorName = v.findViewById(2131362982);
        TextView tvDate = v.findViewById(2131362930);
        TextView tvTxID = v.findViewById(2131363054);
        final Transaction2 tDetails = (Transaction2) items.get(i);
        tvNumber.setText(tDetails.number);
        tvAmount.setText(tDetails.amount);
        tvTxID.setText("Tx. ID " + tDetails.txnId);
        tvDate.setText(tDetails.date);
        tvOperatorName.setText(tDetails.operatorName);
        AppHelper.loadImage(context, imgOperator, ApiUrls.operatorIconUrl + tDetails.icon);
        // Status "1" is matched by plain string equality, while codes 2 to 5 go through
        // TextFieldUtils.isCode. Each case sets the badge text, text colour and background, and
        // colours the transaction id the same way. A status that matches none of them leaves the
        // badge exactly as the layout defines it.
        if (tDetails.status.equals(Integer.valueOf(1).toString())) {
            tvStatus.setTextColor(context.getResources().getColor(2131099796));
            tvStatus.setText(2132018193);
            tvStatus.setBackground(context.getDrawable(2131230964));
            UiUtils.setTextColor(context, 2131099796, tvTxID);
        } else if (TextFieldUtils.isCode(2, tDetails.status)) {
            tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(2132017536);
            tvStatus.setBackground(context.getDrawable(2131231248));
            UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvTxID);
        } else if (TextFieldUtils.isCode(3, tDetails.status)) {
            tvStatus.setTextColor(context.getResources().getColor(2131100529));
            tvStatus.setText(2132017932);
            tvStatus.setBackground(context.getDrawable(2131231275));
            UiUtils.setTextColor(context, 2131100529, tvTxID);
        } else if (TextFieldUtils.isCode(4, tDetails.status)) {
            tvStatus.setTextColor(context.getResources().getColor(2131099684));
            tvStatus.setText(2132018095);
            tvStatus.setBackground(context.getDrawable(2131230866));
            UiUtils.setTextColor(context, 2131099684, tvTxID);
        } else if (TextFieldUtils.isCode(5, tDetails.status)) {
            tvStatus.setTextColor(context.getResources().getColor(2131099794));
            tvStatus.setText(2132018115);
            tvStatus.setBackground(context.getDrawable(2131230963));
            UiUtils.setTextColor(context, 2131099794, tvTxID);
        }

        // The whole Transaction2 object is handed to the listener with tag 13, so a tap can act on
        // every field, not only on what is visible.
        v.setOnClickListener(new RowActionClickListener(13, this, tDetails));
        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Transaction history row built from a raw JSON string. It reads amount, status, icon,
     * operator name, sender, bank name, account number, transaction id and creation time. Every
     * getString call throws if its key is absent, so all of these keys must be present for the row
     * to be filled completely.
     */
    private View createTransactionRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvAmount = v.findViewById(2131362880);
        TextView tvStatus = v.findViewById(2131363036);
        ImageView imgOperator = v.findViewById(2131362360);
        TextView tvOperatorName = v.findViewById(2131362985);
        TextView tvSender = v.findViewById(2131363032);
        TextView tvDowmlineName = v.findViewById(2131362895);
        TextView tvRechargeNumber = v.findViewById(2131362876);
        TextView tvTxId = v.findViewById(2131363054);
        TextView tvDate = v.findViewById(2131362930);
        try {
            // Items for this view type are JSON strings, not parsed objects. They are parsed anew
            // each time the row is built.
            String details = (String) items.get(i);
            JSONObject jsonObject = new JSONObject(details);
            String amountText = jsonObject.getString("amount");
            BigDecimal amount;
            // An amount that does not parse becomes zero instead of aborting the row. The value is
            // then shown with two decimals using HALF_UP, so "12.345" displays as "12.35" and
            // "abc" displays as "0.00".
            try {
                amount = new BigDecimal(amountText);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }
            tvAmount.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());

            // Status strings "1" to "5" each pick a text and colour. Any other value leaves the
            // status view as the layout defines it.
            String status = jsonObject.getString("status");
            if (status.equals(Integer.valueOf(1).toString())) {
                tvStatus.setTextColor(context.getResources().getColor(2131099796));
                tvStatus.setText(2132018193);
            } else if (status.equals(Integer.valueOf(2).toString())) {
                tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(2132017536);
            } else if (status.equals(Integer.valueOf(3).toString())) {
                tvStatus.setTextColor(context.getResources().getColor(2131100529));
                tvStatus.setText(2132017932);
            } else if (status.equals(Integer.valueOf(4).toString())) {
                tvStatus.setTextColor(context.getResources().getColor(2131099684));
                tvStatus.setText(2132018095);
            } else if (status.equals(Integer.valueOf(5).toString())) {
                // Only this case reads the colour through host, so a status of "5" requires host
                // to be a DMTTransactionHistory; the other cases use the adapter context.
                tvStatus.setTextColor(((DMTTransactionHistory) host).getResources().getColor(2131099794));
                tvStatus.setText(2132018115);
            }

            AppHelper.loadImage(context, imgOperator, ApiUrls.operatorIconUrl + jsonObject.getString("icon"));
            tvOperatorName.setText(jsonObject.getString("operator_name"));
            tvSender.setText(jsonObject.getString("sender"));
            tvDowmlineName.setText(jsonObject.getString("bank_name"));
            tvRechargeNumber.setText(jsonObject.getString("account_number"));
            tvTxId.setText("Tx. ID " + jsonObject.getString("txn_id"));

            // If created_at does not match the "yyyy-MM-dd HH:mm:ss" pattern, the date stays at
            // the moment the row was built, so the row shows the current time rather than failing.
            Date date = new Date();
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("created_at"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Converts the 24-hour server format into day/month/year with a 12-hour clock and an
            // AM/PM marker.
            String currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            tvDate.setText(currentDateString);

            // The listener receives the original JSON string, so it can re-parse fields that the
            // row does not show.
            v.setOnClickListener(new RowActionClickListener(9, this, details));
            ViewHelper.addClickEffect(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * HTML text row. Each Label value is rendered as HTML into one text view, with inline images
     * resolved by HtmlImageGetter, and the two side strips get one shared random colour.
     */
    private View createHtmlRow(int i) {
        int layout;
        // Even positions use one layout and odd positions the other, so consecutive rows
        // alternate, for example at positions 0, 1, 2 as A, B, A.
        if (i % 2 == 0) layout = 2131558746;
        else layout = 2131558747;

        View v = LayoutInflater.from(context).inflate(layout, null);
        TextView tvText = v.findViewById(2131362973);
        LinearLayout lnLeftColor = v.findViewById(2131362406);
        LinearLayout lnRightColor = v.findViewById(2131362407);

        try {
            HtmlImageGetter imgGetter = new HtmlImageGetter(context, tvText);
            // From API level N onward the flags overload is used with FROM_HTML_MODE_LEGACY. Older
            // devices use the overload without flags, and both render the same kind of markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tvText.setText(Html.fromHtml(((Label) items.get(i)).value, Html.FROM_HTML_MODE_LEGACY, imgGetter, null));
            else
                tvText.setText(Html.fromHtml(((Label) items.get(i)).value, imgGetter, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The colour is chosen again every time the row is built, so the same item can show a
        // different strip colour after it scrolls out of view and back.
        Random random = new Random();
        int colorCode = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        lnLeftColor.setBackgroundColor(colorCode);
        lnRightColor.setBackgroundColor(colorCode);

        return v;
    }

    /**
     * Ledger row built from a HashMap of string fields. The transaction type decides which amount,
     * date and icon are shown, and the wallet balance together with a signed change gives the
     * opening and closing balances. A positive change is shown as a credit ("CR") and a negative
     * one as a debit ("DR").
     */
    private View createLedgerRow(int i) {
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvAmount = v.findViewById(2131363009);
        TextView tvDate = v.findViewById(2131362930);
        TextView tvStatus = v.findViewById(2131363036);
        ImageView imgOperator = v.findViewById(2131362360);
        TextView tvTransactionType = v.findViewById(2131362982);
        TextView tvUser = v.findViewById(2131362979);
        TextView tvServiceCharge = v.findViewById(2131362915);
        TextView tvCharge = v.findViewById(2131362912);
        TextView tvTransactionNumber = v.findViewById(2131363014);
        TextView tvRemarks = v.findViewById(2131362886);
        TextView tvOpeningBalance = v.findViewById(2131362981);
        TextView tvClosingBalance = v.findViewById(2131362910);
        TextView tvCRDRIndicator = v.findViewById(2131362894);
        TextView tvCRDRChange = v.findViewById(2131362893);
        // The amount panel gets a vertical gradient from a random opaque colour down to white,
        // chosen afresh on every build.
        View lnAmount = v.findViewById(2131362084);

        Random random = new Random();
        int colorCode = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorCode, Color.WHITE});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        lnAmount.setBackground(gd);

        // HashMap.get returns null for an absent key, so any of the strings below may be null. The
        // numeric ones are protected by the BigDecimal fallbacks, but transaction_type is
        // dereferenced directly and must be present.
        HashMap<String, String> details = (HashMap<String, String>) items.get(i);

        String walletID = details.get("wallet_id");
        String creditAmount = details.get("credit_amount");
        String debitAmount = details.get("debit_amount");
        String walletBalance = details.get("wallet_balance");
        String transactionType = details.get("transaction_type");
        String fundRequestID = details.get("fund_request_id");
        String fundTransferID = details.get("fund_transfer_id");
        String rechargeID = details.get("recharge_id");
        String commission = details.get("commission");
        String surcharge = details.get("surcharge");
        String operatorID = details.get("operator_id");
        String number = details.get("number");
        String rechargeAmount = details.get("recharge_amount");
        String rechargeDate = details.get("recharge_date");
        String operatorName = details.get("operator_name");
        String rechargeStatus = details.get("recharge_status");
        String apiMessage = details.get("api_message");
        String operatorReference = details.get("operator_reference");
        String requestDate = details.get("request_date");
        String requestAmount = details.get("request_amount");
        String utrNumber = details.get("utr_number");
        String status = details.get("request_status");
        String transferDate = details.get("transfer_date");
        String transferAmount = details.get("transfer_amount");
        String transferStatus = details.get("transfer_status");
        String downlineID = details.get("downline_id");
        String downlineCustomer = details.get("member_name");
        String operatorIcon = details.get("operator_image");
        String currentDateString = details.get("created_at");

        // Stays zero when the transaction type matches no branch, so such rows show an amount of 0
        // and leave the balance views untouched.
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal walletBalanceVal;
        try {
            // The wallet balance is taken to be the balance after this entry. If it is missing or
            // malformed, zero is used, and every opening balance derived from it shifts
            // accordingly.
            walletBalanceVal = new BigDecimal(walletBalance);
        } catch (Exception e) {
            walletBalanceVal = BigDecimal.ZERO;
        }

        // Wallet entries show a tinted local icon and no user line by default. The recharge branch
        // reverses both, because it loads a full-colour remote operator icon and shows the
        // recharged number.
        imgOperator.setColorFilter(Color.WHITE);
        tvUser.setVisibility(View.GONE);

        // Types 1 and 7 are recharges; every other type is a wallet entry
        if (transactionType.equals(Integer.valueOf(1).toString()) || TextFieldUtils.isCode(7, transactionType)) {
            tvUser.setVisibility(View.VISIBLE);
            imgOperator.setColorFilter(null);
            ViewGroup.LayoutParams params = imgOperator.getLayoutParams();
            // Layout params are in pixels, so the operator icon is 120 by 120 pixels whatever the
            // screen density.
            params.width = 120;
            params.height = 120;

            try {
                // Recharge rows take their amount from recharge_amount; the credit and debit
                // fields are not read for them.
                amount = new BigDecimal(rechargeAmount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            Date date = new Date();
            try {
                // Recharge rows use recharge_date instead of created_at and convert it to the same
                // display format as the other rows. If it fails to parse, the current time is
                // shown.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            tvDate.setText(currentDateString);

            AppHelper.loadImage(context, imgOperator, ApiUrls.operatorIconUrl + operatorIcon);
            tvUser.setText(number);
            tvTransactionType.setText(operatorName);
            tvRemarks.setText(apiMessage);

            BigDecimal commissionVal;
            try {
                commissionVal = new BigDecimal(commission);
            } catch (Exception e) {
                commissionVal = BigDecimal.ZERO;
            }

            BigDecimal surchargeVal;
            try {
                surchargeVal = new BigDecimal(surcharge);
            } catch (Exception e) {
                surchargeVal = BigDecimal.ZERO;
            }

            BigDecimal CRDRChange = BigDecimal.ZERO;
            BigDecimal amountWithCharge;
            BigDecimal closingBalance;

            // A positive surcharge is added to the amount. For a code-1 type the closing balance
            // is the wallet balance minus the surcharge, and for code 7 it is plus the surcharge.
            // For example, with amount 100, surcharge 2 and wallet balance 500 on code 1,
            // amountWithCharge is 102 and the closing balance is 498.
            if (surchargeVal.compareTo(BigDecimal.ZERO) == 1) {
                tvServiceCharge.setText(2132018199);
                UiUtils.setAmount(surchargeVal, 2, RoundingMode.HALF_UP, tvCharge);
                amountWithCharge = amount.add(surchargeVal);

                if (TextFieldUtils.isCode(1, transactionType)) {
                    closingBalance = walletBalanceVal.subtract(surchargeVal);
                } else if (TextFieldUtils.isCode(7, transactionType)) {
                    closingBalance = walletBalanceVal.add(surchargeVal);
                } else {
                    closingBalance = BigDecimal.ZERO;
                }
            } else {
                // Without a positive surcharge, the commission is shown instead and subtracted
                // from the amount. For example, with amount 100, commission 3 and wallet balance
                // 500 on code 1, amountWithCharge is 97 and the closing balance is 503. A type
                // that is neither code 1 nor code 7 gets a closing balance of zero.
                tvServiceCharge.setText(2132017387);
                UiUtils.setAmount(commissionVal, 2, RoundingMode.HALF_UP, tvCharge);
                amountWithCharge = amount.subtract(commissionVal);

                if (TextFieldUtils.isCode(1, transactionType)) {
                    closingBalance = walletBalanceVal.add(commissionVal);
                } else if (TextFieldUtils.isCode(7, transactionType)) {
                    closingBalance = walletBalanceVal.subtract(commissionVal);
                } else {
                    closingBalance = BigDecimal.ZERO;
                }
            }

            if (TextFieldUtils.isCode(1, rechargeStatus)) {
                // Recharge status code 1 and code 3 always make the change negative, meaning the
                // charged amount left the wallet.
                tvStatus.setText(2132018193);
                CRDRChange = amountWithCharge.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
            } else if (TextFieldUtils.isCode(2, rechargeStatus)) {
                tvStatus.setText(2132017536);

                // For status codes 2 and 4 the sign depends on the type. Type "1" is a debit of
                // amountWithCharge, while code 7 is a credit of the same size. Any other type
                // leaves the change at zero.
                if (transactionType.equals(Integer.valueOf(1).toString()))
                    CRDRChange = amountWithCharge.multiply(new BigDecimal(-1));
                else if (TextFieldUtils.isCode(7, transactionType))
                    CRDRChange = amountWithCharge;

                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
            } else if (TextFieldUtils.isCode(3, rechargeStatus)) {
                tvStatus.setText(2132017932);
                CRDRChange = amountWithCharge.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131100529));
            } else if (TextFieldUtils.isCode(4, rechargeStatus)) {
                tvStatus.setText(2132018095);

                if (transactionType.equals(Integer.valueOf(1).toString()))
                    CRDRChange = amountWithCharge.multiply(new BigDecimal(-1));
                else if (TextFieldUtils.isCode(7, transactionType))
                    CRDRChange = amountWithCharge;

                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099684));
            } else if (TextFieldUtils.isCode(5, rechargeStatus)) {
                // Status code 5 sets only the text and colour. The change stays zero, so the
                // opening and closing balances are shown as equal.
                tvStatus.setText(2132018115);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099794));
            }

            // The opening balance is recovered by undoing the change. With the surcharge example,
            // closing 498 and change -102 give 498 - (-102) = 600. With the commission example,
            // closing 503 and change -97 also give 600.
            BigDecimal tempClosingBalance = closingBalance.subtract(CRDRChange);

            RoundingMode roundingMode = RoundingMode.HALF_UP;
            UiUtils.setAmount(tempClosingBalance, 2, roundingMode, tvOpeningBalance);
            UiUtils.setAmount(closingBalance, 2, roundingMode, tvClosingBalance);

            // compareTo returns exactly 1, 0 or -1, so exactly one of these three cases runs. A
            // positive change is formatted with a "+" prefix and a " CR" suffix, zero is shown
            // plainly, and a negative change gets a " DR" suffix, each with matching colours.
            if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder("+"), " CR"));
                UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
            } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                UiUtils.setAmount(CRDRChange, 2, roundingMode, tvCRDRChange);
                UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
            } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder(), " DR"));
                UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
            }

            // For recharges the reference shown in the transaction number view is
            // operator_reference rather than utr_number.
            utrNumber = operatorReference;
        } else {
            if (TextFieldUtils.isCode(3, transactionType)) {
                // Code 3 takes its amount from request_amount and its date from request_date. The
                // balance change depends on request_status rather than on credit or debit fields.
                tvTransactionType.setText(2132017579);
                imgOperator.setImageResource(2131230984);

                try {
                    amount = new BigDecimal(requestAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                // Only request status code 2 moves money, crediting the full amount. Codes 3, 1
                // and 4 leave the change at zero, so the opening balance equals the closing
                // balance.
                BigDecimal CRDRChange = BigDecimal.ZERO;
                if (TextFieldUtils.isCode(2, status)) {
                    tvStatus.setText(2132017249);
                    tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
                    CRDRChange = amount;
                } else if (TextFieldUtils.isCode(3, status)) {
                    tvStatus.setText(2132018107);
                    tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
                } else if (TextFieldUtils.isCode(1, status)) {
                    tvStatus.setText(2132018040);
                    tvStatus.setTextColor(ColorCompat.getColor(context, 2131100529));
                } else if (TextFieldUtils.isCode(4, status)) {
                    tvStatus.setText(2132017536);
                    tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
                }

                BigDecimal closingBalance;
                // The balance fields do not apply a fallback amount when parsing fails. With
                // request amount 250, status code 2 and wallet balance 1000, the opening balance
                // is 750 and the change is passed as 250 with "+" and " CR".
                BigDecimal tempClosingBalance = walletBalanceVal.subtract(CRDRChange);

                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(tempClosingBalance, 2, roundingMode, tvOpeningBalance);

                // For every wallet entry the closing balance is simply the reported wallet
                // balance; only the opening balance is derived.
                closingBalance = walletBalanceVal;
                UiUtils.setAmount(closingBalance, 2, roundingMode, tvClosingBalance);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, roundingMode, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(4, transactionType)) {
                // Code 4 reads transfer_amount and transfer_date and shows member_name on the user
                // line. The direction of the money depends on transfer_status together with
                // whether downline_id equals AppHelper.userName.
                tvTransactionType.setText(2132017582);
                imgOperator.setImageResource(2131231055);

                try {
                    amount = new BigDecimal(transferAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transferDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);
                tvUser.setText(downlineCustomer);

                // A transfer to the current user is a credit, a transfer from the current user a debit
                BigDecimal CRDRChange = BigDecimal.ZERO;
                // Transfer status code 1 uses the direction rule above, while status code 0
                // reverses it. For example, with amount 500 and the downline being the user,
                // status 1 gives a change of +500 and status 0 gives -500. Any other status leaves
                // the change at zero.
                if (TextFieldUtils.isCode(1, transferStatus)) {
                    tvStatus.setText(2132017429);
                    if (downlineID.equals(AppHelper.userName))
                        CRDRChange = amount;
                    else
                        CRDRChange = amount.multiply(new BigDecimal(-1));

                    tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
                } else if (TextFieldUtils.isCode(0, transferStatus)) {
                    tvStatus.setText(2132017460);
                    if (downlineID.equals(AppHelper.userName))
                        CRDRChange = amount.multiply(new BigDecimal(-1));
                    else
                        CRDRChange = amount;

                    tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
                }

                BigDecimal closingBalance;
                // With change +500 and wallet balance 2000, the opening balance shown is 1500.
                BigDecimal tempClosingBalance = walletBalanceVal.subtract(CRDRChange);

                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(tempClosingBalance, 2, roundingMode, tvOpeningBalance);

                closingBalance = walletBalanceVal;
                UiUtils.setAmount(closingBalance, 2, roundingMode, tvClosingBalance);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, roundingMode, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, roundingMode, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(5, transactionType)) {
                // Code 5 holds either a credit or a debit. A positive credit_amount wins.
                // Otherwise debit_amount is used as a negative change, even when it is zero.
                tvTransactionType.setText(2132017720);
                imgOperator.setImageResource(2131231054);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal debit;
                try {
                    debit = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    debit = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange;
                // Because credit is tested first, a row carrying both a positive credit and a
                // positive debit is shown only as the credit.
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvStatus.setText(context.getResources().getString(2132017429));
                    tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
                    CRDRChange = amount;
                } else {
                    tvStatus.setText(context.getResources().getString(2132017460));
                    CRDRChange = debit.multiply(new BigDecimal(-1));
                    tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
                    // amount is switched to the positive debit so that the amount view shows, for
                    // example, "40" rather than "-40", while the sign stays in the change value.
                    amount = debit;
                }

                // With a debit of 40 and wallet balance 960, the change is -40 and the opening
                // balance is 960 - (-40) = 1000.
                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                // The closing balance is written directly with two decimals HALF_UP, without going
                // through UiUtils.setAmount.
                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    // currentDateString still holds the raw created_at value read from the map, so
                    // this parse works on server time, and its result then replaces the variable
                    // with the display text.
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(8, transactionType)) {
                // Code 8 always counts as a credit of credit_amount. For example, a credit of 150
                // on wallet balance 650 shows an opening balance of 500.
                tvTransactionType.setText(2132017334);
                imgOperator.setImageResource(2131231082);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                BigDecimal CRDRChange = amount;

                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(16, transactionType)) {
                // Code 16 always counts as a debit of debit_amount. The amount view shows the
                // positive figure while the change carries the minus sign.
                tvTransactionType.setText(2132017195);
                imgOperator.setImageResource(2131231022);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(2, transactionType)) {
                // Code 2 outside the recharge branch is a plain credit of credit_amount, labelled
                // with the same text resource that the recharge branch uses for commission.
                tvTransactionType.setText(2132017387);
                imgOperator.setImageResource(2131231073);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(6, transactionType)) {
                // Code 6 is a debit of debit_amount, labelled with the same text resource that the
                // recharge branch uses for a service charge.
                tvTransactionType.setText(2132018199);
                imgOperator.setImageResource(2131231139);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(9, transactionType)) {
                // Code 9 is a debit of debit_amount, so the opening balance is higher than the
                // wallet balance by that amount.
                tvTransactionType.setText(2132018096);
                imgOperator.setImageResource(2131230988);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(18, transactionType)) {
                // Code 18 is a credit of credit_amount. If credit_amount does not parse, both the
                // amount and the change are zero and the opening balance equals the wallet
                // balance.
                tvTransactionType.setText(2132017886);
                imgOperator.setImageResource(2131231005);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(19, transactionType)) {
                // Code 19 is a credit of credit_amount, with the same balance arithmetic as the
                // other credit branches.
                tvTransactionType.setText(2132018097);
                imgOperator.setImageResource(2131231009);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(10, transactionType)) {
                // Code 10 is a credit of credit_amount.
                tvTransactionType.setText(2132018098);
                imgOperator.setImageResource(2131230989);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(28, transactionType)) {
                // Code 28 is a credit of credit_amount.
                tvTransactionType.setText(2132017224);
                imgOperator.setImageResource(2131230983);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(29, transactionType)) {
                // Code 29 is a debit of debit_amount.
                tvTransactionType.setText(2132018179);
                imgOperator.setImageResource(2131231120);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(30, transactionType)) {
                // Code 30 carries both credit_amount and debit_amount and picks whichever is
                // larger.
                tvTransactionType.setText(2132017666);
                imgOperator.setImageResource(2131231085);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal debitAmountVal;
                try {
                    debitAmountVal = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    debitAmountVal = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange;

                // Here credit is compared with debit, not with zero. For example, credit 20
                // against debit 50 is shown as a 50 debit, and equal values such as 30 and 30 also
                // fall to the debit side.
                if (amount.compareTo(debitAmountVal) == 1) {
                    tvStatus.setText(2132017429);
                    tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
                    CRDRChange = amount;
                } else {
                    tvStatus.setText(2132017460);
                    CRDRChange = debitAmountVal.multiply(new BigDecimal(-1));
                    tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
                    amount = debitAmountVal;
                }

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(31, transactionType)) {
                // Code 31 is a debit of debit_amount and shares its icon resource with code 34.
                tvTransactionType.setText(2132017667);
                imgOperator.setImageResource(2131231062);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(17, transactionType)) {
                // Code 17 is a debit of debit_amount.
                tvTransactionType.setText(2132017904);
                imgOperator.setImageResource(2131231060);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(26, transactionType)) {
                // Code 26 is a credit of credit_amount.
                tvTransactionType.setText(2132017574);
                imgOperator.setImageResource(2131231134);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                BigDecimal CRDRChange = amount;
                tvStatus.setText(2132017429);
                tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(27, transactionType)) {
                // Code 27 is a debit of debit_amount.
                tvTransactionType.setText(2132017573);
                imgOperator.setImageResource(2131231133);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            } else if (TextFieldUtils.isCode(34, transactionType)) {
                // Code 34 is a debit of debit_amount and reuses the icon resource of code 31, but
                // with its own label.
                tvTransactionType.setText(2132017925);
                imgOperator.setImageResource(2131231062);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                tvStatus.setText(2132017460);
                BigDecimal CRDRChange = amount.multiply(new BigDecimal(-1));
                tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));

                BigDecimal openingBalance = walletBalanceVal.subtract(CRDRChange);
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                UiUtils.setAmount(openingBalance, 2, roundingMode, tvOpeningBalance);

                tvClosingBalance.setText(walletBalanceVal.setScale(2, RoundingMode.HALF_UP).toPlainString());

                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                tvDate.setText(currentDateString);

                if (CRDRChange.compareTo(BigDecimal.ZERO) == 1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == 0) {
                    UiUtils.setAmount(CRDRChange, 2, RoundingMode.HALF_UP, tvCRDRChange);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRIndicator);
                    UiUtils.setTextColor(context, 2131099796, tvCRDRChange);
                } else if (CRDRChange.compareTo(BigDecimal.ZERO) == -1) {
                    tvCRDRChange.setText(UiUtils.formatAmount(CRDRChange, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRIndicator);
                    UiUtils.setTextColor(context, android.R.color.holo_red_dark, tvCRDRChange);
                }
            }

            // Wallet entries show no reference number, whichever branch ran.
            utrNumber = "";
        }

        // amount holds the positive figure picked by the branch that ran, or zero if none ran. It
        // is rounded to two places with HALF_UP and then passed through UiUtils.stripZeros before
        // being printed in plain notation.
        tvAmount.setText(UiUtils.stripZeros(amount.setScale(2, RoundingMode.HALF_UP)).toPlainString());
        tvTransactionNumber.setText(utrNumber);

        return v;
    }

    /**
     * Beneficiary row for a BankAccount. It shows holder, bank, account number and IFSC, sets a
     * verification label, and wires the accept and reject buttons.
     */
    private View createRequestRow(int i) {
        // The local variable shadows the field with the same value, so the rest of the method
        // reads the context without the this qualifier.
        Context context = this.context;
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvName = v.findViewById(2131362901);
        TextView tvBankName = v.findViewById(2131362895);
        TextView tvAccountNumber = v.findViewById(2131362876);
        TextView tvIfscCode = v.findViewById(2131362954);
        Button btnAccept = v.findViewById(2131361991);
        Button btnReject = v.findViewById(2131361960);
        TextView tvStatus = v.findViewById(2131363067);

        final BankAccount beneficiary = (BankAccount) items.get(i);

        tvName.setText(beneficiary.accountHolderName);
        tvBankName.setText(beneficiary.bankName);
        tvAccountNumber.setText(beneficiary.accountNumber);
        tvIfscCode.setText(beneficiary.ifsc);

        // Only an isVerified value of exactly "1" shows the accept button. Any other value,
        // including an empty string, hides it and shows the other label in red.
        if (beneficiary.isVerified.equals("1")) {
            tvStatus.setText(2132018291);
            tvStatus.setTextColor(ColorCompat.getColor(context, 2131099796));
            btnAccept.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setText(2132017879);
            tvStatus.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
            btnAccept.setVisibility(View.GONE);
        }

        // Both buttons share one listener class: tag 0 is attached to accept and tag 1 to reject,
        // and each carries the same beneficiary object.
        btnAccept.setOnClickListener(new ApproveRejectListener(this, beneficiary, 0));

        btnReject.setOnClickListener(new ApproveRejectListener(this, beneficiary, 1));

        ViewHelper.addClickEffect(btnAccept, btnReject);
        return v;
    }

    /**
     * Starts the RequestCriteria screen with the given ServiceStatus stored under the extra key
     * "ServiceStatus". The activity is started through host, so host must be an OffersActivity
     * when this is called.
     */
    public final void openRequestCriteria(ServiceStatus sInfo) {
        Intent intent = new Intent(context, RequestCriteria.class);
        intent.putExtra("ServiceStatus", sInfo);
        ((OffersActivity) host).startActivity(intent);
    }

    /**
     * Key and value row for StringPair items. The background colour comes from a hosting
     * PlansActivity.
     */
    private View createPlanOptionRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);

        TextView tvValue = v.findViewById(2131363003);
        TextView tvKey = v.findViewById(2131362933);
        LinearLayout ln = v.findViewById(2131362389);

        ln.setBackgroundColor(((PlansActivity) host).operatorColor);

        final StringPair option = (StringPair) items.get(i);
        tvKey.setText(option.key);
        tvValue.setText(option.value);

        // The listener receives the value and key text views, in that order, with tag 3, so it
        // reads the displayed strings rather than the StringPair.
        v.setOnClickListener(new DialogButtonListener(this, tvValue, tvKey, 3));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Single-text row for BankInfo items. A tap hands the record to RowActionClickListener with
     * tag 6.
     */
    private View createBanksRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText = v.findViewById(2131362908);
        final BankInfo record = (BankInfo) items.get(i);
        tvText.setText(record.text);
        v.setOnClickListener(new RowActionClickListener(6, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Two-line row for NamedValue items, with text on the first line and key on the second. A tap
     * hands the record over with tag 18.
     */
    private View createValueRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText = v.findViewById(2131363078);
        final TextView tvText2 = v.findViewById(2131363079);
        final NamedValue record = (NamedValue) items.get(i);
        tvText.setText(record.text);
        tvText2.setText(record.key);
        v.setOnClickListener(new RowActionClickListener(18, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Single-line row showing NamedItem.name. A tap hands the record over with tag 19.
     */
    private View createSpinnerRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText = v.findViewById(2131362908);
        final NamedItem record = (NamedItem) items.get(i);
        tvText.setText(record.name);
        v.setOnClickListener(new RowActionClickListener(19, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Three-line row for ProfileDetails showing first name, last name and email. A tap hands the
     * record over with tag 20.
     */
    private View createProfileRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText1 = v.findViewById(2131362971);
        final TextView tvText2 = v.findViewById(2131362933);
        final TextView tvText3 = v.findViewById(2131362880);
        final ProfileDetails record = (ProfileDetails) items.get(i);
        tvText1.setText(record.firstName);
        tvText2.setText(record.lastName);
        tvText3.setText(record.email);
        v.setOnClickListener(new RowActionClickListener(20, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Row for ShareRecord items. The middle line combines the url, the image url and a string
     * resource taken from a hosting SelectOTTPlan.
     */
    private View createShareRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText1 = v.findViewById(2131363004);
        final TextView tvText2 = v.findViewById(2131362935);
        final TextView tvText3 = v.findViewById(2131362880);
        final ShareRecord record = (ShareRecord) items.get(i);
        tvText1.setText(record.body);
        // The result reads "url [imageUrl text]": a space separates the image url from the
        // resource text, and the whole suffix is wrapped in square brackets.
        tvText2.setText(record.url + " [" + record.imageUrl + " " + ((SelectOTTPlan) host).getResources().getString(2132017458) + "]");
        tvText3.setText(record.code);
        v.setOnClickListener(new RowActionClickListener(21, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Icon and name row for ImageTextItem. The icon comes from ApiUrls.operatorIconUrl plus the
     * item's image name, and a tap hands the record over with tag 22.
     */
    private View createSimpleIconRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        ImageView imgIcon = v.findViewById(2131362587);
        final TextView tvText = v.findViewById(2131362982);
        final ImageTextItem record = (ImageTextItem) items.get(i);
        tvText.setText(record.name);
        AppHelper.loadImage(context, imgIcon, ApiUrls.operatorIconUrl + record.image);
        v.setOnClickListener(new RowActionClickListener(22, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Row for the app.home.ui ServiceStatus model, which is a different class from the app.network
     * ServiceStatus imported at the top, so the fully qualified name is needed here.
     */
    private View createListRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText1 = v.findViewById(2131362971);
        final TextView tvText2 = v.findViewById(2131362933);
        final app.home.ui.ServiceStatus record = (app.home.ui.ServiceStatus) items.get(i);
        tvText1.setText(record.name);
        tvText2.setText(record.type);
        v.setOnClickListener(new RowActionClickListener(23, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Capsule row for LabeledValue items, showing only the label. A tap hands the whole value over
     * with tag 24.
     */
    private View createNumberCapsuleRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvCapsule = v.findViewById(2131363035);
        CardView cardView = v.findViewById(2131362020);
        // Cards alternate between two colour resources by position parity, so positions 0, 2 and 4
        // share one colour and 1, 3 and 5 the other.
        int colorID = (i % 2 == 0) ? 2131099711 : 2131099714;
        cardView.setBackgroundColor(ColorCompat.getColor(context, colorID));

        final LabeledValue value = (LabeledValue) items.get(i);
        tvCapsule.setText(value.label);
        v.setOnClickListener(new RowActionClickListener(24, this, value));
        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Price row for OperatorInfo. Its name field is read as the price and its status field as an
     * extra amount. When the extra is positive, the sum is shown in a second, struck-through view.
     */
    private View createOperatorRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvText2 = v.findViewById(2131362979);
        final TextView tvText1 = v.findViewById(2131362880);
        final TextView tvText3 = v.findViewById(2131363027);
        final TextView tvText4 = v.findViewById(2131363049);

        // Both views get only the strike-through flag; setPaintFlags replaces any other paint
        // flags the layout had set.
        tvText3.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvText4.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        final OperatorInfo record = (OperatorInfo) items.get(i);
        tvText2.setText(record.code);
        BigDecimal amount;
        try {
            // A non-numeric name yields a price of zero rather than an error.
            amount = new BigDecimal(record.name);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        // Zero is rebuilt with scale 0 so that it prints as "0" whatever scale the input had.
        // Other values drop trailing zeros, so "199.00" prints as "199" and "199.50" prints as
        // "199.5".
        tvText1.setText((amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                : amount.stripTrailingZeros()).toPlainString());

        BigDecimal extra;
        try {
            extra = new BigDecimal(record.status);
        } catch (Exception e) {
            extra = BigDecimal.ZERO;
        }
        // Only a strictly positive extra shows the sum. For example, 199 plus 20 shows "219".
        // Zero, negative or unparsable extras hide both struck-through views.
        if (extra.compareTo(BigDecimal.ZERO) == 1) {
            BigDecimal total = amount.add(extra);
            tvText4.setText((total.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                    : total.stripTrailingZeros()).toPlainString());
        } else {
            tvText3.setVisibility(View.GONE);
            tvText4.setVisibility(View.GONE);
        }
        // The listener gets the code view and the price view with tag 4, so it reads the formatted
        // price text, for example "199" rather than "199.00".
        v.setOnClickListener(new DialogButtonListener(this, tvText2, tvText1, 4));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Icon and name row for IconItem. The icon address is ApiConfig.iconBaseUrl plus the image
     * name, and a tap hands the record over with tag 28.
     */
    private View createQRViewRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final ImageView imgText = v.findViewById(2131362338);
        final TextView tvText = v.findViewById(2131362888);

        final IconItem record = (IconItem) items.get(i);
        tvText.setText(record.name);
        AppHelper.loadImage(context, imgText, ApiConfig.iconBaseUrl + record.image);
        v.setOnClickListener(new RowActionClickListener(28, this, record));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Read-only fund request row. It shows the amount with a rupee sign, the transaction number,
     * both banks and the remark, and sets no click listener.
     */
    private View createFundRequestItemRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvAmount = v.findViewById(2131362880);
        TextView tvTxnNo = v.findViewById(2131363055);
        TextView tvFromBank = v.findViewById(2131362943);
        TextView tvToBank = v.findViewById(2131363045);
        TextView tvStatus = v.findViewById(2131363036);
        TextView txtRemarks = v.findViewById(2131363020);

        FundRequestItem report = (FundRequestItem) items.get(i);
        tvAmount.setText("\u20B9 " + report.amount);
        tvTxnNo.setText("Tx. No. " + report.transactionNumber);
        tvFromBank.setText(report.fromBank);
        tvToBank.setText(report.toBank);
        txtRemarks.setText(report.remark);
        String status = report.status;
        // Status "2", "3", "1" and "4" each get their own text, with colours read through host, so
        // host must be a FundRequestSummary. Other values leave the status view as the layout
        // defines it.
        if (status.equals(Integer.valueOf(2).toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources().getColor(2131099796));
            tvStatus.setText(2132017249);
        } else if (status.equals(Integer.valueOf(3).toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(2132018107);
        } else if (status.equals(Integer.valueOf(1).toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources().getColor(2131100529));
            tvStatus.setText(2132018040);
        } else if (status.equals(Integer.valueOf(4).toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(2132017536);
        }

        return v;
    }

    /**
     * Member credit and debit row built from a HashMap. It shows the member name, date and a
     * prefixed amount, plus a credit or debit label chosen by status.
     */
    private View createFundRequestRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvUserName = v.findViewById(2131362964);
        TextView tvAmount = v.findViewById(2131362880);
        TextView tvDate = v.findViewById(2131362930);
        TextView tvStatus = v.findViewById(2131363036);

        // In the self report, the amount text is black and the row is not clickable. Otherwise the
        // layout's colour stays and a tap hands the map over with tag 29.
        if (((MemberCreditDebit) host).isSelfReport)
            tvAmount.setTextColor(Color.BLACK);

        HashMap<String, String> details = (HashMap<String, String>) items.get(i);
        tvUserName.setText(details.get("member_name"));
        tvDate.setText(details.get("date"));
        tvAmount.setText(((MemberCreditDebit) host).getResources().getString(2132018126) + " " + details.get("amount"));

        int color;
        // Only status "1" counts as credit; any other value is shown as debit. A missing status
        // key gives null and throws here.
        if (details.get("status").equals("1")) {
            tvStatus.setText(2132017429);
            color = 2131099796;
        } else {
            tvStatus.setText(2132017460);
            color = android.R.color.holo_red_dark;
        }
        tvStatus.setTextColor(ColorCompat.getColor(context, color));

        if (!((MemberCreditDebit) host).isSelfReport) {
            v.setOnClickListener(new RowActionClickListener(29, this, details));

            ViewHelper.addClickEffect(v);
        }
        return v;
    }

    /**
     * Wallet top-up row built from a JSONObject. It shows the amount, a date and either bank
     * details or transfer details, depending on transaction_type.
     */
    private View createWalletTopupRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvAmount = v.findViewById(2131362880);
        TextView tvTxnNo = v.findViewById(2131363055);
        TextView tvFromBank = v.findViewById(2131362943);
        TextView tvToBank = v.findViewById(2131363045);
        TextView tvStatus = v.findViewById(2131363036);
        TextView tvDate = v.findViewById(2131363020);
        RelativeLayout relFromBank = v.findViewById(2131362849);
        TextView tvFromLabel = v.findViewById(2131362868);
        // Every text view is cleared first. If a JSON key is missing and the catch below runs, the
        // row then shows blanks rather than the layout's own placeholder text.
        tvAmount.setText("");
        tvTxnNo.setText("");
        tvFromBank.setText("");
        tvToBank.setText("");
        tvStatus.setText("");
        tvDate.setText("");

        JSONObject jsonObject = (JSONObject) items.get(i);
        try {
            // Every getString call here throws JSONException on a missing key, so all of these
            // keys must exist, including those whose values are not kept. Otherwise the amount,
            // date and status are never filled.
            String creditAmount = jsonObject.getString("credit_amount");
            String debitAmount = jsonObject.getString("debit_amount");
            String transactionType = jsonObject.getString("transaction_type");
            jsonObject.getString("remark");
            String createdAt = jsonObject.getString("created_at");
            jsonObject.getString("fund_transfer_id");
            jsonObject.getString("fund_request_id");
            jsonObject.getString("downline_id");
            jsonObject.getString("downline_customer");
            String transfererId = jsonObject.getString("transferer_id");
            String transferer = jsonObject.getString("transferer");
            jsonObject.getString("payment_mode");
            String utrNumber = jsonObject.getString("utr_number");
            jsonObject.getString("upi_txn_id");
            jsonObject.getString("upi_app_name");
            jsonObject.getString("from_bank_id");
            String fromBank = jsonObject.getString("from_bank");
            String toBank = jsonObject.getString("to_bank");

            BigDecimal credit;
            try {
                credit = new BigDecimal(creditAmount);
            } catch (Exception e) {
                credit = BigDecimal.ZERO;
            }
            BigDecimal shownAmount;
            try {
                shownAmount = new BigDecimal(debitAmount);
            } catch (Exception e) {
                shownAmount = BigDecimal.ZERO;
            }
            // The debit is shown unless the credit is positive. For example, credit "0" with debit
            // "150.50" shows "₹ 150.5", and credit "200.00" shows "₹ 200".
            if (credit.compareTo(BigDecimal.ZERO) == 1) {
                shownAmount = credit;
            }
            tvAmount.setText("\u20B9 " + (shownAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                    : shownAmount.stripTrailingZeros()).toPlainString());

            String dateText;
            // Unlike the ledger rows, an unparsable date here gives an empty date text instead of
            // the current time.
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
                dateText = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            } catch (Exception e) {
                e.printStackTrace();
                dateText = "";
            }
            tvDate.setText(dateText);

            // Transaction type "3" shows the UTR number and both bank names. Type "4" hides the
            // from-bank block and shows who moved the money. Other types show only the amount and
            // date.
            if (transactionType.equals(Integer.valueOf(3).toString())) {
                tvTxnNo.setText("Tx. No. " + utrNumber);
                tvFromBank.setText(fromBank);
                tvToBank.setText(toBank);
                tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(2131099796));
                tvStatus.setText(2132017249);
            } else if (transactionType.equals(Integer.valueOf(4).toString())) {
                tvTxnNo.setText("FUND TRANSFER");
                relFromBank.setVisibility(View.GONE);
                // The same positive-credit test chooses both the status text and the "Credited
                // by:" or "Debited by:" label, so the two always agree.
                if (credit.compareTo(BigDecimal.ZERO) == 1) {
                    tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(2131099796));
                    tvStatus.setText(2132017429);
                } else {
                    tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(2132017460);
                }
                String label;
                if (credit.compareTo(BigDecimal.ZERO) == 1) {
                    label = "Credited by:";
                } else {
                    label = "Debited by:";
                }
                tvFromLabel.setText(label);
                // A transferer id of "1" is displayed as "ADMIN" instead of the transferer's name.
                tvFromBank.setText(transfererId.equals("1") ? "ADMIN" : transferer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * The recycled view argument is not used: every call inflates and fills a new row. Each
     * builder reads only items.get(i) and, for some types, fields of host.
     */
    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        switch (viewType) {
            case 1:
                return createImageRow(i);
            case 2:
                return createRequestRow(i);
            case 3:
                return createBanksRow(i);
            case 4:
                return createTransactionRow(i);
            case 5:
                return createStatusRow(i);
            case 6:
                return createPlanRow(i);
            case 0:
                return createHtmlRow(i);
            case 7:
                return createPlanOptionRow(i);
            case 8:
                return createValueRow(i);
            case 9:
                return createSpinnerRow(i);
            case 10:
                return createProfileRow(i);
            case 11:
                return createShareRow(i);
            case 12:
                return createSimpleIconRow(i);
            case 13:
                return createListRow(i);
            case 14:
                return createNumberCapsuleRow(i);
            case 15:
                return createOperatorRow(i);
            case 16:
                return createQRViewRow(i);
            case 17:
                return createFundRequestItemRow(i);
            case 18:
                return createFundRequestRow(i);
            case 19:
                return createLedgerRow(i);
            case 20:
                return createWalletTopupRow(i);
            case 21:
                return createAppShortcutRow(i);
            case 22:
                return createBankRow(i);
            case 23:
                return createBankAccountRow(i);
            case 24:
                return createDisputeRow(i);
            case 25:
                return createPackageRow(i);
            // Any viewType above 25, or below 0, builds package option rows, which cast host to
            // Packages.
            default:
                return createPackageOptionRow(i);
        }
    }

    /**
     * Customer bank account row. It shows holder, bank, account type, number, IFSC, branch and
     * mobile, and wires the proof, update and delete buttons according to verification status.
     */
    private View createBankAccountRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);

        TextView txtName = v.findViewById(2131362875);
        TextView tvText3 = v.findViewById(2131362895);
        TextView tvStatus = v.findViewById(2131362877);
        TextView tvText2 = v.findViewById(2131362876);
        TextView tvText4 = v.findViewById(2131362954);
        TextView txtBranch = v.findViewById(2131362903);
        TextView tvText5 = v.findViewById(2131362969);
        Button btnProof = v.findViewById(2131361961);
        Button btnUpdate = v.findViewById(2131361997);
        Button btnDelete = v.findViewById(2131361984);

        final BankAccount record = (BankAccount) items.get(i);
        txtName.setText(record.accountHolderName);
        tvText3.setText(record.bankName);

        // Account type "1" and "2" each show a label. Any other value clears the view, so a stale
        // label never shows.
        if (record.accountType.equals(Integer.valueOf(1).toString())) {
            tvStatus.setText(2132018132);
        } else if (!record.accountType.equals(Integer.valueOf(2).toString())) {
            tvStatus.setText("");
        } else {
            tvStatus.setText(2132017445);
        }

        tvText2.setText(record.accountNumber);
        tvText4.setText(record.ifsc);
        txtBranch.setText(record.branch);
        tvText5.setText(record.mobileNumber);

        // Status "1" means the account is done: the proof button is hidden and the update button
        // is disabled and relabelled. Whether delete appears depends on the hosting CustomerBanks.
        if (record.status.equals("1")) {
            btnProof.setVisibility(View.GONE);
            btnUpdate.setEnabled(false);
            btnUpdate.setText(2132018291);
            btnUpdate.setBackgroundColor(ColorCompat.getColor(context, 2131099796));

            // On the settlement screen a verified account offers delete instead of the disabled
            // update button. Elsewhere the disabled update button stays visible and delete is
            // hidden.
            if (((CustomerBanks) host).isSettlement) {
                btnUpdate.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnUpdate.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
            }
        } else {
            // An unverified account gets the proof button and an enabled update button, never a
            // delete button.
            btnProof.setVisibility(View.VISIBLE);
            btnUpdate.setEnabled(true);
            btnUpdate.setText(2132018292);
            btnUpdate.setBackgroundColor(ColorCompat.getColor(context, 2131099713));
            btnDelete.setVisibility(View.GONE);
        }

        // Tags 0, 1 and 2 tell the shared listener class which button was pressed. Each carries
        // the same record.
        btnProof.setOnClickListener(new BankActionClickListener(this, record, 0));
        btnUpdate.setOnClickListener(new BankActionClickListener(this, record, 1));
        btnDelete.setOnClickListener(new BankActionClickListener(this, record, 2));

        ViewHelper.addClickEffect(btnProof, btnUpdate, btnDelete);
        return v;
    }

    /**
     * Company bank details row for ServiceRecord items, whose fields are reused: operatorCode
     * holds the bank name, operatorName the account name, number the account number and imageName
     * the account type.
     */
    private View createBankRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final TextView tvBank = v.findViewById(2131362898);
        final TextView tvAccountName = v.findViewById(2131362871);
        final TextView tvAccountNumber = v.findViewById(2131362870);
        TextView tvAccountTypeLabel = v.findViewById(2131362873);
        TextView tvBankStatus = v.findViewById(2131362872);
        TextView tvBranchLabel = v.findViewById(2131362904);
        TextView tvBranch = v.findViewById(2131362903);
        TextView tvIFSC = v.findViewById(2131362954);
        final ImageButton btnBank = v.findViewById(2131362317);
        final ImageView imgBank = v.findViewById(2131362358);
        // The labels are built from string resources of the hosting BankDetails with a colon
        // appended, so host must be a BankDetails.
        tvAccountTypeLabel.setText(((BankDetails) host).getResources().getString(2132017201) + ":");
        tvBranchLabel.setText(((BankDetails) host).getResources().getString(2132017297) + ":");

        final ServiceRecord record = (ServiceRecord) items.get(i);
        tvBank.setText(record.operatorCode);
        tvAccountName.setText(record.operatorName);
        tvAccountNumber.setText(record.number);

        // Only imageName values "1" and "2" set the account type text. Any other value leaves the
        // layout's text in place.
        if (record.imageName.equals(Integer.valueOf(1).toString())) {
            tvBankStatus.setText(2132018132);
        } else if (record.imageName.equals(Integer.valueOf(2).toString())) {
            tvBankStatus.setText(2132017445);
        }

        tvBranch.setText(record.branch);
        tvIFSC.setText(record.ifsc);

        // The listener gets the record and the account type view with tag 6.
        btnBank.setOnClickListener(new DialogButtonListener(this, record, tvBankStatus, 6));

        ViewHelper.addClickEffect(btnBank);

        // Two bank names, compared after trimming and ignoring case, get a bundled logo. Every
        // other bank shows its name as text and hides the image view.
        if (record.operatorCode.trim().equalsIgnoreCase("ICICI Bank"))
            imgBank.setImageResource(2131231084);
        else if (record.operatorCode.trim().equalsIgnoreCase("Kotak Mahindra Bank"))
            imgBank.setImageResource(2131231087);
        else {
            tvBank.setVisibility(View.VISIBLE);
            imgBank.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Package service row built from a PackageGroup. It shows the service icon and name, and a
     * tick when the hosting EditPackage has recorded a change at this position.
     */
    private View createPackageRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        ImageView icon = v.findViewById(2131362306);
        TextView tvService = v.findViewById(2131362825);
        ImageView imgTick = v.findViewById(2131362344);

        PackageGroup group = (PackageGroup) items.get(i);
        ServiceStatus service = group.service;

        AppHelper.loadImage(context, icon, ApiUrls.serviceIconUrl + service.image);
        tvService.setText(service.serviceName);
        // The check uses the row position, so the recorded indexes stay valid only while the item
        // order is unchanged.
        if (((EditPackage) host).changedServiceIndexes.contains(i))
            imgTick.setVisibility(View.VISIBLE);
        else
            imgTick.setVisibility(View.GONE);

        // Both the service and its group go to the listener with tag 7.
        v.setOnClickListener(new DialogButtonListener(this, service, group, 7));

        ViewHelper.addClickEffect(v);
        return v;
    }

    /**
     * Dispute row for ItemRecord, whose fields are reused: serviceName is the transaction id,
     * color the date, category the transaction number, serviceCode the operator, imageName the
     * remarks and number the status. No click listener is attached.
     */
    private View createDisputeRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvTxnID = v.findViewById(2131363054);
        TextView tvStatus = v.findViewById(2131363036);
        TextView tvDate = v.findViewById(2131362930);
        TextView tvTxnNo = v.findViewById(2131362965);
        TextView tvOperator = v.findViewById(2131362879);
        TextView tvRemarks = v.findViewById(2131362917);

        ItemRecord record = (ItemRecord) items.get(i);
        tvTxnID.setText("Tx. ID " + record.serviceName);
        tvDate.setText(record.color);
        tvTxnNo.setText(record.category);
        tvOperator.setText(record.serviceCode);
        tvRemarks.setText(record.imageName);
        String status = record.number;
        // Status values "3", "2" and "1" are compared ignoring case, and each sets text, colour
        // and background. Colours are read through host, which must be a DisputeSummary.
        if (status.equalsIgnoreCase(Integer.valueOf(3).toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(2131099796));
            tvStatus.setText(2132018039);
            tvStatus.setBackgroundResource(2131230964);
        } else if (status.equalsIgnoreCase(Integer.valueOf(2).toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(2131100529));
            tvStatus.setText(2132018040);
            tvStatus.setBackgroundResource(2131231275);
        } else if (status.equalsIgnoreCase(Integer.valueOf(1).toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(2131100529));
            tvStatus.setText(2132017932);
            tvStatus.setBackgroundResource(2131231275);
        }

        return v;
    }

    /**
     * Package row showing an AccountInfo name, with update and delete buttons.
     */
    private View createPackageOptionRow(int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);

        TextView tvText4 = v.findViewById(2131362989);
        Button btnUpdate = v.findViewById(2131361961);
        Button btnDelete = v.findViewById(2131361979);

        // Outside edit mode the buttons are hidden, but their listeners are still attached below,
        // so showing them later needs no rebinding.
        if (!((Packages) host).editMode) {
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }

        final AccountInfo record = (AccountInfo) items.get(i);
        tvText4.setText(record.name);

        // Tag 0 marks update and tag 1 marks delete for the same record.
        btnUpdate.setOnClickListener(new PackageEditClickListener(this, record, 0));

        btnDelete.setOnClickListener(new PackageEditClickListener(this, record, 1));

        ViewHelper.addClickEffect(btnUpdate, btnDelete);
        return v;
    }

    /**
     * App shortcut row for app.network ServiceStatus items. It shows the service icon, name and
     * type label, plus a switch that reflects whether a launcher shortcut with this service's id
     * is already pinned.
     */
    private View createAppShortcutRow(final int i) {
        View v = LayoutInflater.from(context).inflate(this.layoutId, null);
        final ImageView imgView = v.findViewById(2131362306);
        Switch swchShortcut = v.findViewById(2131362788);
        final TextView tvTitle = v.findViewById(2131363033);
        TextView tvNumber = v.findViewById(2131363034);

        final ServiceStatus serviceStatus = (ServiceStatus) items.get(i);
        AppHelper.loadImage(context, imgView, ApiUrls.serviceIconUrl + serviceStatus.image);
        tvTitle.setText(serviceStatus.serviceName);
        String type = serviceStatus.type;
        // Only types "1", "2" and "4" set a label; other types leave the layout's text.
        if (type.equals("1")) tvNumber.setText(2132018071);
        else if (type.equals("2")) tvNumber.setText(2132017285);
        else if (type.equals("4")) tvNumber.setText(2132018284);

        Context shortcutsContext = (AppShortcuts) host;
        // The id must match the one used when the shortcut was created. For example, service id 12
        // gives "service_12".
        String shortcutId = "service_" + serviceStatus.serviceId;
        MultiTypeListAdapter shortcutAdapter = AppShortcuts.shortcutAdapter;

        // A service that is already pinned to the launcher cannot be pinned again
        boolean pinned = false;
        // ShortcutManager exists only from API 26. On older devices the list is never read, so
        // pinned stays false and the switch is always offered.
        if (Build.VERSION.SDK_INT >= 26) {
            // getSystemService on host means host must be the AppShortcuts activity.
            List<ShortcutInfo> pinnedShortcuts = shortcutsContext.getSystemService(ShortcutManager.class).getPinnedShortcuts();
            if (pinnedShortcuts != null) {
                Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId().equals(shortcutId)) {
                        pinned = true;
                        break;
                    }
                }
            }
        }

        // A pinned shortcut leaves the switch on and disabled. An unpinned one leaves it off and
        // enabled, so only the off-to-on change can reach the listener.
        if (pinned) {
            swchShortcut.setChecked(true);
            swchShortcut.setEnabled(false);
        } else {
            swchShortcut.setChecked(false);
            swchShortcut.setEnabled(true);
        }

        // The listener is attached after setChecked, so the initial state set above does not fire
        // it.
        swchShortcut.setOnCheckedChangeListener(new ServiceShortcutListener(this, serviceStatus, imgView));

        return v;
    }

    /**
     * Callback for a request result delivered as JSON text. Errors are ignored entirely.
     */
    @Override
    public final void onValueChanged(String text, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObjResult = new JSONObject(text);
                String status = jsonObjResult.getString("status");
                String message = jsonObjResult.getString("message");
                // Only status "1" is treated as success. It shows the server message with toast
                // kind 2 and asks the hosting AEPSBeneficiaries to reload its list, so host must
                // be that activity. Any other status only shows the message with kind 3. A reply
                // missing "status" or "message" throws and is caught below, so no toast appears.
                if (status.equals("1")) {
                    AppHelper.showStatusToast(context, 2, message);
                    AEPSBeneficiaries beneficiaries = (AEPSBeneficiaries) host;
                    int defaultStatus = AEPSBeneficiaries.defaultStatus;
                    beneficiaries.loadBeneficiaries();
                } else
                    AppHelper.showStatusToast(context, 3, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
