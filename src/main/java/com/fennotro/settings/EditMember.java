/*
 * Loads one downline member's profile from the server into a three-tab form (personal, address,
 * KYC), guides the user through a five-step KYC wizard, lets them capture or pick and crop
 * document images, and submits the edited profile. onCreate binds the views, builds the tabs, sets
 * requestCode to GET_MEMBERS_DETAILS and posts an encrypted request; the reply comes back through
 * onValueChanged, which picks a parser by comparing requestCode. The wizard's only state is the
 * step number stored as text in textView, which showStep writes and onPreviousClick/onNextClick
 * parse back. The image path runs through the shared photoType field: an upload click sets it,
 * aadhaarImageUpload offers camera or gallery, onActivityResult sends the chosen picture to
 * CropImageActivity, and the crop result is shown in the ImageView that photoType names before
 * photoType is cleared. onUpdateClick validates the tabs in a fixed order and queues the update on
 * a Volley queue.
 */
package com.fennotro.settings;

import com.theartofdev.edmodo.cropper.CropOptions;
import com.theartofdev.edmodo.cropper.CropResult;
import com.theartofdev.edmodo.cropper.CropResultBase;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.callbacks.ProfileSubmission;
import app.text2.ApiConfig;
import app.text2.ActionHandler;
import app.text2.TaskDispatcher;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.actionbar.ClickHandler;
import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;

import requests.MemberRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.UserDetails;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ImageLoadListener;
import app.listeners.ImagePickerClickListener;

import ui.ViewHelper;

import compat.ColorCompat;

/**
 * Acts as its own ValueChangeListener, so the server replies to the requests it starts are handled
 * by onValueChanged in this same class.
 */
public class EditMember extends BaseActivity implements ValueChangeListener {
    public TabHost tabHost;
    public TextInputEditText firstNameEd,lastNameEd,mobileNoEd,emailIdEd,pinCodeEd;
    public Button submitBtn,previousButton,nextButton;
    public TextInputEditText customerTypeEd,businessNameEd,GSTNumberEd,DOBEd,villageEd,districtEd,stateEd,talukaEd,addressEd,aadhaarNumberEd,panNumberEd;
    public ImageView aadhaarImg, aadhaarBackImg,panImg,photoImg;
    /**
     * Filled from the name of the UserDetails passed as the "Details" extra; it stays empty when
     * that extra is missing, and onCreate encrypts it and sends it as downline_customer.
     */
    public String memberId="";
    /**
     * Tells onValueChanged which reply is arriving; the shown code only ever assigns
     * GET_MEMBERS_DETAILS, just before the details request is sent in onCreate.
     */
    public Integer requestCode = 0;
    /**
     * These are Integer objects, so onValueChanged compares them with compareTo, which returns 0
     * on equality; that 0 is what DEFAULT_FLAG holds.
     */
    public final Integer GET_PINCODE = 3,GET_MEMBERS_DETAILS = 4;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them: the gallery and
     * camera results both lead to a crop launched with CROP_IMAGE_REQUEST.
     */
    private final int GALLERY_REQUEST = 100;
    public static final int DEFAULT_FLAG = 0;
    private final int CAMERA_REQUEST = 101;
    private final int CROP_IMAGE_REQUEST = 203;
    /**
     * Holds the current wizard step (1 to 5) as text; it is the only record of the step, read back
     * by parsing in onPreviousClick and onNextClick.
     */
    public TextView textView;
    public ImageView img_1, img_2, img_3, img_4, img_5;
    public View line1, line2, line3, line4;
    public TextView textView_1, textView_2, textView_3, textView_4, textView_5;
    public LinearLayout layout1, layout2, layout3,layout4,layout5;
    /**
     * Set to true whenever a member-details reply is parsed, whatever its kyc_status holds.
     */
    public Boolean kycApprove = false;
    /**
     * Holds one of the localized strings aadhaar_card, aadhaar_card_back, pan_card or photo, or
     * empty; because it is compared with getString results, it must be set from the same resources
     * in the same locale. It is cleared after every crop result.
     */
    public String photoType = "";
    public LinearLayout aadhaarUploadLayout,panUploadLayout,photoUploadLayout,aadhaarBackUploadLayout;
    /**
     * All four flags start false and become true together only when the member's kyc_status is
     * "2".
     */
    public Boolean isAadhaarLock = false,isPANLock = false,isPhotoLock = false, isAadhaarBackLock = false;

