/*
 * Sends the same encrypted POST as the plain request but places itself as the listener, so the
 * reply comes back here first. onValueChanged either forwards the reply text unchanged or, for
 * kinds 3, 5, 6, 7 and 9, parses the JSON and calls the listener's own typed method. For parsed
 * kinds, errors and malformed replies are dropped, so the listener hears nothing; the listener
 * must be of the type its kind expects or the cast throws.
 */
package androidx.appcompat.widget;

import android.content.Context;

import com.fennotro.reports.QRCollectionReport;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.MemberRegistration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.FilterArrayAdapter;
import app.network.KeyValuePair;
import app.network.PaymentFormListener;
import app.network.TransactionItem;
import app.network.ValueChangeListener;
import app.ui.listeners.ListItemClickListener;
import callbacks.RequestCallback;
import models.CommissionItem;

/**
 * The same encrypted POST as EncryptedPostRequest (which sends it, handles the common reply codes and network errors), with the reply
 * read for the listener according to kind: 3 the remitter and its beneficiaries (RequestCallback), 5 the bank list of
 * AddBank, 6 the commission settings of MemberRegistration, 7 a page of the QR collection report, 9 the 28 values of
 * a PaymentFormListener; kinds 2, 4 and 8 hand the reply text to the listener's onValueChanged.
 */
public final class ParsedPostRequest implements ValueChangeListener {
    public final Context context;
    public final Object activity;
    public final String url;
    public final HashMap map;
    public final Object listener;
    public final Boolean showProgress;
    public final int kind;

    public ParsedPostRequest(Context context, Object activity, String url, HashMap map, Object listener, Boolean showProgress, int kind) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.map = map;
        this.listener = listener;
        this.showProgress = showProgress;
        this.kind = kind;
    }

    /** Sends the request. */
    public final void send() {
        // Passing this as the listener routes the reply through onValueChanged below instead of
        // straight to the caller's listener.
        new EncryptedPostRequest(context, activity, url, map, this, showProgress).send();
    }

    /**
     * Kind 3: {"status", "data": {"mobile", "firstName", "lastName", "address", "city", "state", "pincode",
     * "limitConsumed", "limitAvailable", "otpReference", "beneficiaries": [{"beneficiaryId", "beneficiaryName",
     * "accountNumber", "bank", "ifsc"}]}} (data may be absent when the remitter is unknown). Kind 5: [{"id", "name"}].
     * Kind 6: {"commission_type", "commission", "is_percent"}. Kind 7: [{"customer", "amount", "date", "status"}].
     * Kind 9: an array of the listener's 28 values in order (flags as "1"/"0" or true/false).
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        switch (kind) {
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
                // For parsed kinds an error stops here and the listener is not told.
                if (isError) {
                    return;
                }
                break;
            default:
                ((ValueChangeListener) listener).onValueChanged(result, isError);
                return;
        }
        try {
            switch (kind) {
                case 3: {
                    JSONObject object = new JSONObject(result);
                    // A missing data object becomes an empty one, so every remitter field arrives
                    // as an empty string and the beneficiary list is empty, while status still
                    // comes through.
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    ArrayList beneficiaries = new ArrayList();
                    JSONArray array = data.optJSONArray("beneficiaries");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // Each beneficiary needs all five fields; one missing throws, and the
                        // whole reply is dropped without calling the listener.
                        JSONObject item = array.getJSONObject(i);
                        CommissionItem beneficiary = new CommissionItem();
                        beneficiary.beneficiaryId = item.getString("beneficiaryId");
                        beneficiary.beneficiaryName = item.getString("beneficiaryName");
                        beneficiary.accountNumber = item.getString("accountNumber");
                        beneficiary.bank = item.getString("bank");
                        beneficiary.ifsc = item.getString("ifsc");
                        beneficiaries.add(beneficiary);
                    }
                    ((RequestCallback) listener).onVerificationReceived(object.getString("status"), data.optString("mobile"),
                            data.optString("firstName"), data.optString("lastName"), data.optString("address"),
                            data.optString("city"), data.optString("state"), data.optString("pincode"),
                            data.optString("limitConsumed"), data.optString("limitAvailable"), beneficiaries,
                            data.optString("otpReference"));
                    return;
                }
                case 5: {
                    AddBank addBank = (AddBank) listener;
                    JSONArray array = new JSONArray(result);
                    ArrayList<KeyValuePair> banks = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        banks.add(new KeyValuePair(item.getString("id"), item.getString("name")));
                    }
                    // The bank list is replaced and the text field gets a new filtering adapter
                    // over it, so suggestions always match the latest reply.
                    addBank.banks = banks;
                    addBank.bankName.setAdapter(new FilterArrayAdapter(addBank, banks, 0));
                    // Selecting a suggestion is handled by a ListItemClickListener of kind 7 on
                    // the AddBank screen.
                    addBank.bankName.setOnItemClickListener(new ListItemClickListener(addBank, 7));
                    return;
                }
                case 6: {
                    // All three fields are required; any missing one drops the reply.
                    JSONObject object = new JSONObject(result);
                    ((MemberRegistration) listener).applyCommissionSettings(object.getString("commission_type"),
                            object.getString("commission"), object.getString("is_percent"));
                    return;
                }
                case 7: {
                    JSONArray array = new JSONArray(result);
                    ArrayList items = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        TransactionItem item = new TransactionItem();
                        // These four fields are required; the four read with optString below
                        // become empty strings when absent.
                        item.title = object.getString("customer");
                        item.amount = object.getString("amount");
                        item.dateTime = object.getString("date");
                        item.status = object.getString("status");
                        item.id = object.optString("id");
                        item.service = object.optString("service");
                        item.commission = object.optString("commission");
                        item.remark = object.optString("remark");
                        items.add(item);
                    }
                    ((QRCollectionReport) listener).populateList(items);
                    return;
                }
                default: {
                    // Only kind 9 reaches this branch. The array must have at least 28 entries,
                    // indexes 0 to 27; a shorter one throws and nothing is delivered.
                    JSONArray v = new JSONArray(result);
                    ((PaymentFormListener) listener).onFormSubmit(flag(v, 0), flag(v, 1), flag(v, 2), flag(v, 3),
                            flag(v, 4), flag(v, 5), flag(v, 6), flag(v, 7), v.getString(8), v.getString(9),
                            v.getString(10), v.getString(11), v.getString(12), v.getString(13), flag(v, 14),
                            flag(v, 15), flag(v, 16), flag(v, 17), flag(v, 18), v.getString(19), v.getString(20),
                            v.getString(21), v.getString(22), v.getString(23), flag(v, 24), v.getString(25),
                            flag(v, 26), v.getString(27));
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the listener is not called.
            e.printStackTrace();
        }
    }

    private static Boolean flag(JSONArray values, int index) throws JSONException {
        String text = values.getString(index);
        // getString turns JSON booleans and numbers into text, so true, "1", 1 and "TRUE" give
        // true, while "0", false or "yes" give false.
        return text.equals("1") || text.equalsIgnoreCase("true");
    }
}
