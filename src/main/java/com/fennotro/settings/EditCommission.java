/*
 * Shows one PackageDetails entry received as an Intent extra, lets the user change its commission
 * and three flat/percent radio choices, and returns the edited object as the activity result.
 * onCreate fills the views from the extra, and onOkClick reads packageDetails directly, so it
 * relies on that extra having been present. onOkClick parses the entered commission and checks it
 * against the package's mrp only when the chosen radio codes match the loaded package codes. It
 * then writes commission, type, surcharge and status back into the same object and finishes with
 * RESULT_OK under the same "PackageDetails" key.
 */
package com.fennotro.settings;

import format.HtmlTagBuilder;

import ui.ViewHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;

import app.network.PackageDetails;

public class EditCommission extends BaseActivity {

    public TextInputLayout amountLayout, percentLayout;
    public TextInputEditText amountInput, commissionInput;
    /**
     * Each radio pair maps to the codes "1" and "2": flatTypeRadio/percentTypeRadio to type, the
     * surcharge pair to surcharge, and the self pair to status.
     */
    public RadioButton flatTypeRadio, percentTypeRadio, surchargeFlatRadio, surchargePercentRadio, selfFlatRadio, selfPercentRadio;
    public Button saveButton;

    /**
     * Holds the object from the launching Intent; onOkClick mutates this same instance before
     * returning it.
     */
    public PackageDetails packageDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558477);

        getSupportActionBar().setTitle(2132017500);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = (TextInputLayout) findViewById(2131363131);
        amountInput = (TextInputEditText) findViewById(2131363099);
        commissionInput = (TextInputEditText) findViewById(2131363115);
        flatTypeRadio = (RadioButton) findViewById(2131362644);
        percentTypeRadio = (RadioButton) findViewById(2131362653);
        surchargeFlatRadio = (RadioButton) findViewById(2131362651);
        surchargePercentRadio = (RadioButton) findViewById(2131362648);
        selfFlatRadio = (RadioButton) findViewById(2131362643);
        selfPercentRadio = (RadioButton) findViewById(2131362646);
        saveButton = (Button) findViewById(2131361969);
        percentLayout = (TextInputLayout) findViewById(2131363137);

        Intent intent = getIntent();
        if(intent.hasExtra("PackageDetails")) {
            packageDetails = (PackageDetails) intent.getSerializableExtra("PackageDetails");
            getSupportActionBar().setTitle(packageDetails.operatorName);

            // The amount hint follows packageType; if the code matches neither branch, the
            // layout's own hint stays.
            if(packageDetails.packageType.equals("1")) {
                amountLayout.setHint(getResources().getString(2132017387));
            } else if(TextFieldUtils.isCode(2, packageDetails.packageType)) {
                amountLayout.setHint(getResources().getString(2132018199));
            }

            // Stays empty when packageFlatPercentType matches neither code, so the amount field is
            // then shown blank; otherwise mrp gets a " %" suffix or a prefixed label.
            String value = "";
            if(packageDetails.packageFlatPercentType.equals("1")) {
                value = HtmlTagBuilder.concat(new StringBuilder(), packageDetails.mrp, " %");
            } else if (TextFieldUtils.isCode(2, packageDetails.packageFlatPercentType)) {
                value = getResources().getString(2132018126) + " " + packageDetails.mrp;
            }
            amountInput.setText(value);

            commissionInput.setText(packageDetails.commission);

            // If a code matches neither branch, no radio in that pair is checked, and onOkClick
            // will then read the pair as "0".
            if(packageDetails.type.equals("1")) {
                flatTypeRadio.setChecked(true);
                percentLayout.setHint(getResources().getString(2132017589));
            } else if(TextFieldUtils.isCode(2, packageDetails.type)) {
                percentTypeRadio.setChecked(true);
                percentLayout.setHint(getResources().getString(2132017590));
            }

            if(packageDetails.surcharge.equals("1")) {
                surchargeFlatRadio.setChecked(true);
            } else if(TextFieldUtils.isCode(2, packageDetails.surcharge)) {
                surchargePercentRadio.setChecked(true);
            }

            if(packageDetails.status.equals("1")) {
                selfFlatRadio.setChecked(true);
            } else if(TextFieldUtils.isCode(2, packageDetails.status)) {
                selfPercentRadio.setChecked(true);
            }
        }

        ViewHelper.applyRipple(saveButton);
    }

    public void onOkClick(View view) {
        Boolean isValid = false;

        // The amount used for validation comes from packageDetails.mrp, not from amountInput,
        // whose text is decorated for display; a missing or unparsable mrp counts as zero.
        BigDecimal amount;
        try {
            amount = new BigDecimal(packageDetails.mrp);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        BigDecimal commission;
        // A blank or non-numeric commission becomes zero instead of throwing, so it is validated
        // and saved as 0.
        try {
            commission = new BigDecimal(commissionInput.getText().toString().trim());
        } catch (Exception e) {
            commission = BigDecimal.ZERO;
        }

        // "0" means neither radio of the pair is checked, which never equals a loaded code of "1"
        // or "2".
        String selfPackageFlatPercentType = "0";
        if(flatTypeRadio.isChecked()) {
            selfPackageFlatPercentType = "1";
        } else if(percentTypeRadio.isChecked()) {
            selfPackageFlatPercentType = "2";
        }

        String surchargeFlatPercentType = "0";
        if(surchargeFlatRadio.isChecked()) {
            surchargeFlatPercentType = "1";
        } else if(surchargePercentRadio.isChecked()) {
            surchargeFlatPercentType = "2";
        }

        // The commission is checked against the amount only while both selected types match the loaded package
        if (packageDetails.packageType.equals(selfPackageFlatPercentType) && packageDetails.packageFlatPercentType.equals(surchargeFlatPercentType)) {
            // compareTo returns 1 when commission is larger; for example, with mrp "5" and
            // commission "6", code 1 rejects the entry.
            if (TextFieldUtils.isCode(1, selfPackageFlatPercentType) && commission.compareTo(amount) == 1) {
                isValid = false;
                commissionInput.setError(getResources().getString(2132017389));
                commissionInput.requestFocus();
            } else if (TextFieldUtils.isCode(2, selfPackageFlatPercentType) && commission.compareTo(amount) == -1) {
                isValid = false;
                commissionInput.setError(getResources().getString(2132018200));
                commissionInput.requestFocus();
            } else {
                isValid = true;
            }
        } else {
            // Once the radios differ from the loaded codes, any commission is accepted.
            isValid = true;
        }

        if(isValid) {

            // The field is parsed again with the same zero fallback, so the saved value matches
            // the one just validated.
            BigDecimal comm;
            try {
                comm = new BigDecimal(commissionInput.getText().toString().trim());
            } catch (Exception e) {
                comm = BigDecimal.ZERO;
            }

            // Zero is rebuilt with scale 0 so that inputs like "0.00" are saved as "0"; other
            // values lose trailing zeros, so "12.50" becomes "12.5" and "100" stays "100" because
            // toPlainString expands the 1E+2 produced by stripTrailingZeros.
            packageDetails.commission = (comm.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : comm.stripTrailingZeros()).toPlainString();

            String newType = "0";
            if (flatTypeRadio.isChecked()) {
                newType = "1";
            } else if (percentTypeRadio.isChecked()) {
                newType = "2";
            }
            packageDetails.type = newType;

            String newSurcharge = "0";
            if (surchargeFlatRadio.isChecked()) {
                newSurcharge = "1";
            } else if (surchargePercentRadio.isChecked()) {
                newSurcharge = "2";
            }
            packageDetails.surcharge = newSurcharge;

            String newSelfPackageFlatPercentType = "0";
            if (selfFlatRadio.isChecked()) {
                newSelfPackageFlatPercentType = "1";
            } else if (selfPercentRadio.isChecked()) {
                newSelfPackageFlatPercentType = "2";
            }
            // status is taken from the self radio pair, mirroring how onCreate read it.
            packageDetails.status = newSelfPackageFlatPercentType;

            // EditPackageDetails.onActivityResult reads this "PackageDetails" extra for request
            // code 1111 and replaces the list entry with the same id.
            Intent intent = new Intent(this, EditPackageDetails.class);
            intent.putExtra("PackageDetails", packageDetails);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The up arrow goes through onBackPressed and leaves without a result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
