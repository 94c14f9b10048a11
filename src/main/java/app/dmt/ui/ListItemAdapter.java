/*
 * A single ArrayAdapter whose mode, fixed at construction, selects one of four row-binding
 * branches, a filter choice and a response handler. getView casts each list element to the type
 * for its mode (CommissionItem, UserDetails, FundTransferItem or Commission), fills the row's
 * views and attaches click objects that receive this adapter. As a ValueChangeListener it also
 * receives string responses: in mode 0 a JSON status object about a beneficiary action, and in any
 * other mode a JSON array of slabs that is shown in a dialog. The host activity is cast to a
 * concrete screen class depending on mode, so mode and host must be chosen together.
 */
package app.dmt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.fennotro.banking.dmt.DMTBeneficiaries;
import com.fennotro.banking.dmt.DMTVerificationCode;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;

import app.network.AppHelper;
import app.network.UserDetails;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.Commission;
import app.listeners.FundTransferItem;
import models.CommissionItem;
import app.text2.UiUtils;
import ui.ViewHelper;
import actions.ClickListener;
import filters.ListFilter;

public final class ListItemAdapter extends ArrayAdapter implements ValueChangeListener {

    /**
     * Lazily built ListFilter for modes 1 to 3, reused on later getFilter calls; the general
     * constructor leaves it null, and it is only replaced while null.
     */
    public Object cachedFilter;
    /**
     * Same list passed to the superclass; getView indexes it by position and casts each element to
     * the row type of the current mode.
     */
    public final ArrayList items;
    /**
     * Layout inflated for every row in getView.
     */
    public final int layoutResId;

    /**
     * Owning screen, cast to DMTBeneficiaries, FundTransfer or MyCommission depending on mode, so
     * a host of the wrong class fails with ClassCastException when that branch runs.
     */
    public final AppCompatActivity host;
    /**
     * 0 binds beneficiary rows, 1 UserDetails rows, 2 fund transfer rows; any other value takes
     * the commission branch in getView, and every non-zero value takes the slab dialog in
     * onValueChanged.
     */
    public final int mode;
    public final Context context;

    /**
     * Beneficiary-list constructor: fixes mode 0 and a fixed layout, which goes both to the
     * superclass and to layoutResId.
     */
    public ListItemAdapter(DMTBeneficiaries context, Context baseContext, ArrayList list) {
        super(baseContext, 2131558640, list);
        this.mode = 0;
        this.host = context;
        this.cachedFilter = "";
        this.context = baseContext;
        this.layoutResId = 2131558640;
        this.items = list;
    }

    /**
     * General constructor: i is the row layout and i2 the mode; cachedFilter stays null, so
     * getFilter builds its ListFilter on first use.
     */
    public ListItemAdapter(AppCompatActivity context, Context baseContext, int i, ArrayList list, int i2) {
        super(baseContext, i, list);
        this.mode = i2;
        this.host = context;
        this.context = baseContext;
        this.layoutResId = i;
        this.items = list;
    }

