/*
 * Reacts to text edits on many screens through one TextWatcher class. kind selects the branch, and
 * target is cast to the matching screen or field. Most work happens in afterTextChanged, which
 * runs one of several reactions: checking a mobile number, looking up a pincode or operator by
 * sending an EncryptedPostRequest after setting a state field, filtering search results,
 * highlighting preset add-money amounts, resetting transfer charges, computing a cash commission,
 * or loading a DTH operator logo and requesting plan info. Kind 7 instead limits an EditText to 30
 * words using beforeTextChanged and onTextChanged together.
 */
package app.text2;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.EncryptedPostRequest;

import compat.ColorCompat;
import app.home.ui.LogoLoadListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.network.ApiEndpoint;
import app.network.AppHelper;
import app.network.ImageTextItem;

import com.fennotro.CustomerMobileVerification;
import com.fennotro.LoginActivity;
import com.fennotro.R;
import com.fennotro.Registration;
import com.fennotro.SearchActivity;
import com.fennotro.UserRegistration;
import com.fennotro.VerifyMobile;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.home.DTHActivity;
import com.fennotro.home.Service;
import com.fennotro.home.add_money.AddMoney;
import com.fennotro.home.add_money.hdfc_bank.AddMoneyHDFC;
import com.fennotro.home.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.home.add_money.razorpay.AddMoneyRazorpay;
import com.fennotro.home.add_money.razorpay.RazorpayAddMoneyUPI;
import com.fennotro.profile.Profile;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.MobileVerification;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

// One watcher class shared by many screens; kind selects the screen and behaviour.
public final class TextInputWatcher implements TextWatcher {
    /**
     * Only 7 does work in beforeTextChanged and onTextChanged; afterTextChanged handles 0 to 19
     * and treats any other value as a MobileVerification screen.
     */
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so it can hold a
     * screen for most kinds or the EditText itself for kind 7; each branch casts it to the class
     * its kind expects.
     */
    public final KeyEvent.Callback target;

