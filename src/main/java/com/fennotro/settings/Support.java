/*
 * Shows support phone numbers, email addresses, the postal address and legal contacts fetched from
 * the server, and lets the user call or mail them. onCreate binds the views, attaches a
 * SupportClickListener with its own index to each tappable view, sets state to DONE and sends one
 * encrypted POST. onValueChanged fills the views only while state equals DONE. Calls go through
 * dialWithPermission, which dials at once when CALL_PHONE is granted. Otherwise it requests the
 * permission with a code that onRequestPermissionsResult maps back to the same view. callNumber
 * always prefixes +91 to the text taken from that view.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.R;

import app.listeners.SupportClickListener;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import app.text2.UiUtils;

import base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class Support extends BaseActivity implements ValueChangeListener {

    public TextView customerSupportPhone, customerSupportAltPhone, salesSupportPhone, salesSupportAltPhone, whatsappNumber, supportEmail, salesEmail, addressText, legalContactText, legalMailText;
    public LinearLayout phoneSection, emailSection;
    public Button primaryButton, secondaryButton;
    /**
     * Set to DONE in onCreate just before the request is sent; onValueChanged ignores any reply
     * while it holds another value.
     */
    public Integer state = 0;
    public final Integer DONE = 1;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE; a failure to start it is only
     * logged. For example, "12345" becomes tel:+9112345.
     */
    public final void callNumber(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+91" + number));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLegalCallClick(View view) {
        // Empty text makes the tap do nothing; onValueChanged sets empty text when
        // legal_support_contact is absent.
        if (!UiUtils.isTextEqual(legalContactText, "")) {
            // 7439 is the code that dialWithPermission and onRequestPermissionsResult both map to
            // legalContactText.
            dialWithPermission(7439);
        }
    }

    public void onLegalMailCall(View view) {
        if (!UiUtils.isTextEqual(legalMailText, "")) {
            try {
                // The trimmed text goes into a mailto URI, and a chooser lets the user pick a mail
                // app; a failure is only logged.
                Uri uri = Uri.parse("mailto:" + legalMailText.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(Intent.createChooser(intent, "Send Mail"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The request code selects which number is dialled once the call permission is granted
    public final void dialWithPermission(int requestCode) {
        // Without the permission, the request code travels with the request, and dialing happens
        // later in onRequestPermissionsResult; both branches request it the same way.
        if (ContextCompat.checkSelfPermission(Support.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            }
        } else {
            TextView numberView;
            // The codes map to views as follows: 6479 customer, 6578 customer alternate, 3678
            // sales, 3154 sales alternate and 7439 legal. Any other code returns without dialing.
            if (requestCode == 6479) {
                numberView = customerSupportPhone;
            } else if (requestCode == 6578) {
                numberView = customerSupportAltPhone;
            } else if (requestCode == 3678) {
                numberView = salesSupportPhone;
            } else if (requestCode == 3154) {
                numberView = salesSupportAltPhone;
            } else if (requestCode == 7439) {
                numberView = legalContactText;
            } else {
                return;
            }
            callNumber(numberView.getText().toString().trim());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerSupportPhone = findViewById(R.id.customerSupportPhone);
        customerSupportAltPhone = findViewById(R.id.customerSupportAltPhone);
        salesSupportPhone = findViewById(R.id.salesSupportPhone);
        salesSupportAltPhone = findViewById(R.id.salesSupportAltPhone);
        whatsappNumber = findViewById(R.id.whatsappNumber);
        supportEmail = findViewById(R.id.supportEmail);
        salesEmail = findViewById(R.id.salesEmail);
        addressText = findViewById(R.id.addressText);
        phoneSection = findViewById(R.id.phoneSection);
        emailSection = findViewById(R.id.emailSection);
        legalContactText = findViewById(R.id.legalContactText);
        legalMailText = findViewById(R.id.legalMailText);
        primaryButton = findViewById(R.id.primaryButton);
        secondaryButton = findViewById(R.id.secondaryButton);

        // Only the presence of the email extra is checked, not its value; it hides both the phone
        // and email sections.
        if (getIntent().hasExtra("email")) {
            phoneSection.setVisibility(View.GONE);
            emailSection.setVisibility(View.GONE);
        }

        // setPaintFlags replaces all paint flags with underline alone rather than adding underline
        // to the existing flags.
        customerSupportPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        customerSupportAltPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupportPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupportAltPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        whatsappNumber.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Each tappable view gets its own index from 0 to 5, and every listener receives this
        // activity.
        customerSupportPhone.setOnClickListener(new SupportClickListener(Support.this, 0));
        customerSupportAltPhone.setOnClickListener(new SupportClickListener(Support.this, 1));
        salesSupportPhone.setOnClickListener(new SupportClickListener(Support.this, 2));
        salesSupportAltPhone.setOnClickListener(new SupportClickListener(Support.this, 3));
        whatsappNumber.setOnClickListener(new SupportClickListener(Support.this, 4));
        addressText.setOnClickListener(new SupportClickListener(Support.this, 5));

        state = DONE;
        EncryptedPostRequest task = new EncryptedPostRequest(Support.this, Support.this, ApiUrls.SUPPORT, new HashMap<String, String>(), Support.this, true);
        task.send();

        ViewHelper.applyStyle(customerSupportPhone, customerSupportAltPhone, salesSupportPhone, salesSupportAltPhone, whatsappNumber, addressText, primaryButton, secondaryButton);
    }

    @Override
    public final void onValueChanged(String result, boolean isNetworkError) {
        if (!isNetworkError) {
            if (state.compareTo(DONE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String CustomerSupport = jsonObject.getString("customer_support");
                    String SalesSupport = jsonObject.getString("sales_support");
                    String WhatsAppSupport = jsonObject.getString("whatsapp_support");
                    String SupportEmail = jsonObject.getString("support_email");
                    String SalesEmail = jsonObject.getString("sales_email");
                    String CompanyAddress = jsonObject.getString("address");
                    // Missing legal keys become empty text, which turns the legal call and mail
                    // taps into no-ops. The other keys are required, and a missing one stops
                    // parsing before any view is set.
                    String LegalContact = jsonObject.has("legal_support_contact") ? jsonObject.getString("legal_support_contact") : "";
                    String LegalMail = jsonObject.has("legal_support_mail") ? jsonObject.getString("legal_support_mail") : "";

                    // A comma splits the value into a main and an alternate number, so "A, B"
                    // gives "A" and "B". Parts after the second are ignored. With no comma, the
                    // alternate view keeps its layout text.
                    if (CustomerSupport.contains(",")) {
                        String[] parts = CustomerSupport.split(",", -1);
                        customerSupportPhone.setText(parts[0].trim());
                        customerSupportAltPhone.setText(parts[1].trim());
                    } else {
                        customerSupportPhone.setText(CustomerSupport);
                    }

                    if (SalesSupport.contains(",")) {
                        String[] parts = SalesSupport.split(",", -1);
                        salesSupportPhone.setText(parts[0].trim());
                        salesSupportAltPhone.setText(parts[1].trim());
                    } else {
                        salesSupportPhone.setText(SalesSupport);
                    }

                    whatsappNumber.setText(WhatsAppSupport);
                    supportEmail.setText(SupportEmail);
                    salesEmail.setText(SalesEmail);
                    addressText.setText(CompanyAddress);
                    legalContactText.setText(LegalContact);
                    legalMailText.setText(LegalMail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code dials the same view that dialWithPermission chose for it. An empty result
        // array, which Android delivers when the request is interrupted, counts as a denial.
        if (requestCode == 6479) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callNumber(customerSupportPhone.getText().toString().trim());
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 6578) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callNumber(customerSupportAltPhone.getText().toString().trim());
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 3678) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callNumber(salesSupportPhone.getText().toString().trim());
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 3154) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callNumber(salesSupportAltPhone.getText().toString().trim());
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 7439) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callNumber(legalContactText.getText().toString().trim());
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