    /**
     * Binds every view, builds the tabs, starts the wizard at step 1 and sends the member-details
     * request; the request is sent last, so the reply finds all fields already bound.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member);
        getSupportActionBar().setTitle(R.string.edit_member);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // A TabHost taken from a layout must have setup() called before addTab, or adding a tab
        // fails.
        tabHost=findViewById(R.id.tabHost);
        tabHost.setup();
        // Tabs are added in the order personal (index 0), address (index 1), KYC (index 2); the
        // setCurrentTab(0) and setCurrentTab(1) calls in onUpdateClick depend on this order.
        TabHost.TabSpec tabSpecPersonal = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpecPersonal.setContent(R.id.personal);
        tabSpecPersonal.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpecPersonal);

        // The second tab's label and tag come from a resource looked up by its numeric id; its
        // content is the address section, which is tab index 1.
        TabHost.TabSpec tabSpecOffice = tabHost.newTabSpec(getResources().getString(2132017220));
        tabSpecOffice.setContent(R.id.address);
        tabSpecOffice.setIndicator(getResources().getString(2132017220));
        tabHost.addTab(tabSpecOffice);

        TabHost.TabSpec tabSpecKYC = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabSpecKYC.setContent(R.id.kyc);
        tabSpecKYC.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabSpecKYC);

        firstNameEd = findViewById(R.id.txtInputFirstName);
        lastNameEd = findViewById(R.id.txtInputLastName);
        mobileNoEd = findViewById(R.id.txtInputMobileNo);
        emailIdEd = findViewById(R.id.txtInputEmailID);
        pinCodeEd = findViewById(R.id.txtInputPinCode);
        submitBtn = findViewById(R.id.btnSubmit);
        customerTypeEd = findViewById(R.id.txtInputCustomerType);
        businessNameEd = findViewById(R.id.txtInputBusinessName);
        GSTNumberEd = findViewById(R.id.txtInputGST);
        DOBEd = findViewById(R.id.txtInputDOB);
        villageEd = findViewById(R.id.txtInputVillage);
        districtEd = findViewById(R.id.txtInputDistrict);
        stateEd = findViewById(R.id.txtInputState);
        talukaEd = findViewById(R.id.txtInputTaluka);
        addressEd = findViewById(R.id.txtAddress);
        aadhaarImg = findViewById(R.id.imgAadhaar);
        panImg = findViewById(R.id.imgPAN);
        photoImg = findViewById(R.id.imgPhoto);
        aadhaarBackImg = findViewById(R.id.imgAadhaarBack);

        textView = findViewById(R.id.txtStepsNo);
        img_1 = findViewById(R.id.imgSteps1);
        img_2 = findViewById(R.id.imgSteps2);
        img_3 = findViewById(R.id.imgSteps3);
        img_4 = findViewById(R.id.imgSteps4);
        img_5 = findViewById(R.id.imgSteps5);

        // The four connector views between the five step dots are looked up by numeric id;
        // showStep turns them dashed as steps are passed, and aadhaarImageIconReset turns them
        // back to solid.
        line1 = findViewById(2131363191);
        line2 = findViewById(2131363193);
        line3 = findViewById(2131363196);
        line4 = findViewById(2131363197);

        textView_1 = findViewById(R.id.txtSteps1);
        textView_2 = findViewById(R.id.txtSteps2);
        textView_3 = findViewById(R.id.txtSteps3);
        textView_4 = findViewById(R.id.txtSteps4);
        textView_5 = findViewById(R.id.txtSteps5);

        layout1 = findViewById(R.id.layoutSteps1);
        layout2 = findViewById(R.id.layoutSteps2);
        layout3 = findViewById(R.id.layoutSteps3);
        layout4 = findViewById(R.id.layoutSteps4);
        layout5 = findViewById(R.id.layoutSteps5);
        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);

        aadhaarUploadLayout=findViewById(R.id.layoutAadhaarUpload);
        panUploadLayout=findViewById(R.id.layoutPANUpload);
        photoUploadLayout=findViewById(R.id.layoutPhotoUpload);
        aadhaarBackUploadLayout=findViewById(R.id.layoutAadhaarBackUpload);
        aadhaarNumberEd = findViewById(R.id.txtInputAadhaarNumber);
        panNumberEd = findViewById(R.id.txtInputPANNumber);
        // PAN input is forced to upper case and capped at 10 characters, the exact length of the
        // pattern [A-Z]{5}[0-9]{4}[A-Z]{1} that onNextClick checks (5 + 4 + 1 = 10).
        panNumberEd.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            // The extra is cast to UserDetails, so any other Serializable under "Details" would
            // throw here.
            UserDetails userDetails = (UserDetails) intent.getSerializableExtra("Details");
            memberId = userDetails.name;
        }

        pinCodeEd.addTextChangedListener(new TextInputWatcher(this, 17));

        DOBEd.setOnClickListener(new ClickHandler(this, 27));

        ViewHelper.setOnClickListeners(submitBtn,
                aadhaarImg,
                panImg,
                photoImg,
                aadhaarBackImg,
                aadhaarUploadLayout,
                aadhaarBackUploadLayout,
                panUploadLayout,
                photoUploadLayout, previousButton, nextButton, DOBEd);

        // Starting at step 1 shows only layout1, disables Previous and enables Next.
        showStep(1);

        // setFilters replaces a field's whole filter array, so each of these fields ends up with
        // only the AllCaps filter.
        businessNameEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        villageEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateEd.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Must be set before the request is sent, so that onValueChanged parses the reply as
        // member details and not as a pincode lookup.
        requestCode = GET_MEMBERS_DETAILS;
        HashMap<String, String> params = new HashMap<>();
        // The member id is encrypted with AppHelper.encrypt before it goes into the POST
        // parameters.
        params.put("downline_customer", AppHelper.encrypt(memberId));
        ValueChangeListener valueChangeListener = EditMember.this;
        // The request is given this activity as its ValueChangeListener, which is how the reply
        // reaches onValueChanged.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(EditMember.this, valueChangeListener, ApiUrls.DOWNLINE_CUSTOMER, params, EditMember.this,true);
        asyncRequest.send();
    }

    /**
     * Handles a server reply according to requestCode; when isError is true nothing is done, so
     * the form keeps whatever it already shows.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            // Pincode lookup reply: fills taluka, district and state from the JSON object.
            if (requestCode.compareTo(GET_PINCODE) == DEFAULT_FLAG) {
                // A reply for which TextFieldUtils.isCode(0, result) holds is not parsed; only the
                // technical-error toast is shown.
                if (TextFieldUtils.isCode(0, result)) {
                    AppHelper.showStatusToast(EditMember.this,4,getResources().getString(R.string.technical_error));
                } else {
                    try {
                        JSONObject jsonObjectResult = new JSONObject(result);

                        // getString throws JSONException on a missing key, so filling stops at
                        // that key; for example, a reply without "district" still sets taluka but
                        // leaves district and state unchanged.
                        String taluka = jsonObjectResult.getString("taluka");
                        talukaEd.setText(taluka);

                        String district = jsonObjectResult.getString("district");
                        districtEd.setText(district);

                        String state = jsonObjectResult.getString("state");
                        stateEd.setText(state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode.compareTo(GET_MEMBERS_DETAILS) == DEFAULT_FLAG) {
                // Member-details reply; every getString below throws if its key is missing or the
                // value is null, and the outer catch then skips the rest.
                try {
                    JSONObject responseObject = new JSONObject(result);

                    String mobile_no = responseObject.getString("mobile");
                    String email_id = responseObject.getString("email");
                    String customer_type = responseObject.getString("customer_type");
                    String gst_number = responseObject.getString("gst_number");
                    String business_name = responseObject.getString("business_name");
                    String aadhaar_number = responseObject.getString("aadhaar_number");
                    String pan_number = responseObject.getString("pan_number");
                    String village = responseObject.getString("village");
                    String taluka = responseObject.getString("taluka");
                    String district = responseObject.getString("district");
                    String state = responseObject.getString("state");
                    String date_of_birth = responseObject.getString("date_of_birth");
                    String first_name = responseObject.getString("first_name");
                    String last_name = responseObject.getString("last_name");
                    String full_address = responseObject.getString("address");
                    String area = responseObject.getString("pincode");
                    String isApprove = responseObject.getString("kyc_status");
                    String AadhaarFrontImage = responseObject.getString("aadhaar_file");
                    String PANCardImage = responseObject.getString("pan_file");
                    String Photo = responseObject.getString("photo_file");
                    String AadhaarBackImage = responseObject.getString("aadhaar_back_file");

                    // Required keys that are not shown on this screen
                    responseObject.getString("package_id");
                    responseObject.getString("package_name");
                    responseObject.getString("recharge_wallet_lock");
                    responseObject.getString("fund_request_lock");
                    responseObject.getString("money_transfer_wallet_lock");
                    responseObject.getString("dmt_activated");

                    // Fields are only filled after every read above has succeeded, so a reply
                    // missing any one key leaves the whole form untouched.
                    businessNameEd.setText(business_name);
                    GSTNumberEd.setText(gst_number);
                    firstNameEd.setText(first_name);
                    lastNameEd.setText(last_name);
                    mobileNoEd.setText(mobile_no);
                    emailIdEd.setText(email_id);
                    addressEd.setText(full_address);
                    // Setting the pincode text also notifies the TextInputWatcher attached to this
                    // field in onCreate, as a TextWatcher fires on setText as well as on typing.
                    pinCodeEd.setText(area);
                    villageEd.setText(village);
                    districtEd.setText(district);
                    talukaEd.setText(taluka);
                    stateEd.setText(state);
                    aadhaarNumberEd.setText(aadhaar_number);
                    panNumberEd.setText(pan_number);

                    // customer_type is parsed as an integer; a non-numeric value leaves 0, and 0
                    // or anything outside 1 to 7 maps to an empty name. For example, "4" gives the
                    // propritor string.
                    int customerTypeId = 0;
                    try {
                        customerTypeId = Integer.parseInt(customer_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String customerTypeName = "";
                    if (customerTypeId == 1) {
                        customerTypeName = getResources().getString(R.string.other);
                    } else if (customerTypeId == 2) {
                        customerTypeName = getResources().getString(R.string.salaried_per);
                    } else if (customerTypeId == 3) {
                        customerTypeName = getResources().getString(R.string.share_mar);
                    } else if (customerTypeId == 4) {
                        customerTypeName = getResources().getString(R.string.propritor);
                    } else if (customerTypeId == 5) {
                        customerTypeName = getResources().getString(R.string.share_block);
                    } else if (customerTypeId == 6) {
                        customerTypeName = getResources().getString(R.string.own_bus);
                    } else if (customerTypeId == 7) {
                        customerTypeName = getResources().getString(R.string.pvt_ltd);
                    }
                    customerTypeEd.setText(customerTypeName);

                    try {
                        // Converts the server format to the display format, for example
                        // "1990-07-15" becomes "15/07/1990"; if parsing fails, the DOB field keeps
                        // its earlier text.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat.parse(date_of_birth);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        date_of_birth = outputFormat.format(date);
                        DOBEd.setText(date_of_birth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    kycApprove = true;
                    // (2) + "" is the string "2", so only a kyc_status of exactly "2" locks the
                    // Aadhaar, PAN and photo inputs; any other status leaves them editable.
                    if (isApprove.equals((2) + "")) {
                        isAadhaarLock = true;
                        aadhaarNumberEd.setEnabled(false);
                        aadhaarUploadLayout.setVisibility(View.GONE);
                        aadhaarImg.setEnabled(false);

                        isAadhaarBackLock = true;
                        aadhaarNumberEd.setEnabled(false);
                        aadhaarBackUploadLayout.setVisibility(View.GONE);
                        aadhaarBackImg.setEnabled(false);

                        isPANLock = true;
                        panNumberEd.setEnabled(false);
                        panUploadLayout.setVisibility(View.GONE);
                        panImg.setEnabled(false);

                        isPhotoLock = true;
                        photoUploadLayout.setVisibility(View.GONE);
                        photoImg.setEnabled(false);
                    }

                    // One RequestOptions with the AUTOMATIC disk cache strategy is shared by all
                    // four image loads below.
                    RequestOptions imageOptions = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    // A non-empty file name means the server already holds this image: its upload
                    // prompt is hidden and the image is loaded from ApiConfig.IMAGE_BASE_URL
                    // followed by the file name.
                    if (!AadhaarFrontImage.equals("")) {
                        aadhaarUploadLayout.setVisibility(View.GONE);

                        String Url = ApiConfig.IMAGE_BASE_URL+AadhaarFrontImage;
                        Glide.with(this)
                            .load(Url)
                            .listener(new ImageLoadListener(this, 0))
                            .apply(imageOptions)
                            .into(aadhaarImg);
                    }

                    // The back-side and PAN names are trimmed before the emptiness check, so a
                    // name made only of spaces counts as absent here.
                    if (!AadhaarBackImage.trim().equals("")) {
                        aadhaarBackUploadLayout.setVisibility(View.GONE);
                        String Url = ApiConfig.IMAGE_BASE_URL+AadhaarBackImage;
                        Glide.with(this)
                                .load(Url)
                                .listener(new ImageLoadListener(this, 1))
                                .apply(imageOptions)
                                .into(aadhaarBackImg);
                    }

                    if (!PANCardImage.trim().equals("")) {
                        panUploadLayout.setVisibility(View.GONE);
                        String Url = ApiConfig.IMAGE_BASE_URL+PANCardImage;
                        Glide.with(this)
                                .load(Url)
                                .listener(new ImageLoadListener(this, 2))
                                .apply(imageOptions)
                                .into(panImg);
                    }

                    if (!Photo.equals("")) {
                        photoUploadLayout.setVisibility(View.GONE);
                        String Url = ApiConfig.IMAGE_BASE_URL+Photo;
                        Glide.with(this)
                            .load(Url)
                            .listener(new ImageLoadListener(this, 3))
                            .apply(imageOptions)
                            .into(photoImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Goes one step back, read from textView; at step 1 it redraws step 1 instead of going to 0,
     * so the wizard never goes below the first step through this path.
     */
    public void onPreviousClick(View view) {
        int count = 0;
        // A parse failure leaves count at 0, and since 0 is not 1 the next branch calls
        // showStep(-1), which matches no step and leaves every step reset.
        try { count = Integer.parseInt(textView.getText().toString().trim()); } catch (Exception ignored) { }

        if (count != 1) {
            showStep(--count);
        } else {
            showStep(count);
        }
    }

