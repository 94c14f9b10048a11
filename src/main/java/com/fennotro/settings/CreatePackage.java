/*
 * Lets the user create a package, or edit one passed in, by entering a name and picking a customer
 * type, then posts both to the save-package endpoint. onCreate builds the type dropdown and, when
 * the launching intent carries a package and an edit flag, prefills the fields. onAddClick
 * validates the form and then either submits at once in edit mode or asks for confirmation first.
 * submitPackage encrypts the fields and sends the request with this activity as callback, so the
 * server reply lands in onValueChanged, which shows a toast and, on success, returns RESULT_OK to
 * the caller.
 */
package com.fennotro.settings;

import dialogs.AlertDialogBuilder;
import dialogs.ActionCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import app.listeners.FilterArrayAdapter;
import app.text2.ActionHandler;
import app.text2.TaskDispatcher;
import app.text2.UiUtils;
import ui.ViewHelper;
import app.network.AccountInfo;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CreatePackage extends BaseActivity implements ValueChangeListener {

    /**
     * Sent as the customer type code when the selected text matches none of the three known
     * labels, for example if the field holds free text typed by the user.
     */
    public static final Integer DEFAULT_CUSTOMER_TYPE = 0;
    public TextInputEditText packageNameField;
    public AutoCompleteTextView customerTypeField;
    public Button addButton;
    /**
     * Set only from the "isEdit" extra in onCreate; it decides whether onAddClick skips the
     * confirmation dialog, whether package_id is posted, and which toast texts are shown.
     */
    public Boolean editMode = false;
    /**
     * The package passed in for editing; its id is posted as package_id and its email field
     * carries the customer type code (6, 5 or 4). Null when no package extra was given.
     */
    public AccountInfo packageItem;

    @Override
    public final void onValueChanged(String result, boolean isTaskCancelled) {
        // Handles the save reply. Code 1 means saved: toast, RESULT_OK and finish so the caller
        // can refresh. The second branch compares the raw string to "2" and the third uses
        // isCode(3); any other reply leaves the screen open with no message.
        if (TextFieldUtils.isCode(1, result)) {
            AppHelper.showStatusToast(CreatePackage.this, 2, editMode ? getResources().getString(R.string.success_package) : getResources().getString(R.string.package_added));
            setResult(RESULT_OK, new Intent(CreatePackage.this, Packages.class));
            finish();
        } else if (result.equals("2")) {
            AppHelper.showStatusToast(CreatePackage.this, 3, editMode ? getResources().getString(R.string.no_staff_package_deletion) : getResources().getString(R.string.no_staff_package));
        } else if (TextFieldUtils.isCode(3, result)) {
            AppHelper.showStatusToast(CreatePackage.this, 4, getResources().getString(R.string.package_exists));
        }
    }

    public void onAddClick(View v) {
        // Only the first failing check is reported: an empty name stops the customer type check
        // from running.
        Boolean isReady = true;
        if (UiUtils.isEmpty(packageNameField, "")) {
            isReady = false;
            packageNameField.setError(getResources().getString(R.string.package_name_required));
            packageNameField.requestFocus();
        } else if (customerTypeField.getText().toString().trim().equals("")) {
            isReady = false;
            AppHelper.showStatusToast(CreatePackage.this, 3, getResources().getString(R.string.invalid_customer_type));
        }

        if (isReady) {
            // Edits are saved without asking; new packages go through a non-cancelable yes/cancel
            // dialog whose buttons are wired to an ActionHandler and a TaskDispatcher instance.
            if (editMode) {
                submitPackage();
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(getResources().getString(R.string.create_package));
                builder.setMessage(getResources().getString(R.string.confirm_create_package));
                builder.cancelable = false;
                builder.animationRes = 2131951619;
                builder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_ok, new ActionHandler(this, 16));
                builder.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_cancel, new TaskDispatcher(this, 12));
                ActionCallback dialog = builder.build();
                dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                dialog.show();

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);

        getSupportActionBar().setTitle(R.string.create_package);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packageNameField = findViewById(R.id.packageNameField);
        customerTypeField = findViewById(R.id.customerTypeField);
        addButton = findViewById(R.id.addButton);

        // Upper-cases the package name as it is typed and caps it at 25 characters.
        packageNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(25)});

        ArrayList<String> customerTypes = new ArrayList<>();
        customerTypes.add(getResources().getString(R.string.retailer));
        customerTypes.add(getResources().getString(R.string.distributor));
        // The master distributor option is offered only when the session user code starts with
        // "MD"; an edited package with code 4 is still prefilled with that label below even if the
        // list lacks it.
        if (AppHelper.session.userCode.startsWith("MD")) {
            customerTypes.add(getResources().getString(R.string.master_distributor));
        }
        FilterArrayAdapter customerTypeAdapter = new FilterArrayAdapter(CreatePackage.this, customerTypes, 1);
        customerTypeField.setAdapter(customerTypeAdapter);

        final Intent intent = getIntent();
        // Both extras must be present; a package extra without "isEdit" leaves the form blank. If
        // "isEdit" is false the fields are prefilled but the title, button and submit path stay in
        // create mode.
        if (intent.hasExtra("Package") && intent.hasExtra("isEdit")) {
            packageItem = (AccountInfo) intent.getSerializableExtra("Package");
            editMode = intent.getBooleanExtra("isEdit", false);
            packageNameField.setText(packageItem.name);
            // Maps the stored code back to a label: 6 retailer, 5 distributor, 4 master
            // distributor; any other value leaves the type field empty, which onAddClick then
            // rejects.
            if (packageItem.email.equals(String.valueOf(6)))
                customerTypeField.setText(R.string.retailer);
            else if (packageItem.email.equals(String.valueOf(5)))
                customerTypeField.setText(R.string.distributor);
            else if (packageItem.email.equals(String.valueOf(4)))
                customerTypeField.setText(R.string.master_distributor);

            if (editMode) {
                getSupportActionBar().setTitle(R.string.edit_package);
                addButton.setText(R.string.save);
            }
        }

        ViewHelper.applyEffect(addButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void submitPackage() {
        HashMap<String, String> postData = new HashMap<>();
        TextFieldUtils.putEncrypted(packageNameField, postData, "package_name");
        String customerType = customerTypeField.getText().toString().trim();
        // Reverse of the onCreate mapping: the retailer label encrypts "6", distributor "5",
        // master distributor "4", anything else "0" from DEFAULT_CUSTOMER_TYPE. Matching is
        // against the current localized strings, so the trimmed field text must equal the resource
        // text exactly.
        postData.put("customer_type", AppHelper.encrypt(String.valueOf(customerType.equals(getResources().getString(R.string.retailer)) ? 6 : customerType.equals(getResources().getString(R.string.distributor)) ? 5 : customerType.equals(getResources().getString(R.string.master_distributor)) ? 4 : DEFAULT_CUSTOMER_TYPE)));
        if (editMode) {
            // packageItem is non-null here because editMode can only become true when onCreate has
            // read the package extra.
            postData.put("package_id", AppHelper.encrypt(packageItem.id));
        }
        new EncryptedPostRequest(CreatePackage.this, this, ApiUrls.SAVE_PACKAGE, postData, CreatePackage.this, true).send();
    }

}