    @Override
    public final Filter getFilter() {
        // Modes 1, 2 and 3 each build ListFilter through a different constructor overload; any
        // other mode keeps the ArrayAdapter filter.
        switch (mode) {
            case 1: 
                // Created once and cached, so repeated calls in the same mode return the same
                // filter instance.
                if (cachedFilter == null) {
                    cachedFilter = new ListFilter(this);
                }
                return (ListFilter) cachedFilter;
            case 2: 
                if (cachedFilter == null) {
                    cachedFilter = new ListFilter(this, 0);
                }
                return (ListFilter) cachedFilter;
            case 3: 
                if (cachedFilter == null) {
                    cachedFilter = new ListFilter(this, null);
                }
                return (ListFilter) cachedFilter;
            default:
                return super.getFilter();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every branch inflates a new row from layoutResId with no parent view, binds the element
        // at position and returns that row.
        View comissionView;
        ArrayList arrayList = this.items;
        int i2 = this.layoutResId;
        Context context = this.context;
        switch (mode) {
            case 0: 
                View inflate = LayoutInflater.from(context).inflate(i2, null);
                // Despite the view names, mode 0 rows show a CommissionItem's beneficiaryName,
                // beneficiaryId, accountNumber, ifsc and bank.
                TextView commissionOperatorView = inflate.findViewById(2131362901);
                TextView commissionServiceTypeView = inflate.findViewById(2131362900);
                TextView commissionSurchargeView = inflate.findViewById(2131362876);
                TextView commissionTypeView = inflate.findViewById(2131362954);
                TextView commissionPayoutTypeView = inflate.findViewById(2131362895);
                comissionView = inflate.findViewById(2131361984);
                Button commissionViewButton = inflate.findViewById(2131361960);

                final CommissionItem commissionItem = (CommissionItem) arrayList.get(position);

                commissionOperatorView.setText(commissionItem.beneficiaryName);
                commissionServiceTypeView.setText(commissionItem.beneficiaryId);
                commissionSurchargeView.setText(commissionItem.accountNumber);
                commissionTypeView.setText(commissionItem.ifsc);
                commissionPayoutTypeView.setText(commissionItem.bank);

                // The row body's action receives the whole item, while the button's action
                // receives the view that shows the beneficiary id.
                comissionView.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(7, this, commissionItem));
                commissionViewButton.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(8, this, commissionServiceTypeView));

                ViewHelper.applyPressEffect(commissionViewButton, comissionView);
                return inflate;
            case 1: 
                View listItem = LayoutInflater.from(context).inflate(i2, null);
                TextView mobileView = listItem.findViewById(2131362964);
                TextView pincodeView = listItem.findViewById(2131362934);
                CardView cardView = listItem.findViewById(2131362020);

                // Card background alternates by row parity: positions 0 and 2 take the first
                // color, positions 1 and 3 the second.
                int mod = position % 2;
                int bgColor = mod == 0 ? 2131099711 : 2131099714;
                cardView.setBackgroundColor(ContextCompat.getColor(context, bgColor));

                final UserDetails item = (UserDetails) arrayList.get(position);
                // Mobile and address share one text view, separated by a single space.
                mobileView.setText(item.mobile + " " + item.address);
                pincodeView.setText(item.pincode);

                listItem.setOnClickListener(new ClickListener(2, this, item));

                ViewHelper.applyPressEffect(listItem);
                return listItem;
            case 2: 
                View transactionView = LayoutInflater.from(context).inflate(i2, null);
                TextView transactionTitleView = transactionView.findViewById(2131363116);
                TextView customerMobileView = transactionView.findViewById(2131363149);
                TextView transactionAmountView = transactionView.findViewById(2131363089);
                TextView settingsTokenView = transactionView.findViewById(2131362893);
                TextView operatorTransactionIdView = transactionView.findViewById(2131363096);

                // Set the label text followed by a colon
                String operatorTokenText = ((FundTransfer) host).getResources().getString(2132017267) + ":";
                // Mode 2 requires a FundTransfer host, because the label text is read from its
                // resources before the colon is appended.
                settingsTokenView.setText(operatorTokenText);

                // Get the fund transfer item
                final FundTransferItem fundTransferItem = (FundTransferItem) arrayList.get(position);

                // Set the transaction title
                transactionTitleView.setText(fundTransferItem.displayId);

                // Set the customer name
                customerMobileView.setText(fundTransferItem.firstName + " " + fundTransferItem.lastName);

                // Set the transaction amount
                String amount = "₹ " + fundTransferItem.balance;
                // With balance "1500" the amount reads "₹ 1500"; the value is shown as stored,
                // with no number formatting.
                transactionAmountView.setText(amount);

                // Hide the operator transaction ID view if it's empty or null
                String operatorTransactionId = fundTransferItem.businessName;
                if (operatorTransactionId.equals("") || operatorTransactionId.equals("null")) {
                    // GONE rather than INVISIBLE, so the row also gives up the space that view
                    // would take.
                    operatorTransactionIdView.setVisibility(View.GONE);
                } else {
                    operatorTransactionIdView.setText(operatorTransactionId);
                }

                return transactionView;
            default: 
                // Any mode other than 0, 1 or 2 binds a Commission row and needs a MyCommission
                // host for its resource strings.
                View surchargeView = LayoutInflater.from(context).inflate(i2, null);
                TextView surchargeOperatorView = surchargeView.findViewById(2131362982);
                TextView surchargeSurchargeView = surchargeView.findViewById(2131362912);
                TextView surchargeServiceTypeView = (TextView) surchargeView.findViewById(2131363034);
                ImageView surchargeOperatorImageView = (ImageView) surchargeView.findViewById(2131362306);
                comissionView = (LinearLayout) surchargeView.findViewById(2131362369);

                final Commission commission = (Commission) arrayList.get(position);

                surchargeOperatorView.setText(commission.operatorName);
                surchargeServiceTypeView.setText(commission.serviceType);

                // The image URL is ApiUrls.imageBaseUrl with operatorImage appended directly, so
                // operatorImage has to be a path relative to that base.
                AppHelper.loadImage(context, surchargeOperatorImageView, ApiUrls.imageBaseUrl + commission.operatorImage);

                StringBuilder stringBuilder;
                String surchargeSurchargeText = "";
                // Rate text depends on the isSurcharge and isFlat pair, each either compared with
                // "2" or tested with TextFieldUtils.isCode(1, ...); the first matching branch
                // wins, and a pair matching none leaves the field empty.
                if (commission.isSurcharge.equals("2") && androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, commission.isFlat)) {
                    // Starts from UiUtils.builderOf with the amount and " % ", then appends a
                    // resource string.
                    stringBuilder = UiUtils.builderOf(commission.commissionSurcharge, " % ");
                    stringBuilder.append(((MyCommission) host).getResources().getString(2132018199));
                    surchargeSurchargeText = stringBuilder.toString();
                } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, commission.isSurcharge) && commission.isFlat.equals("2")) {
                    // The amount sits between two resource strings, separated by spaces; with
                    // commissionSurcharge "10" the text takes the form "<first string> 10 <second
                    // string>".
                    StringBuilder surchargeStringBuilder = new StringBuilder();
                    surchargeStringBuilder.append(((MyCommission) host).getResources().getString(2132018126));
                    surchargeStringBuilder.append(" ");
                    surchargeStringBuilder.append(commission.commissionSurcharge);
                    surchargeStringBuilder.append(" ");
                    surchargeStringBuilder.append(((MyCommission) host).getResources().getString(2132017569));
                    surchargeSurchargeText = surchargeStringBuilder.toString();
                } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, commission.isSurcharge) && androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, commission.isFlat)) {
                    // When both flags pass isCode the text is just the amount and a percent sign,
                    // for example "2.5 %".
                    StringBuilder surchargePercentStringBuilder = new StringBuilder();
                    surchargePercentStringBuilder.append(commission.commissionSurcharge);
                    surchargePercentStringBuilder.append(" %");
                    surchargeSurchargeText = surchargePercentStringBuilder.toString();
                } else if (commission.isSurcharge.equals("2") && commission.isFlat.equals("2")) {
                    // Same frame as the second branch, but closed with the resource string that
                    // the first branch appends.
                    StringBuilder discountStringBuilder = new StringBuilder();
                    discountStringBuilder.append(((MyCommission) host).getResources().getString(2132018126));
                    discountStringBuilder.append(" ");
                    discountStringBuilder.append(commission.commissionSurcharge);
                    discountStringBuilder.append(" ");
                    discountStringBuilder.append(((MyCommission) host).getResources().getString(2132018199));
                    surchargeSurchargeText = discountStringBuilder.toString();
                } else {
                    surchargeSurchargeText = "";
                }
                surchargeSurchargeView.setText(surchargeSurchargeText);

                comissionView.setOnClickListener(new ClickListener(6, this, commission));

                ViewHelper.applyPressEffect(comissionView);
                return surchargeView;
        }
    }

    @Override
    public final void onValueChanged(String value, boolean isError) {
        // Responses flagged isError are dropped in every mode; nothing is shown to the user.
        switch (mode) {
            case 0: 
                if (!isError) {
                    try {
                        JSONObject root = new JSONObject(value);
                        // A missing status or message makes getString throw; the catch below only
                        // logs it, so no toast appears.
                        String status = root.getString("status");
                        String message = root.getString("message");

                        if (status.equals("1")) {
                            // Status "1": the message is shown, then the host reloads its
                            // beneficiaries.
                            AppHelper.showStatusToast(context, 2, message);
                            int i = DMTBeneficiaries.defaultIndex;
                            ((DMTBeneficiaries) host).refreshBeneficiaries();
                        } else if (status.equals("4")) {
                            // Status "4" shows the message first and then opens
                            // DMTVerificationCode with the otpReference from data and isDelete
                            // set, so a missing data object still leaves the toast but starts no
                            // screen.
                            AppHelper.showStatusToast((DMTBeneficiaries) host, 1, message);

                            JSONObject data = root.getJSONObject("data");
                            String otpReference = data.getString("otpReference");
                            Intent intent = new Intent((DMTBeneficiaries) host, DMTVerificationCode.class);
                            intent.putExtra("otpReference", otpReference);
                            // The host receives the verification screen's result under request
                            // code 2222.
                            intent.putExtra("isDelete", true);
                            ((DMTBeneficiaries) host).startActivityForResult(intent, 2222);
                        } else {
                            // Any other status shows the message with toast type 3.
                            AppHelper.showStatusToast(context, 3, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Every non-zero mode expects a JSON array of slabs and a MyCommission host.
                if (!isError) {
                    try {
                        JSONArray rows = new JSONArray(value);
                        MyCommission activity = (MyCommission) host;
                        // An empty array shows a toast with a resource string instead of an empty
                        // dialog.
                        if (rows.length() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Not cancelable, so back presses and taps outside leave it open; the
                            // close button's ClickListener receives the dialog.
                            builder.setCancelable(false);
                            View dialogView = LayoutInflater.from(activity).inflate(2131558583, null);
                            TableLayout tableLayout = dialogView.findViewById(2131362798);
                            Button closeButton = dialogView.findViewById(2131361969);

                            // One table row per commission slab
                            for (int i = 0; i < rows.length(); i++) {
                                View rowView = LayoutInflater.from(activity).inflate(2131558584, null);
                                TextView rangeView = rowView.findViewById(2131362880);
                                TextView rateView = rowView.findViewById(2131362912);
                                // Each slab needs from_amount, to_amount, commission_surcharge,
                                // type and is_flat_percent; a missing key throws, the outer catch
                                // logs it, and no dialog appears because create runs only after
                                // the loop.
                                JSONObject row = rows.getJSONObject(i);
                                String fromAmount = row.getString("from_amount");
                                String toAmount = row.getString("to_amount");
                                String commissionSurcharge = row.getString("commission_surcharge");
                                String type = row.getString("type");
                                String isFlatPercent = row.getString("is_flat_percent");
                                // from_amount 1000 and to_amount 5000 give the range text "1000 -
                                // 5000".
                                rangeView.setText(fromAmount + " - " + toAmount);

                                String rateText;
                                // Same four type and is_flat_percent cases as the commission row
                                // in getView, but compared directly with "1" and "2".
                                if (type.equals("2") && isFlatPercent.equals("1")) {
                                    rateText = commissionSurcharge + "% " + activity.getResources().getString(2132018199);
                                } else if (type.equals("1") && isFlatPercent.equals("2")) {
                                    rateText = activity.getResources().getString(2132018126) + commissionSurcharge
                                            + " " + activity.getResources().getString(2132017569);
                                } else if (type.equals("1") && isFlatPercent.equals("1")) {
                                    rateText = commissionSurcharge + "%";
                                } else if (type.equals("2") && isFlatPercent.equals("2")) {
                                    rateText = activity.getResources().getString(2132018126) + commissionSurcharge
                                            + " " + activity.getResources().getString(2132018199);
                                } else {
                                    rateText = "";
                                }
                                rateView.setText(rateText);
                                tableLayout.addView(rowView);
                            }

                            builder.setView(dialogView);
                            Dialog dialog = builder.create();
                            // A failed show is only logged and does not stop the close button from
                            // being wired.
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            closeButton.setOnClickListener(new ClickListener(7, this, dialog));
                            ViewHelper.applyPressEffect(closeButton);
                        } else {
                            AppHelper.showStatusToast(activity, 3, activity.getResources().getString(2132017868));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }
}
