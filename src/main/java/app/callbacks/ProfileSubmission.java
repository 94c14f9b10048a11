/*
 * Builds the form body and image attachments for one of two profile-update requests, choosing by
 * kind between the user's own profile screen and the screen that edits a downline member.
 * getParams reads the screen's text fields into a JSON object and adds the session credentials and
 * a locally stored password. It then returns that JSON encrypted under "data" and hashed under
 * "hash". getFileParts returns up to four JPEG payloads, one for each document image that is
 * unlocked and present. Both methods read live view state through the holder, so the values sent
 * are whatever the fields hold when the request asks for them.
 */
package app.callbacks;

import requests.MemberRequest;
import requests.ProfileRequest;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;

import com.fennotro.profile.Profile;
import com.fennotro.settings.EditMember;

import app.text2.ActionHandler;
import app.text2.ApiConfig;

import hashing.HashUtils;

import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import app.network.ApiRequest;
import app.network.AppHelper;
import app.network.Payload;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileSubmission extends ApiRequest {
    // 0 submits the user's own profile, any other value an edited downline member
    public final int kind;
    /**
     * Supplies the screen data. It is cast to ProfileRequest when kind is 0 and to MemberRequest
     * otherwise, in both getParams and getFileParts, so a holder of the other type throws
     * ClassCastException on first use.
     */
    public final Object holder;

    /**
     * Passes the string and both listeners unchanged to ApiRequest; kind and holder are fixed here
     * and read again on every getParams and getFileParts call.
     */
    public ProfileSubmission(Object obj, String str, Response.Listener errorListener, ActionHandler actionHandler, int i) {
        super(str, errorListener, actionHandler);
        this.kind = i;
        this.holder = obj;
    }

    /**
     * Returns a two-entry map: "data" holds AppHelper.encrypt of the JSON text and "hash" holds
     * HashUtils.hash of that same text, so both entries describe identical content. Every field
     * value is the trimmed text of an input view.
     */
    @Override
    public final Map getParams() {
        String value;
        String value2;
        String value3;
        String value4;
        int i = this.kind;
        Object obj = this.holder;
        switch (i) {
            case 0:
                ProfileRequest profileHolder = (ProfileRequest) obj;
                // getClass() is called only for its side effect: a null holder throws
                // NullPointerException here, before any map is built.
                profileHolder.getClass();
                HashMap map = new HashMap();
                JSONObject jSONObject = new JSONObject();
                try {
                    // Personal, address and business fields are sent only when the session
                    // customerType is not "2". With customerType "2" the JSON carries just the
                    // credential keys and the password.
                    if (!AppHelper.session.customerType.equals(Integer.valueOf(2).toString())) {
                        jSONObject.put("first_name", ((Profile) profileHolder.profile).firstNameField.getText().toString().trim());
                        jSONObject.put("last_name", ((Profile) profileHolder.profile).middleNameField.getText().toString().trim());
                        jSONObject.put("full_name", ((Profile) profileHolder.profile).referenceField.getText().toString().trim());
                        try {
                            // Converts the displayed day-first date to ISO order, so "25/12/1990"
                            // becomes "1990-12-25". SimpleDateFormat is lenient by default, so
                            // "31/02/1990" is accepted and rolls over to "1990-03-03". Text that
                            // does not parse, such as an empty field, gives an empty date_of_birth
                            // instead of stopping the request.
                            value = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(((Profile) profileHolder.profile).dobField.getText().toString().trim()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            value = "";
                        }
                        jSONObject.put("date_of_birth", value);
                        jSONObject.put("address", ((Profile) profileHolder.profile).localityField.getText().toString().trim());
                        jSONObject.put("pincode", ((Profile) profileHolder.profile).pincodeField.getText().toString().trim());
                        jSONObject.put("village", ((Profile) profileHolder.profile).addressField.getText().toString().trim());
                        jSONObject.put("taluka", ((Profile) profileHolder.profile).talukaField.getText().toString().trim());
                        jSONObject.put("district", ((Profile) profileHolder.profile).districtField.getText().toString().trim());
                        jSONObject.put("state", ((Profile) profileHolder.profile).stateField.getText().toString().trim());
                        jSONObject.put("business_name", ((Profile) profileHolder.profile).cityField.getText().toString().trim());
                        jSONObject.put("gst_number", ((Profile) profileHolder.profile).gstinField.getText().toString().trim());
                    }
                    // Aadhaar and PAN numbers require both memberType and customerType to differ
                    // from "2", a stricter test than the one above. A memberType of "2" on its own
                    // drops only these two keys.
                    if (!AppHelper.session.memberType.equals(Integer.valueOf(2).toString()) && !AppHelper.session.customerType.equals(Integer.valueOf(2).toString())) {
                        jSONObject.put("aadhaar_number", ((Profile) profileHolder.profile).aadhaarField.getText().toString().trim());
                        jSONObject.put("pan_number", ((Profile) profileHolder.profile).panField.getText().toString().trim());
                    }
                    // These credential keys are added whatever the session types are, so every
                    // own-profile submission carries them.
                    jSONObject.put("securityToken", ApiConfig.securityToken);
                    jSONObject.put("comman_token", AppHelper.password);
                    jSONObject.put("customer_id", AppHelper.userName);
                    jSONObject.put("firebase_token", AppHelper.deviceToken);
                    // The password comes from key "pass" in google_login_pref if that key exists,
                    // otherwise from key "password" in login_pref, and either value goes through
                    // AppHelper.decrypt. If neither key exists, an empty string is sent. Mode 0 is
                    // Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = ((Profile) profileHolder.profile).getSharedPreferences("google_login_pref", 0);
                    if (sharedPreferences.contains("pass")) {
                        value2 = AppHelper.decrypt(sharedPreferences.getString("pass", ""));
                    } else {
                        SharedPreferences sharedPreferences2 = ((Profile) profileHolder.profile).getSharedPreferences("login_pref", 0);
                        value2 = sharedPreferences2.contains("password") ? AppHelper.decrypt(sharedPreferences2.getString("password", "")) : "";
                    }
                    jSONObject.put("password", value2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                String encrypt = AppHelper.encrypt(jSONObject.toString());
                String hash = HashUtils.hash(jSONObject.toString());
                map.put("data", encrypt);
                map.put("hash", hash);
                return map;
            // Every kind other than 0 is treated as a member edit, so 1, 5 or -1 all take this
            // branch.
            default:
                MemberRequest activityHolder = (MemberRequest) obj;
                activityHolder.getClass();
                HashMap map2 = new HashMap();
                JSONObject jSONObject2 = new JSONObject();
                try {
                    // memberId tells the server which downline customer is being edited. Unlike
                    // the own-profile branch, every field here is sent without checking the
                    // session types.
                    jSONObject2.put("downline_customer", ((EditMember) activityHolder.member).memberId);
                    jSONObject2.put("business_name", ((EditMember) activityHolder.member).businessNameEd.getText().toString().trim());
                    jSONObject2.put("gst_number", ((EditMember) activityHolder.member).GSTNumberEd.getText().toString().trim());
                    jSONObject2.put("first_name", ((EditMember) activityHolder.member).firstNameEd.getText().toString().trim());
                    jSONObject2.put("last_name", ((EditMember) activityHolder.member).lastNameEd.getText().toString().trim());
                    try {
                        // Uses the same day-first to ISO conversion as the own-profile branch, and
                        // an unparsable date is likewise sent as an empty string.
                        value3 = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(((EditMember) activityHolder.member).DOBEd.getText().toString().trim()));
                    } catch (ParseException e3) {
                        e3.printStackTrace();
                        value3 = "";
                    }
                    jSONObject2.put("date_of_birth", value3);
                    jSONObject2.put("address", ((EditMember) activityHolder.member).addressEd.getText().toString().trim());
                    jSONObject2.put("village", ((EditMember) activityHolder.member).villageEd.getText().toString().trim());
                    jSONObject2.put("pincode", ((EditMember) activityHolder.member).pinCodeEd.getText().toString().trim());
                    jSONObject2.put("taluka", ((EditMember) activityHolder.member).talukaEd.getText().toString().trim());
                    jSONObject2.put("district", ((EditMember) activityHolder.member).districtEd.getText().toString().trim());
                    jSONObject2.put("state", ((EditMember) activityHolder.member).stateEd.getText().toString().trim());
                    jSONObject2.put("aadhaar_number", ((EditMember) activityHolder.member).aadhaarNumberEd.getText().toString().trim());
                    jSONObject2.put("pan_number", ((EditMember) activityHolder.member).panNumberEd.getText().toString().trim());
                    jSONObject2.put("securityToken", ApiConfig.securityToken);
                    jSONObject2.put("comman_token", AppHelper.password);
                    jSONObject2.put("customer_id", AppHelper.userName);
                    jSONObject2.put("firebase_token", AppHelper.deviceToken);
                    // The password lookup follows the same order as the own-profile branch: the
                    // google_login_pref "pass" key first, then the login_pref "password" key, then
                    // an empty string.
                    SharedPreferences sharedPreferences3 = ((EditMember) activityHolder.member).getSharedPreferences("google_login_pref", 0);
                    if (sharedPreferences3.contains("pass")) {
                        value4 = AppHelper.decrypt(sharedPreferences3.getString("pass", ""));
                    } else {
                        SharedPreferences sharedPreferences4 = ((EditMember) activityHolder.member).getSharedPreferences("login_pref", 0);
                        value4 = sharedPreferences4.contains("password") ? AppHelper.decrypt(sharedPreferences4.getString("password", "")) : "";
                    }
                    jSONObject2.put("password", value4);
                } catch (JSONException e4) {
                    // On a JSONException the keys already added are kept and the request still
                    // goes out with them.
                    e4.printStackTrace();
                }
                String encrypt2 = AppHelper.encrypt(jSONObject2.toString());
                String hash2 = HashUtils.hash(jSONObject2.toString());
                map2.put("data", encrypt2);
                map2.put("hash", hash2);
                return map2;
        }
    }

    /**
     * Builds the multipart attachments keyed by upload field name. One timestamp is read per call,
     * so all files from one submission share it: with 12345 the names are "aadhar_12345.jpg",
     * "aadhar_back12345.jpg", "pan_12345.jpg" and "photo_12345.jpg".
     */
    @Override
    public final HashMap getFileParts() {
        int i = this.kind;
        Object obj = this.holder;
        switch (i) {
            case 0:
                HashMap hashMap = new HashMap();
                long currentTimeMillis = System.currentTimeMillis();
                ProfileRequest profileHolder = (ProfileRequest) obj;
                // Each image is attached only if its lock flag is false and its ImageView holds a
                // drawable. That drawable must be a BitmapDrawable or the cast throws. If no image
                // qualifies, the map is returned empty.
                if (!((Profile) profileHolder.profile).aadhaarFieldLocked && ((Profile) profileHolder.profile).aadhaarImage.getDrawable() != null) {
                    // Payload pairs the file name with the result of the Profile screen's
                    // compressBitmap for the image's bitmap.
                    hashMap.put("aadhar_file", new Payload("aadhar_" + currentTimeMillis + ".jpg", ((Profile) profileHolder.profile).compressBitmap(((BitmapDrawable) ((Profile) profileHolder.profile).aadhaarImage.getDrawable()).getBitmap())));
                }
                if (!((Profile) profileHolder.profile).aadhaarImageLocked && ((Profile) profileHolder.profile).aadhaarBackImage.getDrawable() != null) {
                    hashMap.put("aadhaar_back_file", new Payload("aadhar_back" + currentTimeMillis + ".jpg", ((Profile) profileHolder.profile).compressBitmap(((BitmapDrawable) ((Profile) profileHolder.profile).aadhaarBackImage.getDrawable()).getBitmap())));
                }
                if (!((Profile) profileHolder.profile).panFieldLocked && ((Profile) profileHolder.profile).panImage.getDrawable() != null) {
                    hashMap.put("pan_file", new Payload("pan_" + currentTimeMillis + ".jpg", ((Profile) profileHolder.profile).compressBitmap(((BitmapDrawable) ((Profile) profileHolder.profile).panImage.getDrawable()).getBitmap())));
                }
                if (!((Profile) profileHolder.profile).panImageLocked && ((Profile) profileHolder.profile).photoImage.getDrawable() != null) {
                    hashMap.put("photo_file", new Payload("photo_" + currentTimeMillis + ".jpg", ((Profile) profileHolder.profile).compressBitmap(((BitmapDrawable) ((Profile) profileHolder.profile).photoImage.getDrawable()).getBitmap())));
                }
                return hashMap;
            default:
                // The member-edit branch mirrors the own-profile one, using the EditMember lock
                // flags and its toJpegBytes conversion. The same timestamp naming, empty-map and
                // BitmapDrawable rules apply.
                HashMap hashMap2 = new HashMap();
                long currentTimeMillis2 = System.currentTimeMillis();
                MemberRequest activityHolder = (MemberRequest) obj;
                if (!((EditMember) activityHolder.member).isAadhaarLock && ((EditMember) activityHolder.member).aadhaarImg.getDrawable() != null) {
                    hashMap2.put("aadhar_file", new Payload("aadhar_" + currentTimeMillis2 + ".jpg", ((EditMember) activityHolder.member).toJpegBytes(((BitmapDrawable) ((EditMember) activityHolder.member).aadhaarImg.getDrawable()).getBitmap())));
                }
                if (!((EditMember) activityHolder.member).isAadhaarBackLock && ((EditMember) activityHolder.member).aadhaarBackImg.getDrawable() != null) {
                    hashMap2.put("aadhaar_back_file", new Payload("aadhar_back" + currentTimeMillis2 + ".jpg", ((EditMember) activityHolder.member).toJpegBytes(((BitmapDrawable) ((EditMember) activityHolder.member).aadhaarBackImg.getDrawable()).getBitmap())));
                }
                if (!((EditMember) activityHolder.member).isPANLock && ((EditMember) activityHolder.member).panImg.getDrawable() != null) {
                    hashMap2.put("pan_file", new Payload("pan_" + currentTimeMillis2 + ".jpg", ((EditMember) activityHolder.member).toJpegBytes(((BitmapDrawable) ((EditMember) activityHolder.member).panImg.getDrawable()).getBitmap())));
                }
                if (!((EditMember) activityHolder.member).isPhotoLock && ((EditMember) activityHolder.member).photoImg.getDrawable() != null) {
                    hashMap2.put("photo_file", new Payload("photo_" + currentTimeMillis2 + ".jpg", ((EditMember) activityHolder.member).toJpegBytes(((BitmapDrawable) ((EditMember) activityHolder.member).photoImg.getDrawable()).getBitmap())));
                }
                return hashMap2;
        }
    }
}
