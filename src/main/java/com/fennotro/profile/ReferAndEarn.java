/*
 * Shows the user's referral offer and lets them share a referral link. onCreate binds the views,
 * sets the title, and posts an empty-bodied request to the refer endpoint. onValueChanged then
 * parses the JSON reply and fills the earn, minimum amount, cashback, code and limit texts.
 * onReferNowClick reads the code back from referCodeText and builds a Firebase short dynamic link
 * carrying it as the referrer parameter, so sharing depends on the reply having arrived first.
 */
package com.fennotro.profile;

import links.DynamicLinkListener;

import ui.ViewHelper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.text2.ApiConfig;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONObject;

public class ReferAndEarn extends BaseActivity implements ValueChangeListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView earnText, titleText, minAmountText, cashbackText, referCodeText, maxReferText;
    public LinearLayout referContainer;
    /**
     * Filled from the reply's conditions object on each successful parse; both stay empty strings
     * until then.
     */
    public String referMessage = "", referImageUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558535);

        getSupportActionBar().setTitle(2132018080);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        earnText = findViewById(2131362965);
        titleText = findViewById(2131362966);
        minAmountText = findViewById(2131362967);
        cashbackText = findViewById(2131362968);
        referCodeText = findViewById(2131363012);
        maxReferText = findViewById(2131363013);
        referContainer = findViewById(2131362326);

        // The title string is formatted with another string resource as its argument.
        titleText.setText(getResources().getString(2132018087, getResources().getString(2132017240)));
        // The request body is empty, so the server gets no parameters from this screen.
        HashMap<String, String> hashMap = new HashMap<>();
        // The activity, which implements ValueChangeListener, is handed to the request, and the
        // reply is handled in onValueChanged below.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(ReferAndEarn.this, ReferAndEarn.this, ApiUrls.referEndpoint, hashMap, ReferAndEarn.this, true);
        asyncRequest.send();

        ViewHelper.setup(referContainer);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean flag) {
        if (!flag) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String referCode = jsonObject.getString("refer_code");
                // An empty refer_code shows a status toast and closes the screen. Otherwise the
                // code is displayed and becomes the referrer value that onReferNowClick puts in
                // the link.
                if (referCode.equals("")) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132018084));
                    finish();
                } else {
                    referCodeText.setText(referCode);
                }

                JSONObject conditionsObject = jsonObject.getJSONObject("conditions");
                String maxRefer = conditionsObject.getString("max_refer");
                String minAmount = conditionsObject.getString("minimum_amount");
                String referMsg = conditionsObject.getString("refer_message");
                String referImage = conditionsObject.getString("refer_image");
                String cashbackAmount = conditionsObject.getString("cashback_amount");
                // is_flat_percent is optional. When it is absent it defaults to "2", which selects
                // the format without a percent sign below.
                String isFlatPercentStatus = "2";
                if (conditionsObject.has("is_flat_percent")) {
                    isFlatPercentStatus = conditionsObject.getString("is_flat_percent");
                }

                referMessage = referMsg;
                referImageUrl = referImage;

                BigDecimal cashback;
                // A value BigDecimal cannot parse becomes zero instead of aborting the whole
                // update. Zero is replaced by a scale-0 zero so it prints as "0" even if it
                // arrived as "0.00". Any other value drops trailing zeros: "50.50" becomes 50.5,
                // and "100.00" becomes 1E+2, which toPlainString later prints as "100".
                try { cashback = new BigDecimal(cashbackAmount); } catch (Exception e) { cashback = BigDecimal.ZERO; }
                if (cashback.signum() == 0) {
                    cashback = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    cashback = cashback.stripTrailingZeros();
                }
                BigDecimal minAmountValue;
                // Same normalization as the cashback: an unparseable or zero value prints as "0",
                // and "500.00" prints as "500".
                try { minAmountValue = new BigDecimal(minAmount); } catch (Exception e) { minAmountValue = BigDecimal.ZERO; }
                if (minAmountValue.signum() == 0) {
                    minAmountValue = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    minAmountValue = minAmountValue.stripTrailingZeros();
                }

                // A space follows the currency symbol, so a cashback of 50 reads as the symbol, a
                // space, then "50".
                String rupeeSymbol = getResources().getString(2132018126) + " ";
                String cashbackExpression =  rupeeSymbol + cashback.toPlainString();

                earnText.setText(getResources().getString(2132018086, cashbackExpression));
                minAmountText.setText(getResources().getString(2132018088, minAmountValue.toPlainString()));

                // Only the exact string "2" uses the first format. Any other value, such as "1",
                // passes the amount with "%" appended, e.g. "10%".
                if (isFlatPercentStatus.equals("2"))
                    cashbackText.setText(getResources().getString(2132018089, cashback.toPlainString()));
                else
                    cashbackText.setText(getResources().getString(2132018092, cashback.toPlainString() + "%"));

                String referCount = jsonObject.getString("refer_count");

                // A failed parse of either number leaves it at 0.
                int maxReferInteger = 0;
                try {
                    maxReferInteger = Integer.parseInt(maxRefer);
                } catch (Exception ignored) {}

                int referCountInteger = 0;
                try {
                    referCountInteger = Integer.parseInt(referCount);
                } catch (Exception ignored) {}

                // The share section stays visible only while the count is below the limit. With
                // max "5", a count of "4" shows it and a count of "5" hides it. An unparseable
                // limit counts as 0, which hides the section for any non-negative count.
                if (referCountInteger < maxReferInteger)
                    referContainer.setVisibility(View.VISIBLE);
                else
                    referContainer.setVisibility(View.GONE);

                // The raw max_refer string, not the parsed number, is placed between two resource
                // strings with spaces around it.
                maxReferText.setText(getResources().getString(2132018090) + " " + maxRefer + " " + getResources().getString(2132018091));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog that back presses cannot dismiss, then asks Firebase to build a short link.
     * The activity and the dialog are both handed to the completion listener.
     */
    public void onReferNowClick(View view) {

        Dialog dialog = new Dialog(ReferAndEarn.this);
        dialog.setContentView(2131558775);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The referrer value is the trimmed text of referCodeText, so this must run after
        // onValueChanged has set the code.
        Uri imageLink = Uri.parse("https://" + getResources().getString(2132018308) + "/refer?referrer=" + referCodeText.getText().toString().trim());
        // The Android parameters name the app package and require minimum version code 32 to open
        // the link in the app.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(imageLink)
                .setDomainUriPrefix(ApiConfig.domainUriPrefix)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.fennotro").setMinimumVersion(32).build())
                .buildShortDynamicLink().addOnCompleteListener(ReferAndEarn.this, new DynamicLinkListener(1, ReferAndEarn.this, dialog));
    }
}
