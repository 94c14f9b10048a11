/*
 * Routes clicks from many screens through one View.OnClickListener. The int kind chosen at
 * construction selects a branch in onClick, and target is cast to the screen class that branch
 * expects. Branches send copies of dialog button messages, open other activities (some for a
 * result), show dropdowns, expand search views, open date pickers seeded from a dd/MM/yyyy field,
 * send a forgot-PIN request, complete an app update, take a camera picture, or pin a QR
 * home-screen shortcut. Each instance holds only its kind and target, and a mismatched target
 * makes the cast throw ClassCastException.
 */
package app.actionbar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.android.material.tabs.TabLayout;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.otaliastudios.cameraview.CameraView;
import com.fennotro.AllServices;
import com.fennotro.ChooseLanguage;
import com.fennotro.ForgotPIN;
import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.UserRegistration;
import com.fennotro.WebViewActivity;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.aeps.SelectBank;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.add_money.AllQR;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.EKYCVerification;
import com.fennotro.profile.Profile;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MobileVerification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.auth.LifecycleState;
import app.home.listeners.ShortcutFactory;
import com.luseen.spacenavigation.TabSelectionListener;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.NotificationHelper;
import app.text2.ApiConfig;
import app.text2.DatePickedListener;
import app.text2.NavigationTabListener;
import app.text2.UiUtils;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Branch selector read by onClick; 0 to 28 each have a case, and any other value, negative or
     * above 28, falls to the MobileVerification branch.
     */
    public final int kind;
    /**
     * Screen or view the branch acts on; its runtime class must be the one the branch for kind
     * casts it to.
     */
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SearchQueryListener listener = (SearchQueryListener) this.target;
                android.os.Message message = null;

                // Only a button whose stored message is non-null sends anything; Message.obtain
                // copies the stored message, so the original stays reusable after sendToTarget
                // hands the copy to its handler.
                if (view == listener.firstButton && listener.firstButtonMessage != null) {
                    message = Message.obtain(listener.firstButtonMessage);
                } else if (view == listener.secondButton && listener.secondButtonMessage != null) {
                    message = Message.obtain(listener.secondButtonMessage);
                } else if (view == listener.thirdButton && listener.thirdButtonMessage != null) {
                    message = Message.obtain(listener.thirdButtonMessage);
                }

                if (message != null) {
                    message.sendToTarget();
                }

                // Sent on every click, even when the view matched none of the three buttons: what
                // 1 with the dialog as payload, to the listener's own handler.
                listener.handler
                        .obtainMessage(1, listener.dialog)
                        .sendToTarget();
                break;
            case 1:
                SpaceNavigationView spaceNavigationView = (SpaceNavigationView) this.target;
                // The listener is cast to NavigationTabListener only to reach its activity, which
                // opens AllServices; with no listener only the selection step below runs.
                TabSelectionListener tabSelectionListener = spaceNavigationView.spaceOnClickListener;

                if (tabSelectionListener != null) {
                    Context context = ((NavigationTabListener) tabSelectionListener).activity;
                    context.startActivity(new Intent(context, AllServices.class));
                }
                if (spaceNavigationView.centreButtonSelectable) {
                    spaceNavigationView.changeCurrentItem(-1);
                }
                break;
            case 2:
                ChooseLanguage sharedPreferenceHelper = (ChooseLanguage) this.target;
                // Stays empty when no radio button is checked, and that empty tag is still passed
                // to setAppLocale.
                String language = "";
                if (sharedPreferenceHelper.radioEnglish.isChecked()) {
                    language = "en";
                } else if (sharedPreferenceHelper.radioHindi.isChecked()) {
                    language = "hi";
                } else if (sharedPreferenceHelper.radioOther.isChecked()) {
                    language = "mr";
                }
                AppHelper.setAppLocale(sharedPreferenceHelper, language);
                // The result carries an intent for MainActivity; finish then returns it to the
                // activity that started this one for a result.
                sharedPreferenceHelper.setResult(Activity.RESULT_OK, new Intent(sharedPreferenceHelper, MainActivity.class));
                sharedPreferenceHelper.finish();
                break;
            case 3:
                HashMap<String, String> hashMap = new HashMap<>();
                ForgotPIN forgotPIN = (ForgotPIN) this.target;
                // Builds and sends an EncryptedPostRequest to ApiUrls.forgotPinUrl, passing the
                // activity in three argument positions and an empty parameter map.
                EncryptedPostRequest asyncRequest = new EncryptedPostRequest(forgotPIN, forgotPIN, ApiUrls.forgotPinUrl, hashMap, forgotPIN, Boolean.TRUE);
                asyncRequest.send();
                break;
            case 4:
                HomeActivity homeActivity = (HomeActivity) this.target;
                homeActivity.appUpdateManager.completeUpdate();
                break;
            case 5:
                LoginActivity loginActivity2 = (LoginActivity) this.target;
                Intent intent = new Intent(loginActivity2, WebViewActivity.class);
                // Kinds 5, 7, 19 and the default branch build the same WebViewActivity intent,
                // with a title from one string resource and ApiConfig.infoPageUrl; only the
                // starting activity differs.
                intent.putExtra("Title", loginActivity2.getResources().getString(2132018210));
                intent.putExtra("Url", ApiConfig.infoPageUrl);
                loginActivity2.startActivity(intent);
                break;
            case 6:
                UserRegistration userRegistration = (UserRegistration) this.target;
                int pincodeLookupType = UserRegistration.PINCODE_LOOKUP_TYPE;
                userRegistration.getClass();
                Calendar instance = Calendar.getInstance();
                // An empty field leaves the calendar at the current date; otherwise the trimmed
                // text is parsed as dd/MM/yyyy, and on ParseException the date comes from
                // UiUtils.onParseError instead.
                if (!UiUtils.textEquals(userRegistration.dateOfBirthInput, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(userRegistration.dateOfBirthInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = UiUtils.onParseError(e);
                    }
                    instance.setTime(date);
                }
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as
                // DatePickerDialog expects. Example: 05/03/1990 gives 1990, 2 and 5.
                int year = instance.get(1);
                int month = instance.get(2);
                int day = instance.get(5);
                // DatePickedListener receives the activity and selector 1; EditMember passes 4 and
                // Profile 3 to the same listener class.
                DatePickerDialog datePickerDialog = new DatePickerDialog(userRegistration, new DatePickedListener(userRegistration, 1), year, month, day);
                UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                break;
            case 26:
                DisputeSummary disputeSummary = (DisputeSummary) this.target;
                Intent intent2 = new Intent(disputeSummary, Dispute.class);
                intent2.putExtra("isDMT", disputeSummary.dmtMode);
                // Android returns Dispute's result to DisputeSummary.onActivityResult with request
                // code 1234; isDMT passes the summary's dmtMode flag along.
                disputeSummary.startActivityForResult(intent2, 1234);
                break;
            case 27:
                EditMember editMember = (EditMember) this.target;
                int defaultFlag = EditMember.DEFAULT_FLAG;
                editMember.getClass();
                Calendar instance2 = Calendar.getInstance();
                // Same date-picker seeding as kind 6, read from DOBEd and reporting through
                // listener selector 4.
                if (!UiUtils.textEquals(editMember.DOBEd, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(editMember.DOBEd.getText().toString().trim());
                    } catch (ParseException e) {
                        date = UiUtils.onParseError(e);
                    }
                    instance2.setTime(date);
                }
                int year2 = instance2.get(1);
                int month2 = instance2.get(2);
                int day2 = instance2.get(5);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(editMember, new DatePickedListener(editMember, 4), year2, month2, day2);
                UiUtils.showDatePicker(datePickerDialog2.getDatePicker(), datePickerDialog2);
                break;
            // Kinds 9, 23 and 25 pop up a field's dropdown list; kinds 8, 10 to 16, 21, 22 and 28
            // call onActionViewExpanded on the screen's searchView.
            case 9:
                ((DMT) this.target).transferModeField.showDropDown();
                break;
            case 10:
                ((SelectBillingUnit) this.target).searchView.onActionViewExpanded();
                break;
            case 11:
                ((SelectCircle) this.target).searchView.onActionViewExpanded();
                break;
            case 12:
                ((SelectDTHBoxPackage) this.target).searchView.onActionViewExpanded();
                break;
            case 13:
                ((SelectOperator) this.target).searchView.onActionViewExpanded();
                break;
            case 14:
                ((SelectSetTopBox) this.target).searchView.onActionViewExpanded();
                break;
            case 15:
                ((SelectState) this.target).searchView.onActionViewExpanded();
                break;
            case 16:
                ((SelectVIPNumber) this.target).searchView.onActionViewExpanded();
                break;
            case 21:
                ((MemberReport) this.target).searchView.onActionViewExpanded();
                break;
            case 22:
                ((MemberTransactionHistory) this.target).searchView.onActionViewExpanded();
                break;
            case 23:
                ((AddBank) this.target).AccountType.showDropDown();
                break;
            case 25:
                ((Dispute) this.target).complaintTypeField.showDropDown();
                break;
            case 28:
                ((FundTransfer) this.target).searchView.onActionViewExpanded();
                break;
            case 8:
                ((SelectBank) this.target).searchView.onActionViewExpanded();
                break;

            case 20:
                Profile profile = (Profile) this.target;
                int defaultTab = Profile.DEFAULT_TAB;
                profile.getClass();
                Calendar instance3 = Calendar.getInstance();
                // Same seeding as kind 6, read from dobField and reporting through listener
                // selector 3.
                if (!UiUtils.textEquals(profile.dobField, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(profile.dobField.getText().toString().trim());
                    } catch (ParseException e) {
                        date = UiUtils.onParseError(e);
                    }
                    instance3.setTime(date);
                }
                int year3 = instance3.get(1);
                int month3 = instance3.get(2);
                int day3 = instance3.get(5);
                DatePickerDialog datePickerDialog3 = new DatePickerDialog(profile, new DatePickedListener(profile, 3), year3, month3, day3);
                UiUtils.showDatePicker(datePickerDialog3.getDatePicker(), datePickerDialog3);
                break;
            case 19:
                EKYCVerification eKYCVerification = (EKYCVerification) this.target;
                Intent intent3 = new Intent(eKYCVerification, WebViewActivity.class);
                intent3.putExtra("Title", eKYCVerification.getResources().getString(2132018210));
                intent3.putExtra("Url", ApiConfig.infoPageUrl);
                eKYCVerification.startActivity(intent3);
                break;
            case 7:
                MoneyTransferInstructions moneyTransferInstructions = (MoneyTransferInstructions) this.target;
                Intent intent4 = new Intent(moneyTransferInstructions, WebViewActivity.class);
                intent4.putExtra("Title", moneyTransferInstructions.getResources().getString(2132018210));
                intent4.putExtra("Url", ApiConfig.infoPageUrl);
                moneyTransferInstructions.startActivity(intent4);
                break;
            case 17:
                AllQR allQR = (AllQR) this.target;
                TabLayout tabLayout = AllQR.tabLayout;
                allQR.getClass();
                // Any failure in this branch, such as a null drawable or one with no intrinsic
                // size (getIntrinsicWidth of -1 makes createBitmap throw), is printed, and the
                // click does nothing more.
                try {
                    Drawable drawable = allQR.qrImageView.getDrawable();
                    // The drawable is drawn into an ARGB_8888 bitmap at its intrinsic size because
                    // Icon.createWithBitmap needs a bitmap.
                    Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    // Pinned shortcuts need API 26; below that the bitmap is built and then
                    // dropped.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ShortcutManager shortcutManager = (ShortcutManager) allQR.getSystemService(ShortcutManager.class);
                        NotificationHelper.noOp();
                        // The shortcut opens MainActivity in a fresh task (NEW_TASK plus
                        // CLEAR_TASK) with shortcutType 5 as an extra, labelled from a string
                        // resource and using the QR bitmap as its icon.
                        ShortcutInfo build = ShortcutFactory.buildMyQrShortcut(allQR).setShortLabel(allQR.getResources().getString(2132017848)).setIcon(Icon.createWithBitmap(createBitmap)).setIntent(new Intent(allQR, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW).putExtra("shortcutType", 5)).build();
                        // The broadcast is limited to this package by setPackage and wrapped in an
                        // immutable PendingIntent; its IntentSender goes to
                        // NotificationHelper.requestPinShortcut with the shortcut.
                        Intent intent5 = new Intent("general.intent.action.SHORTCUT_ADDED");
                        intent5.setPackage(allQR.getPackageName());
                        NotificationHelper.requestPinShortcut(shortcutManager, build, PendingIntent.getBroadcast(allQR, 0, intent5, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case 18:
                CameraView cameraView = ((CameraActivity) this.target).cameraView;
                cameraView.takePicture();
                break;
            // Android returns AddBank's result to CustomerBanks.onActivityResult with request code
            // 1111.
            case 24:
                ((CustomerBanks) this.target).startActivityForResult(new Intent((CustomerBanks) this.target,
                        AddBank.class), 1111);
                break;
            default:
                // Any kind without its own case lands here, so target must be a
                // MobileVerification.
                MobileVerification mobileVerification = (MobileVerification) this.target;
                Intent intent6 = new Intent(mobileVerification, WebViewActivity.class);
                intent6.putExtra("Title", mobileVerification.getResources().getString(2132018210));
                intent6.putExtra("Url", ApiConfig.infoPageUrl);
                mobileVerification.startActivity(intent6);
        }
    }

}