    public TextInputWatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called before each edit with sequence holding the old text; count is how many old characters
     * the edit will replace and after how many new ones take their place.
     */
    @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (kind) {
            default:
                return;
            case 7:
                // Blocks further typing once the text holds 30 words
                EditText editText = (EditText) target;
                String enteredPIN = AppHelper.userName;
                String text = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(editText);
                // The empty check is needed because "".split returns one empty element, which
                // would count as one word; "a  b" splits on the run of spaces into two words.
                int wordCount = text.isEmpty() ? 0 : text.split("\\s+").length;
                // count == 0 means nothing is being replaced, so this is pure insertion. Once 30
                // words are complete and followed by whitespace, the filter pins the length to the
                // current text, so typing adds nothing but deletions still go through.
                if (count == 0 && wordCount >= 30 && sequence.length() > 0
                        && Character.isWhitespace(sequence.charAt(sequence.length() - 1))) {
                    // Example: 30 words followed by a space, then typing "x": count is 0,
                    // wordCount is 30 and the last character is whitespace, so the length is
                    // capped at the current length and the "x" is dropped.
                    int len = editText.getText().length();
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                } else {
                    // Any other edit replaces the filter array with an empty one, which also
                    // removes any other InputFilter on this field, such as a maxLength set in its
                    // layout.
                    editText.setFilters(new InputFilter[0]);
                }
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (kind) {
            default:
                return;
            case 7:
                // Cuts the text down to its first 30 words
                EditText editText = (EditText) target;
                // Reads the field rather than sequence and trims it, so leading or trailing
                // whitespace never counts as a word.
                String input = editText.getText().toString().trim();
                String[] words = input.split("\\s+");
                // Example: 31 words become the first 30 joined by single spaces, so runs of spaces
                // or line breaks between them collapse as well; 30 or fewer words leave the text
                // untouched.
                if (words.length > 30) {
                    String limitedText = "";
                    for (int i = 0; i < 30; i++) {
                        if (!limitedText.equals("")) limitedText += " ";
                        limitedText += words[i];
                    }
                    // setText fires this watcher again, but the new text has exactly 30 words, so
                    // the nested call changes nothing and the recursion stops after one level.
                    editText.setText(limitedText);
                }
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                // Checks the screen's mobileNumber field rather than editable, so the result is
                // only right when the watcher is attached to that field; an invalid number gets an
                // error and focus.
                CustomerMobileVerification verify = (CustomerMobileVerification) target;
                String checkMobile = verify.mobileNumber.getText().toString().trim();
                if (!AppHelper.isValidMobileNumber(checkMobile)) {
                    verify.mobileNumber.setError(verify.getResources().getString(R.string.invalid_mobile));
                    verify.mobileNumber.requestFocus();
                }
                return;
            case 1:
                // Same check as kind 0, on LoginActivity's mobileNumberInput.
                LoginActivity login = (LoginActivity) target;
                String checkMobile2 = login.mobileNumberInput.getText().toString().trim();
                if (!AppHelper.isValidMobileNumber(checkMobile2)) {
                    login.mobileNumberInput.setError(login.getResources().getString(R.string.invalid_mobile));
                    login.mobileNumberInput.requestFocus();
                }
                return;
            case 2:
                Registration reg = (Registration) target;
                String pin = reg.pincode.getText().toString().trim();
                // Fires whenever an edit leaves exactly six characters after trimming, so
                // replacing one digit of a full pincode sends a new lookup, while a seventh
                // character sends nothing.
                if (pin.length() == 6) {
                    HashMap<String, String> pinParams = new HashMap<>();
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(reg.pincode, pinParams, "pincode");
                    // The step is set before send(), so it already holds the pincode value when
                    // the request starts.
                    reg.step = reg.STEP_DETAILS;
                    new EncryptedPostRequest(reg, reg, ApiEndpoint.PINCODE, pinParams, reg, true).send();
                }
                return;
            case 3:
                SearchActivity search = (SearchActivity) target;
                // One try covers all five filters, so an exception in an early filter skips the
                // later ones for this edit and is only printed.
                try {
                    String query = search.searchInput.getText().toString().trim();
                    if (query.length() > 0) {
                        search.filterOperators(query);
                        search.filterQuickActions(query);
                        search.filterServices(query);
                        search.filterAccounts(query);
                        search.filterMore(query);
                    } else {
                        search.filteredOperatorGrid.removeAllViews();
                        search.filteredOperatorsSection.setVisibility(View.GONE);
                        search.quickActionsGrid.removeAllViews();
                        search.quickActionsSection.setVisibility(View.GONE);
                        search.servicesGrid.removeAllViews();
                        search.servicesSection.setVisibility(View.GONE);
                        search.accountsGrid.removeAllViews();
                        search.accountsSection.setVisibility(View.GONE);
                        search.moreGrid.removeAllViews();
                        search.moreSection.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                UserRegistration userReg = (UserRegistration) target;
                // Same six-character pincode lookup as kind 2, with requestState set before
                // sending.
                if (androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedLength(userReg.pincodeInput) == 6) {
                    HashMap<String, String> pinParams2 = new HashMap<>();
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(userReg.pincodeInput, pinParams2, "pincode");
                    userReg.requestState = userReg.stateUserCheck;
                    new EncryptedPostRequest(userReg, userReg, ApiEndpoint.PINCODE, pinParams2, userReg, true).send();
                }
                return;
            case 5:
                // Same mobile check as kind 0, on VerifyMobile's mobileInput.
                VerifyMobile verifyMobile = (VerifyMobile) target;
                String checkMobile3 = verifyMobile.mobileInput.getText().toString().trim();
                if (!AppHelper.isValidMobileNumber(checkMobile3)) {
                    verifyMobile.mobileInput.setError(verifyMobile.getResources().getString(R.string.invalid_mobile));
                    verifyMobile.mobileInput.requestFocus();
                }
                return;
            case 6:
                DMT dmt = (DMT) target;
                // Any edit throws away the last charge result: the check-charges button returns,
                // the charges card and transfer button are hidden and both totals are cleared, so
                // transfer stays hidden until other code shows it again.
                dmt.checkChargesButton.setVisibility(View.VISIBLE);
                dmt.chargesCard.setVisibility(View.GONE);
                dmt.transferButton.setVisibility(View.GONE);
                dmt.totalAmountView.setText("");
                dmt.ccfView.setText("");
                return;
            case 7:
                // Kind 7 has nothing to do here; its work is done in the two earlier callbacks.
                return;
            case 8:
                DTHActivity dth = (DTHActivity) target;
                String selectedOperator = dth.operatorIdInput.getText().toString().trim();
                // Operator "0" gets the no_logo image and the orange colours; the same defaults
                // are used below when the matched operator has an empty image path.
                if (selectedOperator.equals("0")) {
                    dth.operatorImageView.setImageResource(R.drawable.no_logo);
                    dth.operatorColor = ColorCompat.getColor(dth, R.color.dark_orange);
                    dth.operatorColorLight = ColorCompat.getColor(dth, R.color.pale_orange);
                    dth.proceedButton.setBackgroundColor(dth.operatorColor);
                    dth.firstSection.setBackgroundColor(dth.operatorColor);
                    dth.secondSection.setBackgroundColor(dth.operatorColor);
                } else {
                    // Linear search by id: every path for a matching operator ends in break, so
                    // only the first match is used, and when no id matches, the logo and colours
                    // keep their previous values.
                    for (int i = 0; i < dth.operators.size(); i++) {
                        ImageTextItem currentOperator = dth.operators.get(i);
                        if (currentOperator.id.equals(selectedOperator)) {
                            String imageUrlPath = currentOperator.image;
                            if (!imageUrlPath.equals("")) {
                                try {
                                    // The image path is appended to ApiEndpoint.IMAGE_BASE_URL;
                                    // Glide shows the placeholder while loading, caches with the
                                    // AUTOMATIC disk strategy and passes the result to a
                                    // LogoLoadListener built with dth.
                                    final String imageUrl = ApiEndpoint.IMAGE_BASE_URL + imageUrlPath;
                                    final RequestOptions requestOptions = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(dth).load(imageUrl).placeholder(2131230963))
                                            .listener(new LogoLoadListener(dth, 0))
                                            .apply(requestOptions)
                                            .into(dth.operatorImageView);
                                    break;
                                } catch (Exception e) {
                                    // A failure while building the load is printed and the loop
                                    // still ends, leaving the previous logo in place.
                                    e.printStackTrace();
                                    break;
                                }
                            } else {
                                dth.operatorImageView.setImageResource(R.drawable.no_logo);
                                dth.operatorColor = ColorCompat.getColor(dth, R.color.dark_orange);
                                dth.operatorColorLight = ColorCompat.getColor(dth, R.color.pale_orange);
                                dth.proceedButton.setBackgroundColor(dth.operatorColor);
                                dth.firstSection.setBackgroundColor(dth.operatorColor);
                                dth.secondSection.setBackgroundColor(dth.operatorColor);
                                break;
                            }
                        }
                    }
                }
                // Runs after the logo step unless UiUtils.textEquals reports the field equals "0",
                // including for an id missing from dth.operators; requestType is set before the
                // encrypted operator_id is sent.
                if (!UiUtils.textEquals(dth.operatorIdInput, "0")) {
                    dth.requestType = dth.REQUEST_PLAN_INFO;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("operator_id", AppHelper.encrypt(dth.operatorIdInput.getText().toString().trim()));
                    new EncryptedPostRequest(dth, dth, ApiEndpoint.PLAN_INFO, params, dth, false).send();
                    return;
                }
                return;
            case 9:
                // Uses editable directly and untrimmed, unlike the mobile checks that read a
                // field; each edit that leaves a valid number sends a new operator lookup with the
                // encrypted number and the service's serviceId.
                String phoneNum = editable.toString();
                if (phoneNum.length() > 0 && AppHelper.isValidMobileNumber(phoneNum)) {
                    HashMap<String, String> circleParams = new HashMap<>();
                    circleParams.put("number", AppHelper.encrypt(editable.toString()));
                    Service service = (Service) target;
                    circleParams.put("service_type", AppHelper.encrypt(service.serviceStatus.serviceId));
                    service.requestState = service.STATE_CIRCLE;
                    new EncryptedPostRequest(service, service, ApiEndpoint.OPERATOR_BY_NUMBER, circleParams, service, true).send();
                    return;
                }
                return;
            case 10:
                AddMoney addMoney = (AddMoney) target;
                String amountStr = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(addMoney.amountInput);
                // A parse failure, including empty text, leaves the amount at 0, which matches no
                // preset, so all four cards get the normal style.
                Double amount = 0d;
                try {
                    amount = Double.parseDouble(amountStr);
                } catch (Exception ignored) {
                }
                // compareTo returns 0 only for equal values, so "2000", "2000.0" and "2000.00" all
                // highlight the 2000 box, while "2000.5" resets all four.
                if (amount.compareTo(2000d) == 0) {
                    addMoney.highlight2000();
                } else if (amount.compareTo(5000d) == 0) {
                    addMoney.highlight5000();
                } else if (amount.compareTo(10000d) == 0) {
                    addMoney.highlight10000();
                } else if (amount.compareTo(20000d) == 0) {
                    addMoney.highlight20000();
                } else {
                    addMoney.applyNormalStyle(addMoney.box2000, addMoney.amount2000, addMoney.label2000);
                    addMoney.applyNormalStyle(addMoney.box5000, addMoney.amount5000, addMoney.label5000);
                    addMoney.applyNormalStyle(addMoney.box10000, addMoney.amount10000, addMoney.label10000);
                    addMoney.applyNormalStyle(addMoney.box20000, addMoney.amount20000, addMoney.label20000);
                }
                return;
            case 11:
                // Same preset matching as kind 10, using AddMoneyHDFC's chip methods and fields.
                AddMoneyHDFC hdfcAdd = (AddMoneyHDFC) target;
                String hdfcAmountStr = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(hdfcAdd.amountInput);
                Double hdfcAmount = 0d;
                try {
                    hdfcAmount = Double.parseDouble(hdfcAmountStr);
                } catch (Exception ignored) {
                }
                if (hdfcAmount.compareTo(2000d) == 0) {
                    hdfcAdd.selectChip2000();
                } else if (hdfcAmount.compareTo(5000d) == 0) {
                    hdfcAdd.selectChip5000();
                } else if (hdfcAmount.compareTo(10000d) == 0) {
                    hdfcAdd.selectChip10000();
                } else if (hdfcAmount.compareTo(20000d) == 0) {
                    hdfcAdd.selectChip20000();
                } else {
                    hdfcAdd.styleUnselected(hdfcAdd.chipBox2000, hdfcAdd.chip2000Value, hdfcAdd.chip2000Title);
                    hdfcAdd.styleUnselected(hdfcAdd.chipBox5000, hdfcAdd.chip5000Value, hdfcAdd.chip5000Title);
                    hdfcAdd.styleUnselected(hdfcAdd.chipBox10000, hdfcAdd.chip10000Value, hdfcAdd.chip10000Title);
                    hdfcAdd.styleUnselected(hdfcAdd.chipBox20000, hdfcAdd.chip20000Value, hdfcAdd.chip20000Title);
                }
                return;
            case 12:
                // Same preset matching as kind 10, using AddMoneyICICI's amount cards.
                AddMoneyICICI icici = (AddMoneyICICI) target;
                String iciciAmountStr = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(icici.amountInput);
                Double iciciAmount = 0d;
                try {
                    iciciAmount = Double.parseDouble(iciciAmountStr);
                } catch (Exception ignored) {
                }
                if (iciciAmount.compareTo(2000d) == 0) {
                    icici.selectAmount2000();
                } else if (iciciAmount.compareTo(5000d) == 0) {
                    icici.selectAmount5000();
                } else if (iciciAmount.compareTo(10000d) == 0) {
                    icici.selectAmount10000();
                } else if (iciciAmount.compareTo(20000d) == 0) {
                    icici.selectAmount20000();
                } else {
                    icici.setUnselectedStyle(icici.amount2000Card, icici.amount2000Text, icici.amount2000Label);
                    icici.setUnselectedStyle(icici.amount5000Card, icici.amount5000Text, icici.amount5000Label);
                    icici.setUnselectedStyle(icici.amount10000Card, icici.amount10000Text, icici.amount10000Label);
                    icici.setUnselectedStyle(icici.amount20000Card, icici.amount20000Text, icici.amount20000Label);
                }
                return;
            case 13:
                // Same preset matching as kind 10, using AddMoneyRazorpay's amount cards.
                AddMoneyRazorpay razorpay = (AddMoneyRazorpay) target;
                String razorpayAmountStr = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(razorpay.etAmount);
                Double razorpayAmount = 0d;
                try {
                    razorpayAmount = Double.parseDouble(razorpayAmountStr);
                } catch (Exception ignored) {
                }
                if (razorpayAmount.compareTo(2000d) == 0) {
                    razorpay.highlight2000Card();
                } else if (razorpayAmount.compareTo(5000d) == 0) {
                    razorpay.highlight5000Card();
                } else if (razorpayAmount.compareTo(10000d) == 0) {
                    razorpay.highlight10000Card();
                } else if (razorpayAmount.compareTo(20000d) == 0) {
                    razorpay.highlight20000Card();
                } else {
                    razorpay.resetAmountCard(razorpay.btn_2000, razorpay.tv_amt_2000, razorpay.tv_2000);
                    razorpay.resetAmountCard(razorpay.btn_5000, razorpay.tv_amt_5000, razorpay.tv_5000);
                    razorpay.resetAmountCard(razorpay.btn_10000, razorpay.tv_amt_10000, razorpay.tv_10000);
                    razorpay.resetAmountCard(razorpay.btn_20000, razorpay.tv_amt_20000, razorpay.tv_20000);
                }
                return;
            case 14:
                // Same preset matching as kind 10, using RazorpayAddMoneyUPI's amount cards.
                RazorpayAddMoneyUPI upiAdd = (RazorpayAddMoneyUPI) target;
                String upiAmountStr = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(upiAdd.amountInput);
                Double upiAmount = 0d;
                try {
                    upiAmount = Double.parseDouble(upiAmountStr);
                } catch (Exception ignored) {
                }
                if (upiAmount.compareTo(2000d) == 0) {
                    upiAdd.highlight2000Card();
                } else if (upiAmount.compareTo(5000d) == 0) {
                    upiAdd.highlight5000Card();
                } else if (upiAmount.compareTo(10000d) == 0) {
                    upiAdd.highlight10000Card();
                } else if (upiAmount.compareTo(20000d) == 0) {
                    upiAdd.highlight20000Card();
                } else {
                    upiAdd.resetAmountCard(upiAdd.btn_2000, upiAdd.tv_amt_2000, upiAdd.tv_2000);
                    upiAdd.resetAmountCard(upiAdd.btn_5000, upiAdd.tv_amt_5000, upiAdd.tv_5000);
                    upiAdd.resetAmountCard(upiAdd.btn_10000, upiAdd.tv_amt_10000, upiAdd.tv_10000);
                    upiAdd.resetAmountCard(upiAdd.btn_20000, upiAdd.tv_amt_20000, upiAdd.tv_20000);
                }
                return;
            case 15:
                Profile profile = (Profile) target;
                // The pincode lookup runs only while detailsEditable is true and the field holds
                // exactly six characters; lookupState is set before sending.
                if (profile.detailsEditable && androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedLength(profile.pincodeField) == 6) {
                    HashMap<String, String> pinParams3 = new HashMap<>();
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(profile.pincodeField, pinParams3, "pincode");
                    profile.lookupState = profile.pincodeLookupId;
                    new EncryptedPostRequest(profile, profile, ApiEndpoint.PINCODE, pinParams3, profile, true).send();
                    return;
                }
                return;
            case 16:
                AddBank addBank = (AddBank) target;
                // Same mobile check as kind 0, on AddBank's MobileNumber field.
                String checkMobile4 = addBank.MobileNumber.getText().toString().trim();
                if (!AppHelper.isValidMobileNumber(checkMobile4)) {
                    addBank.MobileNumber.setError(addBank.getResources().getString(R.string.invalid_mobile));
                    addBank.MobileNumber.requestFocus();
                }
                return;
            case 17:
                EditMember editMember = (EditMember) target;
                // The pincode lookup runs only when kycApprove is true and the field holds exactly
                // six characters; requestCode is set before sending.
                if (editMember.kycApprove && androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedLength(editMember.pinCodeEd) == 6) {
                    HashMap<String, String> pinParams4 = new HashMap<>();
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(editMember.pinCodeEd, pinParams4, "pincode");
                    editMember.requestCode = editMember.GET_PINCODE;
                    new EncryptedPostRequest(editMember, editMember, ApiEndpoint.PINCODE, pinParams4, editMember, true).send();
                    return;
                }
                return;
            case 18:
                FundTransferRequest fundTransfer = (FundTransferRequest) target;
                String modeText = fundTransfer.modeInput.getText().toString().trim();
                // Commission is computed only when commissionType is neither empty nor "1", the
                // isCode test on isPercent passes, and the mode text equals the cash string;
                // otherwise the commission view keeps its previous text.
                if (!fundTransfer.commissionType.equals("") && !fundTransfer.commissionType.equals("1") && androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, fundTransfer.isPercent)) {
                    if (modeText.equals(fundTransfer.getResources().getString(R.string.cash))) {
                        BigDecimal totalAmt;
                        try {
                            // Reads the amount from the same object through target; unparseable
                            // text falls back to zero, which makes the commission 0.00.
                            totalAmt = new BigDecimal(((FundTransferRequest) target).amountInput.getText().toString().trim());
                        } catch (Exception e) {
                            totalAmt = BigDecimal.ZERO;
                        }
                        BigDecimal commRate;
                        try {
                            commRate = new BigDecimal(fundTransfer.commission);
                        } catch (Exception e) {
                            commRate = BigDecimal.ZERO;
                        }
                        // Example: amount 999 at rate 1.25 gives 1248.75, which is divided by 100
                        // to 12.4875 and rounded HALF_UP to 12.49.
                        BigDecimal commAmt = commRate.multiply(totalAmt);
                        BigDecimal value100 = BigDecimal.valueOf(100);
                        UiUtils.setScaledText(commAmt.divide(value100, 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP, fundTransfer.commissionAmountView);
                    }
                    return;
                }
                return;
            case 19:
                MemberRegistration memberReg = (MemberRegistration) target;
                // Same six-character pincode lookup as kind 2, with currentStep set before
                // sending.
                if (androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedLength(memberReg.pincodeInput) == 6) {
                    HashMap<String, String> pinParams5 = new HashMap<>();
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(memberReg.pincodeInput, pinParams5, "pincode");
                    memberReg.currentStep = memberReg.pincodeLookupStep;
                    new EncryptedPostRequest(memberReg, memberReg, ApiEndpoint.PINCODE, pinParams5, memberReg, true).send();
                    return;
                }
                return;
            default:
                // Every kind not listed above, including values above 19, lands here and casts
                // target to MobileVerification, then applies the same mobile check as kind 0.
                MobileVerification mobileVerify = (MobileVerification) target;
                String verifyMobileStr = mobileVerify.mobileInput.getText().toString().trim();
                if (!AppHelper.isValidMobileNumber(verifyMobileStr)) {
                    mobileVerify.mobileInput.setError(mobileVerify.getResources().getString(R.string.invalid_mobile));
                    mobileVerify.mobileInput.requestFocus();
                    return;
                }
                return;
        }
    }
}
