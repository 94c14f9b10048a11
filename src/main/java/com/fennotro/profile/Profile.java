/*
 * Shows and edits a user's profile. onCreate starts an ApiTask for user information, and onDone
 * copies AppHelper.session into the basic, address and document fields. onUpdateClick validates
 * the fields and queues a Volley request with them. Document images (Aadhaar front and back, PAN,
 * selfie) come from the gallery or a camera activity, pass through CropImageActivity and end up in
 * their ImageViews; currentImageType carries which image is in flight across these activity
 * results. A five-step wizard keeps its step only as the text of stepText, and session KYC and
 * eKYC codes decide which fields lock and whether the document tab shows.
 */
package com.fennotro.profile;

import com.theartofdev.edmodo.cropper.CropOptions;
import com.theartofdev.edmodo.cropper.CropResult;

import alerts.HtmlTagBuilder;

import app.internal.ApiTask;
import requests.ProfileRequest;

import ui.ViewHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.callbacks.ImageLoadTask;
import app.callbacks.ProfileDialogClickListener;
import app.callbacks.ProfileSubmission;
import app.callbacks.ResponseHandler;

import app.network.ApiUrls;
import app.network.AppHelper;
import core.ResponseCallback;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;

import app.text2.ApiConfig;
import app.text2.ActionHandler;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.R;
import com.fennotro.banking.MoneyTransferRequest;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import app.actionbar.ClickHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.network.LogoLoadable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class Profile extends BaseActivity implements ValueChangeListener, ResponseCallback, LogoLoadable {

    /**
     * Localized name of the image being captured: the photo, pan_photo, aadhaar_front_photo or
     * aadhaar_back_photo string. It must be set before the camera or gallery opens, because
     * openCameraActivity and onActivityResult both compare against it, and onActivityResult clears
     * it after each crop result.
     */
    public String currentImageType = "";
    public TabHost tabHost;
    public TextInputEditText titleField, firstNameField, middleNameField, localityField, dobField, pincodeField, addressField, districtField, stateField, countryField, emailField, mobileField, aadhaarField, panField, talukaField, cityField, gstinField, referenceField;
    public TextInputLayout aadhaarLayout, panLayout, firstNameLayout, middleNameLayout, dobLayout, localityLayout, pincodeLayout, addressLayout, talukaLayout, districtLayout, stateLayout, referenceLayout, cityLayout, gstinLayout;
    public Button submitButton, ekycButton;
    public TextView verifiedLabel;
    /**
     * Set in onDone from the session: the lock flags follow KYC code 2, and detailsEditable
     * becomes true only when the eKYC code 2 check fails. isKycView comes from the launching
     * intent.
     */
    public Boolean aadhaarFieldLocked = false, panFieldLocked = false, panImageLocked = false, aadhaarImageLocked = false, detailsEditable = false, isKycView = false;
    public ImageButton cameraButton, galleryButton;
    public ImageView aadhaarImage, aadhaarBackImage, panImage, photoImage;
    /**
     * requestType is read from the intent's request_type extra and later forwarded to
     * MoneyTransferRequest by onResponse. onValueChanged uses a response only while lookupState
     * equals pincodeLookupId.
     */
    public Integer requestType = 0, lookupState = 0;
    public final Integer pincodeLookupId = 1;

    /**
     * stepText is the only record of the current wizard step, so the next and previous handlers
     * parse its text back into an int.
     */
    public TextView stepText;
    public ImageView stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5;
    public View stepLine1, stepLine2, stepLine3, stepLine4;
    public TextView stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5;
    public LinearLayout stepPanel1, stepPanel2, stepPanel3, stepPanel4, stepPanel5;
    public Button previousButton, nextButton;
    public LinearLayout aadhaarFrontPanel, aadhaarBackPanel, panPanel, photoPanel;

    public static final int DEFAULT_TAB = 0;

    /**
     * Static so the eKYC button lambda can pass the activity in. It runs the full validateDetails
     * pass first, which may switch tabs and show errors, and opens EKYCVerification with the
     * trimmed PAN, Aadhaar, email and mobile only when that pass succeeds.
     */
    public static void openEkycVerification(Profile profile) {
        if (profile.validateDetails()) {
            Intent intent = new Intent(profile, EKYCVerification.class);
            intent.putExtra("PAN", profile.panField.getText().toString().trim());
            intent.putExtra("Aadhaar", profile.aadhaarField.getText().toString().trim());
            intent.putExtra("Email", profile.emailField.getText().toString().trim());
            intent.putExtra("Mobile", profile.mobileField.getText().toString().trim());
            profile.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tab Host Code...
        tabHost = (TabHost) findViewById(R.id.tabHost);
        // setup must run before addTab on a TabHost taken from the layout. The tabs get indices 0
        // basic, 1 address and 2 documents, and validateDetails, onNextTabClick and onDone refer
        // to them by these numbers.
        tabHost.setup();

        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(getResources().getString(R.string.basic_information));
        tabSpec1.setContent(R.id.tabBasicInformation);
        tabSpec1.setIndicator(getResources().getString(R.string.basic_information));
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec2.setContent(R.id.tabAddress);
        tabSpec2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec2);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(getResources().getString(R.string.documents));
        tabSpec3.setContent(R.id.tabDocument);
        tabSpec3.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(tabSpec3);

        titleField = findViewById(R.id.titleField);
        firstNameField = findViewById(R.id.firstNameField);
        middleNameField = findViewById(R.id.middleNameField);
        localityField = findViewById(R.id.localityField);
        dobField = findViewById(R.id.dobField);
        pincodeField = findViewById(R.id.pincodeField);
        addressField = findViewById(R.id.addressField);
        districtField = findViewById(R.id.districtField);
        stateField = findViewById(R.id.stateField);
        countryField = findViewById(R.id.countryField);
        emailField = findViewById(R.id.emailField);
        mobileField = findViewById(R.id.mobileField);
        submitButton = findViewById(R.id.submitButton);
        ekycButton = findViewById(R.id.ekycButton);
        aadhaarField = findViewById(R.id.aadhaarField);
        panField = findViewById(R.id.panField);
        aadhaarImage = findViewById(R.id.aadhaarImage);
        panImage = findViewById(R.id.panImage);
        photoImage = findViewById(R.id.photoImage);
        aadhaarBackImage = findViewById(R.id.aadhaarBackImage);
        talukaField = findViewById(R.id.talukaField);
        cityField = findViewById(R.id.cityField);
        gstinField = findViewById(R.id.gstinField);
        verifiedLabel = findViewById(R.id.verifiedLabel);
        cameraButton = findViewById(R.id.cameraButton);
        galleryButton = findViewById(R.id.galleryButton);
        aadhaarLayout = findViewById(R.id.aadhaarLayout);
        panLayout = findViewById(R.id.panLayout);
        firstNameLayout = findViewById(R.id.firstNameLayout);
        middleNameLayout = findViewById(R.id.middleNameLayout);
        dobLayout = findViewById(R.id.dobLayout);
        localityLayout = findViewById(R.id.localityLayout);
        pincodeLayout = findViewById(R.id.pincodeLayout);
        addressLayout = findViewById(R.id.addressLayout);
        talukaLayout = findViewById(R.id.talukaLayout);
        districtLayout = findViewById(R.id.districtLayout);
        stateLayout = findViewById(R.id.stateLayout);
        referenceLayout = findViewById(R.id.referenceLayout);
        referenceField = findViewById(R.id.referenceField);
        cityLayout = findViewById(R.id.cityLayout);
        gstinLayout = findViewById(R.id.gstinLayout);

        stepText = findViewById(R.id.stepText);
        stepIcon1 = findViewById(R.id.stepIcon1);
        stepIcon2 = findViewById(R.id.stepIcon2);
        stepIcon3 = findViewById(R.id.stepIcon3);
        stepIcon4 = findViewById(R.id.stepIcon4);
        stepIcon5 = findViewById(R.id.stepIcon5);
        stepLine1 = findViewById(R.id.stepLine1);
        stepLine2 = findViewById(R.id.stepLine2);
        stepLine3 = findViewById(R.id.stepLine3);
        stepLine4 = findViewById(R.id.stepLine4);
        stepLabel1 = findViewById(R.id.stepLabel1);
        stepLabel2 = findViewById(R.id.stepLabel2);
        stepLabel3 = findViewById(R.id.stepLabel3);
        stepLabel4 = findViewById(R.id.stepLabel4);
        stepLabel5 = findViewById(R.id.stepLabel5);
        stepPanel1 = findViewById(R.id.stepPanel1);
        stepPanel2 = findViewById(R.id.stepPanel2);
        stepPanel3 = findViewById(R.id.stepPanel3);
        stepPanel4 = findViewById(R.id.stepPanel4);
        stepPanel5 = findViewById(R.id.stepPanel5);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        aadhaarFrontPanel = findViewById(R.id.aadhaarFrontPanel);
        panPanel = findViewById(R.id.panPanel);
        photoPanel = findViewById(R.id.photoPanel);
        aadhaarBackPanel = findViewById(R.id.aadhaarBackPanel);

        // Stays hidden until onDone finds eKYC code 2.
        verifiedLabel.setVisibility(View.GONE);

        // AllCaps upper-cases entered letters, so the uppercase-only PAN pattern can be applied
        // directly. The caps of 10 characters for PAN and 15 for GSTIN match the lengths that
        // onNextClick and validateDetails require.
        panField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        gstinField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15)});
        cityField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        middleNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        localityField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        referenceField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Runs on every creation; onActivityResult repeats the same call for request 999 so the
        // fields are reloaded after that screen returns.
        new ApiTask(this, this, this, true, 7).showActionMenu(); // 7 For Getting User Information...

        dobField.setOnClickListener(new ClickHandler(this, 20));
        ekycButton.setOnClickListener(v -> openEkycVerification(this));
        // The mobile number is changed on the UpdateMobileNumber screen rather than typed into
        // this form.
        mobileField.setOnClickListener(v -> startActivity(new Intent(this, UpdateMobileNumber.class)));

        pincodeField.addTextChangedListener(new TextInputWatcher(this, 15));

        ViewHelper.applyClickEffect(dobField, submitButton, aadhaarImage, panImage, photoImage, aadhaarBackImage, galleryButton, cameraButton,
                aadhaarFrontPanel, aadhaarBackPanel, panPanel, photoPanel, previousButton, nextButton);

        // The wizard always starts on step 1, whatever was entered before.
        showStep(1);
    }

    public final void showStep(int num) {
        stepIcon1.setImageResource(R.drawable.ic_lock);
        stepIcon2.setImageResource(R.drawable.ic_lock);
        stepIcon3.setImageResource(R.drawable.ic_lock);
        stepIcon4.setImageResource(R.drawable.ic_lock);
        stepIcon5.setImageResource(R.drawable.ic_lock);
        stepLine1.setBackground(getResources().getDrawable(R.drawable.step_line_inactive, null));
        stepLine2.setBackground(getResources().getDrawable(R.drawable.step_line_inactive, null));
        stepLine3.setBackground(getResources().getDrawable(R.drawable.step_line_inactive, null));
        stepLine4.setBackground(getResources().getDrawable(R.drawable.step_line_inactive, null));
        stepLabel1.setTextColor(ColorCompat.getColor(this, R.color.textDark));
        stepLabel2.setTextColor(ColorCompat.getColor(this, R.color.textDark));
        stepLabel3.setTextColor(ColorCompat.getColor(this, R.color.textDark));
        stepLabel4.setTextColor(ColorCompat.getColor(this, R.color.textDark));
        stepLabel5.setTextColor(ColorCompat.getColor(this, R.color.textDark));
        stepPanel1.setVisibility(View.GONE);
        stepPanel2.setVisibility(View.GONE);
        stepPanel3.setVisibility(View.GONE);
        stepPanel4.setVisibility(View.GONE);
        stepPanel5.setVisibility(View.GONE);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        // Written before the branches so stepText always matches num, which the navigation
        // handlers read back.
        stepText.setText(String.valueOf(num));

        if (num == 1) {
            stepIcon1.setImageResource(R.drawable.ic_unlock);
            stepLabel1.setTextColor(ColorCompat.getColor(this, R.color.colorBlue));
            stepPanel1.setVisibility(View.VISIBLE);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (num == 2) {
            stepIcon2.setImageResource(R.drawable.ic_unlock);
            stepLabel2.setTextColor(ColorCompat.getColor(this, R.color.colorBlue));
            stepPanel2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            stepLine1.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepIcon1.setImageResource(R.drawable.ic_checked_green);
        } else if (num == 3) {
            stepIcon3.setImageResource(R.drawable.ic_unlock);
            stepLabel3.setTextColor(ColorCompat.getColor(this, R.color.colorBlue));
            stepPanel3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            stepLine1.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine2.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepIcon1.setImageResource(R.drawable.ic_checked_green);
            stepIcon2.setImageResource(R.drawable.ic_checked_green);
        } else if (num == 4) {
            stepIcon4.setImageResource(R.drawable.ic_unlock);
            stepLabel4.setTextColor(ColorCompat.getColor(this, R.color.colorBlue));
            stepPanel4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            stepLine1.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine2.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine3.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepIcon1.setImageResource(R.drawable.ic_checked_green);
            stepIcon2.setImageResource(R.drawable.ic_checked_green);
            stepIcon3.setImageResource(R.drawable.ic_checked_green);
        } else if (num == 5) {
            stepIcon5.setImageResource(R.drawable.ic_unlock);
            stepLabel5.setTextColor(ColorCompat.getColor(this, R.color.colorBlue));
            stepPanel5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the last step the next button reads update, and onNextClick submits instead of
            // advancing.
            nextButton.setText(R.string.update);
            stepLine1.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine2.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine3.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepLine4.setBackground(getResources().getDrawable(R.drawable.step_line_completed, null));
            stepIcon1.setImageResource(R.drawable.ic_checked_green);
            stepIcon2.setImageResource(R.drawable.ic_checked_green);
            stepIcon3.setImageResource(R.drawable.ic_checked_green);
            stepIcon4.setImageResource(R.drawable.ic_checked_green);
        }
    }

    /**
     * Moves one tab forward. It stops at the document tab (index 2) when that tab's indicator is
     * visible, or at the address tab (index 1) when onDone has hidden it. For example, on tab 1
     * with the document tab hidden, nothing happens.
     */
    public void onNextTabClick(View view) {
        if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
            if (tabHost.getCurrentTab() < 2)
                tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
        } else {
            if (tabHost.getCurrentTab() < 1)
                tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
        }
    }

    /**
     * Moves back one tab, never below index 0.
     */
    public void onPreviousTabClick(View view) {
        if (tabHost.getCurrentTab() > 0)
            tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
    }

    /**
     * Validates only what the current step collects: step 1 the Aadhaar number, 2 the PAN, 3 both
     * Aadhaar images, 4 the PAN image and 5 the selfie. A failure shows a message and stays on the
     * step. Success advances by one, except on step 5, where it clicks submitButton instead.
     */
    public void onNextClick(View view) {
        int step = 0;
        try {
            // If stepText does not parse, step stays 0 and the final else returns without doing
            // anything.
            step = Integer.parseInt(stepText.getText().toString().trim());
        } catch (Exception e) {
        }
        Boolean valid = true;

        if (step == 1) {
            if (UiUtils.textEquals((TextInputEditText) aadhaarField, "")) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_aadhaar_no, this, 3);
            } else if (TextFieldUtils.trimmedLength(aadhaarField) != 12) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_aadhaar_no_length, this, 3);
            }
        } else if (step == 2) {
            if (UiUtils.textEquals((TextInputEditText) panField, "")) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_pan, this, 3);
            } else {
                String pan = panField.getText().toString().trim();
                String userName = AppHelper.userName;
                // With the 10-character cap, find only succeeds when the whole trimmed value fits
                // the pattern. For example, ABCDE1234F passes, while ABCD12345F fails because its
                // fifth character is a digit.
                Matcher matcher2 = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(pan);
                if (!matcher2.find()) {
                    valid = false;
                    HtmlTagBuilder.showMessage(this, R.string.invalid_pan_no, this, 3);
                }
            }
        } else if (step == 3) {
            // An ImageView without a drawable means no image has been set on it, either from a
            // crop result or any other way.
            if (aadhaarImage.getDrawable() == null) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.select_aadhaar_front_photo, this, 3);
            } else if (aadhaarBackImage.getDrawable() == null) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.select_aadhaar_back_photo, this, 3);
            }
        } else if (step == 4) {
            if (panImage.getDrawable() == null) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.select_pan_photo, this, 3);
            }
        } else if (step == 5) {
            if (photoImage.getDrawable() == null) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.select_photo, this, 3);
            }
            // Only step 5 skips showStep on success: performClick runs whatever handler
            // submitButton has, and the return keeps the wizard on step 5.
            if (valid) {
                // All valid - trigger update
                submitButton.performClick();
                return;
            }
        } else {
            return;
        }
        if (valid) showStep(step + 1);
    }

    /**
     * Steps back one and stays on 1 at the start. An unparsable stepText gives step 0 and then
     * showStep(-1), which leaves every step reset.
     */
    public void onPreviousClick(View view) {
        int step = 0;
        try {
            step = Integer.parseInt(stepText.getText().toString().trim());
        } catch (Exception e) {
        }
        showStep(step != 1 ? step - 1 : step);
    }

    /**
     * Equal to profilePermissionValue, so the result of this camera request arrives in that case
     * of onRequestPermissionsResult, which opens the camera when permission is granted.
     */
    public static final int cameraPermissionValue = 6874;

    /**
     * The selfie is only taken with the camera, never picked from the gallery. The photo type is
     * recorded first; then the camera opens at once if CAMERA is granted, or the permission is
     * requested and the flow continues in onRequestPermissionsResult.
     */
    public void onPhotoUploadClick(View view) {
        currentImageType = getResources().getString(R.string.photo);
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.CAMERA)) {
                String[] permissionList = {Manifest.permission.CAMERA};
                PermissionHelper.requestPermissions(this, permissionList, cameraPermissionValue);
            } else {
                String[] permissionList = {Manifest.permission.CAMERA};
                PermissionHelper.requestPermissions(this, permissionList, cameraPermissionValue);
            }
        } else {
            openCameraActivity();
        }
    }

    /**
     * The PAN and both Aadhaar upload handlers only record which image is wanted and then ask for
     * the source, so currentImageType is set before any camera or gallery activity starts.
     */
    public void onPANUploadClick(View view) {
        currentImageType = getResources().getString(R.string.pan_photo);
        showImageSourceDialog();
    }

    public void onAadhaarUploadClick(View view) {
        currentImageType = getResources().getString(R.string.aadhaar_front_photo);
        showImageSourceDialog();
    }

    public void onAadhaarBackUploadClick(View view) {
        currentImageType = getResources().getString(R.string.aadhaar_back_photo);
        showImageSourceDialog();
    }

    /**
     * Shows a view-or-upload dialog for the selfie. The same layout is reused by the Aadhaar
     * front, Aadhaar back and PAN handlers below; each wires its two options to
     * ProfileDialogClickListener with its own pair of codes, here 2 and 3.
     */
    public void onPhotoImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_custom_alert_dialog, null);
        final TextView viewDocument = dialogView.findViewById(R.id.viewDocument);
        final TextView uploadDocument = dialogView.findViewById(R.id.uploadDocument);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // The window gets no background of its own, so only the inflated layout's background is
        // drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ProfileDialogClickListener viewPhotoListener = new ProfileDialogClickListener(this, alertDialog, 2);
        viewDocument.setOnClickListener(viewPhotoListener);

        ProfileDialogClickListener uploadPhotoListener = new ProfileDialogClickListener(this, alertDialog, 3);
        uploadDocument.setOnClickListener(uploadPhotoListener);

        ViewHelper.applyClickEffect(viewDocument, uploadDocument);
    }

    /**
     * Same dialog for the Aadhaar front image, with codes 6 and 7.
     */
    public void onAadhaarImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_custom_alert_dialog, null);
        final TextView viewDocument = dialogView.findViewById(R.id.viewDocument);
        final TextView uploadDocument = dialogView.findViewById(R.id.uploadDocument);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ProfileDialogClickListener viewAadhaarFrontListener = new ProfileDialogClickListener(this, alertDialog, 6);
        viewDocument.setOnClickListener(viewAadhaarFrontListener);

        ProfileDialogClickListener uploadAadhaarFrontListener = new ProfileDialogClickListener(this, alertDialog, 7);
        uploadDocument.setOnClickListener(uploadAadhaarFrontListener);

        ViewHelper.applyClickEffect(viewDocument, uploadDocument);
    }

    /**
     * Same dialog for the Aadhaar back image, with codes 8 and 9.
     */
    public void onAadhaarBackImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_custom_alert_dialog, null);
        final TextView viewDocument = dialogView.findViewById(R.id.viewDocument);
        final TextView uploadDocument = dialogView.findViewById(R.id.uploadDocument);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ProfileDialogClickListener viewAadhaarBackListener = new ProfileDialogClickListener(this, alertDialog, 8);
        viewDocument.setOnClickListener(viewAadhaarBackListener);

        ProfileDialogClickListener uploadAadhaarBackListener = new ProfileDialogClickListener(this, alertDialog, 9);
        uploadDocument.setOnClickListener(uploadAadhaarBackListener);

        ViewHelper.applyClickEffect(viewDocument, uploadDocument);
    }

    /**
     * For the PAN image, code 0 goes to the view option and code 1 to the change option.
     */
    public void onPANImageClick(View view) {
        AlertBuilder PANImageDialog = new AlertBuilder(this);
        LayoutInflater PANImageDialogLayout = LayoutInflater.from(this);
        View PANImageView = PANImageDialogLayout.inflate(R.layout.layout_custom_alert_dialog, null);
        final TextView viewPANPhoto = PANImageView.findViewById(R.id.viewDocument);
        final TextView changePANPhoto = PANImageView.findViewById(R.id.uploadDocument);
        PANImageDialog.setView(PANImageView);
        final AlertDialog alertDialog = PANImageDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ProfileDialogClickListener changePANPhotoListener = new ProfileDialogClickListener(this, alertDialog, 1);
        changePANPhoto.setOnClickListener(changePANPhotoListener);

        ProfileDialogClickListener viewPANPhotoListener = new ProfileDialogClickListener(this, alertDialog, 0);
        viewPANPhoto.setOnClickListener(viewPANPhotoListener);

        ViewHelper.applyClickEffect(viewPANPhoto, changePANPhoto);
    }

     /**
      * Asks whether to take a new picture or pick an existing one, using codes 4 and 5. Despite
      * the PAN-named locals, it serves every document image, because the caller has already stored
      * the target in currentImageType.
      */
     public final void showImageSourceDialog() {
                AlertBuilder PANPhotoDialog = new AlertBuilder(this);
                LayoutInflater PANPhotoDialogLayout = LayoutInflater.from(this);
                View PANPhotoView = PANPhotoDialogLayout.inflate(R.layout.layout_profile_photo_source_alert_dialog, null);
                final TextView takePANPhoto = PANPhotoView.findViewById(R.id.takePANPhoto);
                final TextView uploadPANPhoto = PANPhotoView.findViewById(R.id.uploadPANPhoto);
                PANPhotoDialog.setView(PANPhotoView);
                final AlertDialog alertDialog = PANPhotoDialog.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                ProfileDialogClickListener changePANPhotoListener = new ProfileDialogClickListener(this, alertDialog, 4);
                takePANPhoto.setOnClickListener(changePANPhotoListener);

                ProfileDialogClickListener uploadPANPhotoListener = new ProfileDialogClickListener(this, alertDialog, 5);
                uploadPANPhoto.setOnClickListener(uploadPANPhotoListener);

                ViewHelper.applyClickEffect(takePANPhoto, uploadPANPhoto);
            }

    /**
     * Only when validateDetails passes, builds a ProfileRequest around this activity and queues a
     * ProfileSubmission to ApiUrls.updateProfile. The reply is handled by ResponseHandler and
     * ActionHandler, not in this method.
     */
    public void onUpdateClick(View view) {
        if (validateDetails()) {
            ProfileRequest profileHolder = new ProfileRequest(this);
            Request request = new ProfileSubmission(profileHolder, ApiUrls.updateProfile,
                    new ResponseHandler(profileHolder), new ActionHandler(profileHolder, 14), 0);
            RequestQueue queue = VolleyHelper.getInstance(((Profile) profileHolder.activity).getApplicationContext()).getRequestQueue();
            request.setShouldCache(false);
            // Caching is off so each submit reaches the server. The policy allows 120000 ms (two
            // minutes) for the attempt with 0 retries and a backoff multiplier of 1.0, so one
            // timeout ends the request.
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0F));
            queue.add(request);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure: first name, middle name,
     * reference, date of birth, pincode, locality, pincode length, address, taluka, district,
     * state, Aadhaar, PAN and an optional GSTIN. Each failure sets an error or shows a message and
     * switches to the tab holding that field, so one call reports only one problem.
     */
    public final Boolean validateDetails() {
        Boolean valid = true;
        View focusView = null;
        String pan = panField.getText().toString().trim();
        String gstin = gstinField.getText().toString().trim();

        if (UiUtils.textEquals((TextInputEditText) firstNameField, "")) {
            valid = false;
            focusView = firstNameField;
            firstNameField.setError(getResources().getString(R.string.invalid_first_name));
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals((TextInputEditText) middleNameField, "")) {
            valid = false;
            focusView = middleNameField;
            middleNameField.setError(getResources().getString(R.string.invalid_middle_name));
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals((TextInputEditText) referenceField, "")) {
            valid = false;
            focusView = referenceField;
            referenceField.setError(getResources().getString(R.string.invalid_reference_name));
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals((TextInputEditText) dobField, "")) {
            valid = false;
            focusView = dobField;
            HtmlTagBuilder.showMessage(this, R.string.invalid_dob, this, 3);
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals((TextInputEditText) pincodeField, "")) {
            valid = false;
            focusView = pincodeField;
            pincodeField.setError(getResources().getString(R.string.invalid_pincode));
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals((TextInputEditText) localityField, "")) {
            valid = false;
            focusView = localityField;
            localityField.setError(getResources().getString(R.string.invalid_locality));
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals((TextInputEditText) pincodeField, "") || TextFieldUtils.trimmedLength(pincodeField) == 6) {
            if (UiUtils.textEquals((TextInputEditText) addressField, "")) {
                valid = false;
                focusView = addressField;
                addressField.setError(getResources().getString(R.string.invalid_address));
                tabHost.setCurrentTab(1);
            } else if (UiUtils.textEquals((TextInputEditText) talukaField, "")) {
                valid = false;
                focusView = talukaField;
                talukaField.setError(getResources().getString(R.string.invalid_taluka));
                tabHost.setCurrentTab(1);
            } else if (UiUtils.textEquals((TextInputEditText) districtField, "")) {
                valid = false;
                focusView = districtField;
                districtField.setError(getResources().getString(R.string.invalid_district));
                tabHost.setCurrentTab(1);
            } else if (UiUtils.textEquals((TextInputEditText) stateField, "")) {
                valid = false;
                focusView = stateField;
                stateField.setError(getResources().getString(R.string.invalid_state));
                tabHost.setCurrentTab(1);
            } else if (UiUtils.textEquals((TextInputEditText) aadhaarField, "")) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_aadhaar_no, this, 3);
                tabHost.setCurrentTab(2);
            } else if (TextFieldUtils.trimmedLength(aadhaarField) != 12) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_aadhaar_no_length, this, 3);
                tabHost.setCurrentTab(2);
            } else if (UiUtils.textEquals((TextInputEditText) panField, "")) {
                valid = false;
                HtmlTagBuilder.showMessage(this, R.string.invalid_pan, this, 3);
                tabHost.setCurrentTab(2);
            } else {
                String userName = AppHelper.userName;
                Matcher matcher2 = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(pan);
                if (!matcher2.find()) {
                    valid = false;
                    HtmlTagBuilder.showMessage(this, R.string.invalid_pan_no, this, 3);
                    tabHost.setCurrentTab(2);
                } else if (!gstin.equals("")) {
                    if (!(gstin.length() == 15) || !AppHelper.isValidGstin(gstin)) {
                        valid = false;
                        gstinField.setError(getResources().getString(R.string.invalid_gstin));
                        gstinField.requestFocus();
                        tabHost.setCurrentTab(0);
                    }
                }
            }
        } else {
            valid = false;
            focusView = pincodeField;
            pincodeField.setError(getResources().getString(R.string.invalid_pincode_length));
            tabHost.setCurrentTab(1);
        }

        // Focus is requested after the tab switch, so the focused field sits on the tab now
        // showing.
        if (focusView != null)
            focusView.requestFocus();

        return valid;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then, while the result is over 300 KB, re-encodes
     * at 90, 80 and so on, returning the last encoding. Integer division means the loop starts
     * only at 301 × 1024 = 308224 bytes. For example, 450 KB at 100 and then 320 KB at 90 leads to
     * a third pass at 80, and that result is kept if it is within the limit.
     */
    public final byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 90;
        // Lower the JPEG quality step by step until the image is at most 300 KB
        while (stream.toByteArray().length / 1024 > 300) {
            // reset drops the previous attempt so the size check measures only the new encoding.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return stream.toByteArray();
    }

    /**
     * Request codes for startActivityForResult. The crop step uses the literal 203 and a profile
     * reload uses 999; onActivityResult dispatches all of them.
     */
    public static final int CAMERA_REQUEST_CODE = 101;
    public static final int GALLERY_REQUEST_CODE = 100;

    /**
     * Uses PhotoCameraActivity for the selfie and CameraActivity for documents, and passes a
     * title, message and icon resource chosen by currentImageType. An unmatched type sends empty
     * strings and icon 0. The result is read in onActivityResult from its file_path extra.
     */
    public final void openCameraActivity() {
        Intent cameraIntent = null;
        if (currentImageType.equals(getResources().getString(R.string.photo))) {
            cameraIntent = new Intent(this, PhotoCameraActivity.class);
        } else {
            cameraIntent = new Intent(this, CameraActivity.class);
        }
        String title = "";
        String message = "";
        int icon = 0;

        if (currentImageType.equals(getResources().getString(R.string.aadhaar_front_photo))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.front);
            icon = R.drawable.aadhaar;
        } else if (currentImageType.equals(getResources().getString(R.string.aadhaar_back_photo))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.back);
            icon = R.drawable.aadhaar_back;
        } else if (currentImageType.equals(getResources().getString(R.string.pan_photo))) {
            title = getResources().getString(R.string.pancard_picture);
            message = getResources().getString(R.string.pancard_picture_dec);
            icon = R.drawable.ic_profile_pan_photo;
        } else if (currentImageType.equals(getResources().getString(R.string.photo))) {
            title = getResources().getString(R.string.selfie);
            message = getResources().getString(R.string.take_selfie);
            icon = R.drawable.ic_profile_photo;
        }

        cameraIntent.putExtra("Title", title);
        cameraIntent.putExtra("Message", message);
        cameraIntent.putExtra("Photo", icon);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Same value as cameraPermissionValue; the switch below uses this name to handle the camera
     * request.
     */
    public static final int profilePermissionValue = 6874;
    public static final int galleryPhotoCapturedValue = 7844;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case profilePermissionValue:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraActivity();
                } else {
                    HtmlTagBuilder.showMessage(this, R.string.permission_denied, this, 4);
                }
                break;
            case galleryPhotoCapturedValue:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    HtmlTagBuilder.showMessage(this, R.string.permission_denied, this, 4);
                }
                break;
        }
    }

    /**
     * Lets the user pick from the shared image collection. A failure to start the picker is only
     * logged; a pick returns through onActivityResult with GALLERY_REQUEST_CODE.
     */
    public final void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri resultUri = data.getData();

            CropOptions cropOptions = new CropOptions();
            cropOptions.fixAspectRatio = false;
            // Documents are cropped to 1000 by 500 and the selfie to 700 by 1000, with the aspect
            // ratio left free.
            cropOptions.cropWidth = 1000;
            cropOptions.cropHeight = 500;
            if (currentImageType.equals(getResources().getString(R.string.photo))) {
                cropOptions.cropWidth = 700;
                cropOptions.cropHeight = 1000;
            }

            cropOptions.validate();
            cropOptions.validate();

            // The source Uri and the options travel inside a Bundle under CROP_IMAGE_EXTRA_BUNDLE;
            // the crop comes back as request 203.
            Intent cropIntent = new Intent();
            cropIntent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", resultUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(cropIntent, 203);
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The camera activities return the saved image's path rather than a Uri, so it is
            // wrapped with Uri.fromFile before cropping.
            String imagePath = data.getStringExtra("file_path");

            Uri resultUri = Uri.fromFile(new File(imagePath));
            CropOptions cropOptions = new CropOptions();
            cropOptions.fixAspectRatio = false;
            cropOptions.cropWidth = 1000;
            cropOptions.cropHeight = 500;

            if (currentImageType.equals(getResources().getString(R.string.photo))) {
                cropOptions.cropWidth = 700;
                cropOptions.cropHeight = 1000;
            }
            cropOptions.validate();
            cropOptions.validate();
            Intent cropIntent = new Intent();
            cropIntent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", resultUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(cropIntent, 203);

        } else if (requestCode == 203) {
            // The crop result is read from CROP_IMAGE_EXTRA_RESULT: its uri is used on RESULT_OK
            // and its error on result code 204.
            CropResult result = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                try {
                    Uri capturedImageUri = result.uri;

                    // Change the image View
                    Bitmap newImage = MediaStore.Images.Media.getBitmap(getContentResolver(), capturedImageUri);
                    // The bitmap goes to the ImageView for the current type, and hiding that
                    // type's upload panel shows the image in its place. onNextClick later checks
                    // these ImageViews for a drawable.
                    if (newImage != null) {
                        if (currentImageType.equals(getResources().getString(R.string.aadhaar_front_photo))) {
                            aadhaarImage.setImageBitmap(newImage);
                            aadhaarFrontPanel.setVisibility(View.GONE);
                        } else if (currentImageType.equals(getResources().getString(R.string.aadhaar_back_photo))) {
                            aadhaarBackImage.setImageBitmap(newImage);
                            aadhaarBackPanel.setVisibility(View.GONE);
                        } else if (currentImageType.equals(getResources().getString(R.string.pan_photo))) {
                            panImage.setImageBitmap(newImage);
                            panPanel.setVisibility(View.GONE);
                        } else if (currentImageType.equals(getResources().getString(R.string.photo))) {
                            photoImage.setImageBitmap(newImage);
                            photoPanel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Exception error = result.error;
                error.printStackTrace();
            }
            // Cleared after every crop result, success or not, so a later result needs a new
            // upload click to set its target.
            currentImageType = "";
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            new ApiTask(this, this, this, true, 7).showActionMenu(); // 7 For Getting User Information...
        }
    }

    @Override
    public final void onValueChanged(String response, boolean hasError) {
        if (!hasError) {
            if (lookupState.compareTo(pincodeLookupId) == 0) {
                if (TextFieldUtils.isCode(0, response)) {
                    HtmlTagBuilder.showMessage(this, 2132017674, this, 4);
                } else {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        talukaField.setText(responseObject.getString("taluka"));
                        districtField.setText(responseObject.getString("district"));
                        stateField.setText(responseObject.getString("state"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onDone() { // Set user information to fields...
        int userType = 0;
        String roleTitle = "";
        try {
            userType = Integer.parseInt(AppHelper.session.customerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (userType) {
            case 1:
                roleTitle = getResources().getString(R.string.admin);
                break;

            case 2:
                roleTitle = getResources().getString(R.string.whitelabel);
                break;

            case 3:
                roleTitle = getResources().getString(R.string.master_distributor);
                break;

            case 4:
                roleTitle = getResources().getString(R.string.distributor);
                break;

            case 5:
                roleTitle = getResources().getString(R.string.retailers);
                break;

            case 6:
                roleTitle = getResources().getString(R.string.general_user);
                break;

            case 7:
                roleTitle = getResources().getString(R.string.accountant);
                break;
        }
        titleField.setText(roleTitle);
        // Session properties map onto fields as written: lastName fills middleNameField, address
        // fills localityField, village fills addressField, businessName fills cityField and
        // aadhaarName fills referenceField. setText also passes through the AllCaps and length
        // filters set in onCreate.
        firstNameField.setText(AppHelper.session.firstName);
        middleNameField.setText(AppHelper.session.lastName);
        localityField.setText(AppHelper.session.address);
        dobField.setText(AppHelper.session.dateOfBirth);
        addressField.setText(AppHelper.session.village);
        districtField.setText(AppHelper.session.district);
        stateField.setText(AppHelper.session.state);
        countryField.setText("India");
        emailField.setText(AppHelper.session.email);
        mobileField.setText(AppHelper.session.mobileNumber);
        aadhaarField.setText(AppHelper.session.aadhaarNumber);
        panField.setText(AppHelper.session.panNumber);
        talukaField.setText(AppHelper.session.taluka);
        cityField.setText(AppHelper.session.businessName);
        gstinField.setText(AppHelper.session.gstNumber);
        referenceField.setText(AppHelper.session.aadhaarName);
        pincodeField.setText(AppHelper.session.pincode);

        // eKYC code 2 shows the verified label in place of the eKYC button.
        if (TextFieldUtils.isCode(2, AppHelper.session.ekycStatus)) {
            verifiedLabel.setVisibility(View.VISIBLE);
            ekycButton.setVisibility(View.GONE);
        } else {
            verifiedLabel.setVisibility(View.GONE);
            ekycButton.setVisibility(View.VISIBLE);
        }

        // KYC code 2 freezes both ID numbers and all four images, hides their upload panels and
        // sets the matching lock flags.
        if (TextFieldUtils.isCode(2, AppHelper.session.kycStatus)) {
            aadhaarFieldLocked = true;
            aadhaarField.setEnabled(false);
            aadhaarFrontPanel.setVisibility(View.GONE);
            aadhaarImage.setEnabled(false);
            aadhaarImageLocked = true;
            lockField(aadhaarLayout, aadhaarField);
            aadhaarBackPanel.setVisibility(View.GONE);
            aadhaarBackImage.setEnabled(false);
            panFieldLocked = true;
            lockField(panLayout, panField);
            panPanel.setVisibility(View.GONE);
            panImage.setEnabled(false);
            panImageLocked = true;
            photoPanel.setVisibility(View.GONE);
            photoImage.setEnabled(false);
        }

        // eKYC code 2 also locks every detail field. Within that case the document tab's indicator
        // stays visible only for KYC code 3, and onNextTabClick reads that visibility to find the
        // last tab.
        if (TextFieldUtils.isCode(2, AppHelper.session.ekycStatus)) {
            lockField(firstNameLayout, firstNameField);
            lockField(middleNameLayout, middleNameField);
            lockField(referenceLayout, referenceField);
            lockField(dobLayout, dobField);
            lockField(localityLayout, localityField);
            lockField(pincodeLayout, pincodeField);
            lockField(addressLayout, addressField);
            lockField(talukaLayout, talukaField);
            lockField(districtLayout, districtField);
            lockField(stateLayout, stateField);
            lockField(aadhaarLayout, aadhaarField);
            lockField(panLayout, panField);
            lockField(cityLayout, cityField);
            lockField(gstinLayout, gstinField);
            detailsEditable = false;

            if (TextFieldUtils.isCode(3, AppHelper.session.kycStatus)) {
                tabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);
            } else {
                tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
            }
        } else {
            detailsEditable = true;
        }

        // For each stored file name, the upload panel is hidden and an ImageLoadTask fetches
        // imageBaseUrl plus that name. Each task gets its own index: 0 for the Aadhaar front, 1
        // for the back, 2 for PAN and 3 for the selfie.
        if (!AppHelper.session.aadhaarFile.trim().equals("")) {
            aadhaarFrontPanel.setVisibility(View.GONE);
            new ImageLoadTask(this, 0).execute(ApiConfig.imageBaseUrl + AppHelper.session.aadhaarFile);
        }

        if (!AppHelper.session.aadhaarBackFile.trim().equals("")) {
            aadhaarBackPanel.setVisibility(View.GONE);
            new ImageLoadTask(this, 1).execute(ApiConfig.imageBaseUrl + AppHelper.session.aadhaarBackFile);
        }

        if (!AppHelper.session.panFile.trim().equals("")) {
            panPanel.setVisibility(View.GONE);
            new ImageLoadTask(this, 2).execute(ApiConfig.imageBaseUrl + AppHelper.session.panFile);
        }

        if (!AppHelper.session.photoFile.trim().equals("")) {
            photoPanel.setVisibility(View.GONE);
            new ImageLoadTask(this, 3).execute(ApiConfig.imageBaseUrl + AppHelper.session.photoFile);
        }

        // A KYC launch must carry both is_kyc_view and request_type; those values are stored, and
        // the document tab opens when is_kyc_view is true. A QR launch only opens that tab.
        Intent i = getIntent();
        if (i.hasExtra("is_kyc_view") && i.hasExtra("request_type")) {
            isKycView = i.getBooleanExtra("is_kyc_view", false);
            requestType = i.getIntExtra("request_type", 0);
            if (isKycView) tabHost.setCurrentTab(2); // Document tab
        } else if (i.hasExtra("is_qr_view")) {
            if (i.getBooleanExtra("is_qr_view", false)) tabHost.setCurrentTab(2); // Document tab
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Disables the input and greys its box with the inputDisabled color; nothing in this class
     * enables a locked field again.
     */
    public final void lockField(TextInputLayout layout, TextInputEditText field) {
        field.setEnabled(false);
        layout.setBoxBackgroundColor(ColorCompat.getColor(this, R.color.inputDisabled));
    }

    @Override
    public final void onResponse(boolean isSuccess) {
        Intent intent;

        if (isSuccess) {

            finish();

            intent = new Intent(Profile.this, MoneyTransferRequest.class);

        } else {

            if (!TextFieldUtils.isCode(3, "")) {
                return;
            }

            finish();
            intent = new Intent(Profile.this, MoneyTransferRequest.class);
        }

        intent.putExtra("RequestType", requestType);
        startActivity(intent);
    }
}