    /**
     * Checks the current step's input before advancing one step: step 1 needs a 12-character
     * Aadhaar number, step 3 a PAN matching the pattern, steps 2 and 4 always advance, and step 5
     * triggers submission instead of advancing.
     */
    public void onNextClick(View view) {
        int count = 0;
        try { count = Integer.parseInt(textView.getText().toString().trim()); } catch (Exception ignored) { }
        Boolean isValid = false;
        switch (count) {
            case 1:
                if (UiUtils.isEmpty(aadhaarNumberEd, "")) {
                    AppHelper.showStatusToast(this,3,getResources().getString(R.string.please_enter_aadhaar_number));
                } else {
                    // Aadhaar number length must be 12
                    if (TextFieldUtils.trimmedLength(aadhaarNumberEd) == 12) {
                        isValid = true;
                    } else {
                        // Show toast
                        AppHelper.showStatusToast(this,3,getResources().getString(R.string.please_enter_12_digit_aadhaar_number));
                    }
                }
                break;
            case 2:
                isValid = true;
                break;
            case 3:
                if (UiUtils.isEmpty(panNumberEd, "")) {
                    AppHelper.showStatusToast(this,3,getResources().getString(R.string.please_enter_pan_number));
                } else {
                    // find() would accept a match anywhere in the text, but with the 10-character
                    // cap set in onCreate only an exact value such as "ABCDE1234F" can match.
                    if (Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panNumberEd.getText().toString().trim()).find()) {
                        isValid = true;
                    } else {
                        AppHelper.showStatusToast(this,3,getResources().getString(R.string.please_enter_valid_pan_number));
                    }
                }
                break;
            case 4:
                isValid = true;
                break;
            case 5:
                // Fires submitBtn's click handling; isValid stays false, so the wizard remains on
                // step 5.
                submitBtn.performClick();
        }
        // Move to next step
        if (isValid) {
            count++;
            showStep(count);
        }
    }
    /**
     * Redraws the wizard for step count: after a full reset, earlier dots get ticks and their
     * connectors turn dashed, the current dot and label turn green, and only the current layout is
     * shown. For step 3, line1 and line2 are dashed and img_1 and img_2 are ticks. A count outside
     * 1 to 5 leaves the reset state with both buttons disabled.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showStep(int count) {
        // The reset must come first, because each branch below only sets what differs from the
        // reset state.
        aadhaarImageIconReset();
        // The step number is stored here so that the Previous and Next handlers can read it back.
        textView.setText(String.valueOf(count));
        if (count == 1) {
            img_1.setImageResource(R.drawable.ic_green_dot);
            textView_1.setTextColor(ColorCompat.getColor(this, R.color.green));

            layout1.setVisibility(View.VISIBLE);
            // Previous is disabled only on the first step; every other step enables it.
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (count == 2) {
            img_2.setImageResource(R.drawable.ic_green_dot);
            textView_2.setTextColor(ColorCompat.getColor(this, R.color.green));

            layout2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            // Connector k turns dashed once step k + 1 is reached, so step 2 dashes only line1.
            line1.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            img_1.setImageResource(R.drawable.ic_tick);

        } else if (count == 3) {
            img_3.setImageResource(R.drawable.ic_green_dot);
            textView_3.setTextColor(ColorCompat.getColor(this, R.color.green));
            layout3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            line1.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line2.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            img_1.setImageResource(R.drawable.ic_tick);
            img_2.setImageResource(R.drawable.ic_tick);
        } else if (count == 4) {
            img_4.setImageResource(R.drawable.ic_green_dot);
            textView_4.setTextColor(ColorCompat.getColor(this, R.color.green));
            layout4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            line1.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line2.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line3.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            img_1.setImageResource(R.drawable.ic_tick);
            img_2.setImageResource(R.drawable.ic_tick);
            img_3.setImageResource(R.drawable.ic_tick);
        } else if (count == 5) {
            img_5.setImageResource(R.drawable.ic_green_dot);
            textView_5.setTextColor(ColorCompat.getColor(this, R.color.green));
            layout5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the last step the Next button reads "submit", which matches onNextClick's step-5
            // case calling submitBtn.performClick().
            nextButton.setText(R.string.submit);


            line1.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line2.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line3.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            line4.setBackground(getResources().getDrawable(R.drawable.ic_dash_line,null));
            img_1.setImageResource(R.drawable.ic_tick);
            img_2.setImageResource(R.drawable.ic_tick);
            img_3.setImageResource(R.drawable.ic_tick);
            img_4.setImageResource(R.drawable.ic_tick);
        }
    }

    /**
     * Puts the wizard into its neutral state: all dots grey, all connectors solid, all labels
     * light grey, all step layouts hidden, both buttons disabled and Next labelled "next".
     */
    private void aadhaarImageIconReset() {
        img_1.setImageResource(R.drawable.ic_grey_dot);
        img_2.setImageResource(R.drawable.ic_grey_dot);
        img_3.setImageResource(R.drawable.ic_grey_dot);
        img_4.setImageResource(R.drawable.ic_grey_dot);
        img_5.setImageResource(R.drawable.ic_grey_dot);

        line1.setBackground(getResources().getDrawable(R.drawable.ic_solid_line,null));
        line2.setBackground(getResources().getDrawable(R.drawable.ic_solid_line,null));
        line3.setBackground(getResources().getDrawable(R.drawable.ic_solid_line,null));
        line4.setBackground(getResources().getDrawable(R.drawable.ic_solid_line,null));

        textView_1.setTextColor(ColorCompat.getColor(this, R.color.light_grey));
        textView_2.setTextColor(ColorCompat.getColor(this, R.color.light_grey));
        textView_3.setTextColor(ColorCompat.getColor(this, R.color.light_grey));
        textView_4.setTextColor(ColorCompat.getColor(this, R.color.light_grey));
        textView_5.setTextColor(ColorCompat.getColor(this, R.color.light_grey));

        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);

        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
    }

    /**
     * Validates the form and, if it passes, queues the profile update. Checks run in this order,
     * and the first failure stops them: GST, first name, last name and DOB on tab 0, then address,
     * pincode, pincode length, village, taluka, district and state on tab 1.
     */
    public void onUpdateClick(View view) {
        Boolean isValid = true;
        String gst = GSTNumberEd.getText().toString().trim();
        // GST is optional; when it is filled in, it must be 15 characters and pass
        // AppHelper.isValidGstin. A failure returns at once, so no other field is checked.
        if (!gst.equals("")) {
            if (gst.length() != 15 || !AppHelper.isValidGstin(gst)) {
                isValid = false;
                GSTNumberEd.setError(getResources().getString(R.string.please_enter_valid_gst_id));
                GSTNumberEd.requestFocus();
                tabHost.setCurrentTab(0);
                return;
            }
        }

        if (UiUtils.isEmpty(firstNameEd, "")) {
            firstNameEd.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameEd.requestFocus();
            isValid = false;
        } else if (UiUtils.isEmpty(lastNameEd, "")) {
            lastNameEd.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameEd.requestFocus();
            isValid = false;
        } else if (UiUtils.isEmpty(DOBEd, "")) {
            AppHelper.showStatusToast(this,3,getResources().getString(R.string.please_enter_dob));
            tabHost.setCurrentTab(0);
            isValid = false;
        } else {
            // Address checks only run once the personal fields have passed, so at most one error
            // is shown at a time.
            if (UiUtils.isEmpty(addressEd, "")) {
                addressEd.setError(getResources().getString(R.string.please_enter_your_address));
                tabHost.setCurrentTab(1);
                addressEd.requestFocus();
                isValid = false;
            } else if (UiUtils.isEmpty(pinCodeEd, "")) {
                pinCodeEd.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                pinCodeEd.requestFocus();
                isValid = false;
                //Area Validations
            } else if (!UiUtils.isEmpty(pinCodeEd, "") && TextFieldUtils.trimmedLength(pinCodeEd) != 6) {
                pinCodeEd.setError(getResources().getString(R.string.please_enter_6_digit_pincode));
                tabHost.setCurrentTab(1);
                pinCodeEd.requestFocus();
                isValid = false;
            } else if (UiUtils.isEmpty(villageEd, "")) {
                villageEd.setError(getResources().getString(R.string.please_enter_village_name));
                tabHost.setCurrentTab(1);
                villageEd.requestFocus();
                isValid = false;
            } else if (UiUtils.isEmpty(talukaEd, "")) {
                talukaEd.setError(getResources().getString(R.string.select_taluka));
                tabHost.setCurrentTab(1);
                talukaEd.requestFocus();
                isValid = false;
            } else if (UiUtils.isEmpty(districtEd, "")) {
                districtEd.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtEd.requestFocus();
                isValid = false;
            } else if (UiUtils.isEmpty(stateEd, "")) {
                stateEd.setError(getResources().getString(R.string.select_state));
                tabHost.setCurrentTab(1);
                stateEd.requestFocus();
                isValid = false;
            }
        }

        // The request is only built when every check above has passed.
        if (isValid) {
            MemberRequest activity = new MemberRequest(EditMember.this);
            Request request = new ProfileSubmission(activity, ApiUrls.PROFILE_UPDATE,
                    new TaskDispatcher(activity, 14),
                    new ActionHandler(activity, 18), 1);
            // The queue comes from the VolleyHelper instance obtained with the application
            // context; the cast assumes MemberRequest's activity field holds this EditMember.
            RequestQueue requestQueue = VolleyHelper.getInstance(((EditMember) activity.activity).getApplicationContext()).getRequestQueue();
            // The update is not cached, and DefaultRetryPolicy(120000, 0, 1.0f) gives a 120-second
            // timeout with zero retries, so a slow request is not sent a second time.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
            requestQueue.add(request);
        }
    }

    /**
     * The action-bar up arrow behaves like the back button before the default up handling runs.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // Take back to prev screen
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each upload click records which document is being captured in photoType before opening the
     * shared camera or gallery chooser; openCamera and onActivityResult read that value later.
     */
    public void onAadhaarUploadClick(View view) {
        photoType = getResources().getString(R.string.aadhaar_card);
        aadhaarImageUpload();
    }

    public void onPANUploadClick(View view) {
        photoType = getResources().getString(R.string.pan_card);
        aadhaarImageUpload();
    }

    public void onPhotoUploadClick(View view) {
        photoType = getResources().getString(R.string.photo);
        aadhaarImageUpload();
    }

    /**
     * Each image-click dialog inflates the same layout_label view and gives its two labels an
     * ImagePickerClickListener code pair: 0/1 for the Aadhaar front, 2/3 for the back, 4/5 for PAN
     * and 6/7 for the photo. The dialog is passed in along with the code.
     */
    public void onAadhaarImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(EditMember.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_label, null);
        TextView txtViewLabel = (TextView) dialogView.findViewById(R.id.txtViewLabel);
        TextView txtViewHide = (TextView) dialogView.findViewById(R.id.txtViewHide);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The window background is made transparent so that only the inflated layout is drawn,
        // without the dialog's default frame.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        txtViewLabel.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,0));
        txtViewHide.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,1));
        ViewHelper.setOnClickListeners(txtViewLabel, txtViewHide);
    }

    public void onPANImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(EditMember.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_label, null);
        TextView txtViewLabel = (TextView) dialogView.findViewById(R.id.txtViewLabel);
        TextView txtViewHide = (TextView) dialogView.findViewById(R.id.txtViewHide);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        txtViewLabel.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,4));
        txtViewHide.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,5));
        ViewHelper.setOnClickListeners(txtViewLabel, txtViewHide);
    }

    public void onPhotoImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(EditMember.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_label, null);
        TextView txtViewLabel = (TextView) dialogView.findViewById(R.id.txtViewLabel);
        TextView txtViewHide = (TextView) dialogView.findViewById(R.id.txtViewHide);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        txtViewLabel.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,6));
        txtViewHide.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,7));
        ViewHelper.setOnClickListeners(txtViewLabel, txtViewHide);
    }

    public void onAadhaarBackUploadClick(View view) {
        photoType = getResources().getString(R.string.aadhaar_card_back);
        aadhaarImageUpload();
    }
    /**
     * Same dialog as the other image clicks, using the code pair 2/3 for the Aadhaar back image.
     */
    public void onAadhaarBackImageClick(View view) {
        AlertBuilder builder = new AlertBuilder(EditMember.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_label, null);
        TextView txtViewLabel = (TextView) dialogView.findViewById(R.id.txtViewLabel);
        TextView txtViewHide = (TextView) dialogView.findViewById(R.id.txtViewHide);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        txtViewLabel.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,2));
        txtViewHide.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,3));
        ViewHelper.setOnClickListeners(txtViewLabel, txtViewHide);
    }

    /**
     * The camera-or-gallery chooser shared by all four upload clicks; the camera label gets
     * ImagePickerClickListener code 8 and the gallery label code 9, and what follows depends on
     * photoType having been set by the caller.
     */
    public final void aadhaarImageUpload() {
        AlertBuilder builder = new AlertBuilder(EditMember.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_aadhaar_image_upload, null);
        TextView txtViewCamera = (TextView) dialogView.findViewById(R.id.txtViewCamera);
        TextView txtViewGallery = (TextView) dialogView.findViewById(R.id.txtViewGallery);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        txtViewCamera.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,8));
        txtViewGallery.setOnClickListener(new ImagePickerClickListener(EditMember.this,alertDialog,9));
        ViewHelper.setOnClickListeners(txtViewCamera, txtViewGallery);
    }

    /**
     * Opens the capture screen for the document in photoType: PhotoCameraActivity for the personal
     * photo, CameraActivity for everything else. The title, message and guide drawable are chosen
     * the same way and passed as extras. If photoType matches none of the four strings, the extras
     * are empty strings and 0. The result returns under CAMERA_REQUEST.
     */
    public final void openCamera() {
        Intent intent;
        String Title = "";
        String Message = "";
        int drawable = 0;

        if (photoType.equals(getResources().getString(R.string.photo))) {
            intent = new Intent(EditMember.this, PhotoCameraActivity.class);
        } else {
            intent = new Intent(EditMember.this, CameraActivity.class);
        }

        if(photoType.equals(getResources().getString(R.string.aadhaar_card))){
            Title = EditMember.this.getResources().getString(R.string.capture_aadhaar_photo);
            Message = EditMember.this.getResources().getString(R.string.make_sure_you_are_capturing_photo_of_front_side);
            drawable = R.drawable.ic_adhar_card;
        } else if (photoType.equals(getResources().getString(R.string.aadhaar_card_back))) {
            Title = EditMember.this.getResources().getString(R.string.capture_aadhaar_photo);
            Message = EditMember.this.getResources().getString(R.string.make_sure_you_are_capturing_photo_of_back_side);
            drawable = R.drawable.ic_adhar_card_back;
        } else if (photoType.equals(getResources().getString(R.string.pan_card))) {
            Title = EditMember.this.getResources().getString(R.string.capture_pan_card_photo);
            Message = EditMember.this.getResources().getString(R.string.make_sure_you_are_capturing_photo_of_your_pan_card);
            drawable = R.drawable.ic_pancard;
        } else if (photoType.equals(getResources().getString(R.string.photo))) {
            Title = EditMember.this.getResources().getString(R.string.capture_photo);
            Message = EditMember.this.getResources().getString(R.string.please_capture_your_photo_properly);
            drawable = R.drawable.ic_photo;
        }
        intent.putExtra("Title", Title);
        intent.putExtra("Message", Message);
        intent.putExtra("Photo", drawable);
        intent.putExtra("isEditMember", true);

        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Opens the system picker for external images, with the result returning under
     * GALLERY_REQUEST; a failure to start, such as no app handling ACTION_PICK, is only logged.
     */
    public final void openGallery() {
        try {
            Intent pictureActionIntent;
            pictureActionIntent = new Intent(
                    Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pictureActionIntent, GALLERY_REQUEST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chains the image flow: a gallery or camera result is sent to CropImageActivity, and the crop
     * result is shown in the view for photoType. The requestCode parameter here shadows the field
     * of the same name, which this method never touches.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Defaults are 500 by 700; the personal photo raises the width to get 1000 by 700, and
        // documents raise the height to get 500 by 1000.
        int width = 500;
        int height = 700;

        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                Uri sourceUri = selectedImage;

                if (photoType.equals(getResources().getString(R.string.photo))) {
                    width = 1000;
                } else {
                    height = 1000;
                }

                CropOptions options = new CropOptions();
                options.cropWidth = width;
                options.cropHeight = height;
                // fixAspectRatio is false, so the crop box is not locked to the width/height ratio
                // given above.
                options.fixAspectRatio = false;
                options.validate();
                options.validate();

                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                // The source Uri and options go inside a nested Bundle under the
                // CROP_IMAGE_EXTRA_* keys that CropImageActivity reads.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, CROP_IMAGE_REQUEST);
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            if(data != null) {
                // The camera screen returns the saved picture's path under "file_path", which is
                // turned into a file Uri for the cropper.
                String path = data.getStringExtra("file_path");
                File file = new File(path);
                Uri sourceUri = Uri.fromFile(file);

                if (photoType.equals(getResources().getString(R.string.photo))) {
                    width = 1000;
                } else {
                    height = 1000;
                }

                CropOptions options = new CropOptions();
                options.cropWidth = width;
                options.cropHeight = height;
                options.fixAspectRatio = false;
                options.validate();
                options.validate();

                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, CROP_IMAGE_REQUEST);
            }
        }
        else if (requestCode == CROP_IMAGE_REQUEST) {
            CropResultBase result = null;
            if(data != null) {
                result = (CropResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bm = null;
                    // The cropped image is read back as a Bitmap from the result Uri and put into
                    // the ImageView that photoType names, whose upload prompt is then hidden.
                    bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.uri);
                    if (bm != null) {
                        if (photoType.equals(getResources().getString(R.string.aadhaar_card))) {
                            aadhaarImg.setImageBitmap(bm);
                            aadhaarUploadLayout.setVisibility(View.GONE);
                        } else if (photoType.equals(getResources().getString(R.string.aadhaar_card_back))) {
                            aadhaarBackImg.setImageBitmap(bm);
                            aadhaarBackUploadLayout.setVisibility(View.GONE);
                        } else if (photoType.equals(getResources().getString(R.string.pan_card))) {
                            panImg.setImageBitmap(bm);
                            panUploadLayout.setVisibility(View.GONE);
                        } else if (photoType.equals(getResources().getString(R.string.photo))) {
                            photoImg.setImageBitmap(bm);
                            photoUploadLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == 204) {
                Exception exception = null;
                if(result != null) {
                    exception = result.error;
                }
                exception.printStackTrace();
            }
            photoType = "";
        }
    }

    /**
     * Encodes a Bitmap as a JPEG at quality 100 into a byte array held wholly in memory, so a
     * large bitmap gives a large array.
     */
    public final byte[] toJpegBytes(Bitmap imageFile) {
        // Initialize a new byte array stream
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Compress the bitmap with JPEG format and quality 100%
        imageFile.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Continues the image flow after a runtime permission prompt: request code 6874 opens the
     * camera and 7844 the gallery, and only the first grant result is checked. A denial or an
     * empty result array shows the permission-denied toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6874:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    AppHelper.showStatusToast(this,4,getResources().getString(R.string.permission_denied));
                }
                // The return here and the break in the gallery case both end the method, since
                // nothing follows the switch.
                return;
            case 7844:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    AppHelper.showStatusToast(this,4,getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
