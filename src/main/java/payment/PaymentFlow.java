/*
 * Builds the Razorpay Checkout options and opens Checkout over the given activity. The options
 * carry the method flags, a prefill from the current session's email and mobile number, the app
 * name and the add-money text as labels, the server's order id, INR and the amount string. Any
 * failure while building or opening is only printed, so start returns normally and the user sees
 * no error.
 */
package payment;

import android.app.Activity;
import android.content.Context;

import com.fennotro.R;
import com.razorpay.Checkout;

import org.json.JSONObject;

import app.network.AppHelper;

/**
 * Opens Razorpay Checkout for an order the server created, with only the chosen method (net banking, card, UPI or
 * wallet) enabled. Checkout reports back to the activity's PaymentResultWithDataListener; the key comes from the
 * manifest's com.razorpay.ApiKey.
 */
public final class PaymentFlow {
    public final Activity activity;
    public final Context context;
    /** The amount in paise, e.g. "15050" for 150.50. */
    public final String amount;
    public final String orderId;
    public final boolean netbanking;
    public final boolean card;
    public final boolean upi;
    public final boolean wallet;

    public PaymentFlow(Activity activity, Context context, String amount, String orderId, boolean netbanking, boolean card, boolean upi, boolean wallet) {
        this.activity = activity;
        this.context = context;
        this.amount = amount;
        this.orderId = orderId;
        this.netbanking = netbanking;
        this.card = card;
        this.upi = upi;
        this.wallet = wallet;
    }

    public final void start() {
        try {
            // Each flag switches one payment method on or off in Checkout; with only one flag
            // true, Checkout offers just that method.
            JSONObject method = new JSONObject();
            method.put("netbanking", netbanking);
            method.put("card", card);
            method.put("upi", upi);
            method.put("wallet", wallet);

            JSONObject prefill = new JSONObject();
            // AppHelper.session must be set before start; when it is null, the
            // NullPointerException lands in the catch and Checkout never opens.
            prefill.put("email", AppHelper.session.email);
            prefill.put("contact", AppHelper.session.mobileNumber);

            JSONObject options = new JSONObject();
            options.put("name", context.getResources().getString(R.string.app_name));
            options.put("description", context.getResources().getString(R.string.add_money));
            options.put("order_id", orderId);
            options.put("currency", "INR");
            // Sent unchanged as a string, so the caller converts to paise first.
            options.put("amount", amount);
            options.put("method", method);
            options.put("prefill", prefill);

            new Checkout().open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
