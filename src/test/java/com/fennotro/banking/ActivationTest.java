/*
 * openCriteria taps a banking tile on home and requires RequestCriteria to open. Each test signs
 * in as a different account and checks what that account's record yields: met criteria, a request
 * sent once, or unmet criteria that lead into the KYC upload. In the second test a 5000 recharge
 * sent beforehand is what makes the criteria met. A repeated request is refused with a toast and
 * leaves the user on the same screen.
 */
package com.fennotro.banking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.profile.Profile;
import com.fennotro.settings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

/**
 * E0: a banking service that is not active opens its activation criteria from its home tile; met
 * criteria let the user accept the agreement and the charges and send the request, unmet KYC
 * offers the activation instructions, which lead to the KYC upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    private static RequestCriteria openCriteria(Activity home, String tile) throws Exception {
        BankingUi.tap(home, tile);
        // The cast fails if the tile opens anything but the criteria screen.
        return (RequestCriteria) Screens.follow(home, 1500);
    }

    @Test
    public void criteriaShowWhatIsMetAndTheActivationCharges() throws Exception {
        RequestCriteria criteria = openCriteria(Screens.signIn("9000000002", "dt@12345"), "mATM");
        assertEquals("Minimum 30 days with us", criteria.minimumDaysText.getText().toString());
        assertEquals("Minimum business of Rs. 5000", criteria.minimumAmountText.getText().toString());
        // Met criteria show ticks and hide the activate button; the mATM charge is Rs. 1499.
        assertEquals(View.VISIBLE, criteria.daysTickImage.getVisibility());
        assertEquals(View.VISIBLE, criteria.dmtTickImage.getVisibility());
        assertEquals(View.VISIBLE, criteria.aepsTickImage.getVisibility());
        assertEquals(View.GONE, criteria.activateButton.getVisibility());
        assertEquals("I agree to pay Rs. 1499 as the mATM activation charges", criteria.activationCheckBox.getText().toString());
    }

    @Test
    public void requestNeedsBothAgreementsAndIsSentOnce() throws Exception {
        Activity home = Screens.signIn("9000000001", "md@12345");
        // Business done: a recharge of 5000, sent as the recharge screen sends it.
        HashMap<String, String> recharge = new HashMap<>();
        String[][] fields = {{"service_type", "1"}, {"operator_id", "1"}, {"number", "9876500001"}, {"circle", "1"},
                {"amount", "5000"}, {"checkToken", "0"}, {"promocode_id", ""}, {"ip", "127.0.0.1"}};
        // Keys are sent in plain text and only values pass through AppHelper.encrypt, in the same
        // shape as the recharge screen.
        for (String[] f : fields) recharge.put(f[0], AppHelper.encrypt(f[1]));
        // The listener ignores the reply; the settle that follows lets it complete before the
        // criteria are opened.
        new EncryptedPostRequest(home, home, ApiUrls.rechargeUrl, recharge, (ValueChangeListener) (result, isError) -> { }, false).send();
        Screens.settle(1500);

        RequestCriteria criteria = openCriteria(home, "mATM");
        // With that business recorded, continue is offered instead of activate.
        assertEquals(View.VISIBLE, criteria.continueButton.getVisibility());
        // Continue checks the agreement first and the charges second. Each failing check shows its
        // toast and opens nothing.
        criteria.continueButton.performClick();
        assertEquals("Please read and agree to the service agreement", BankingUi.toast());
        criteria.agreementCheckBox.setChecked(true);
        criteria.continueButton.performClick();
        assertEquals("Please accept the activation charges", BankingUi.toast());
        criteria.activationCheckBox.setChecked(true);
        criteria.continueButton.performClick();
        Activity shown = Screens.follow(criteria, 1500);
        assertEquals(MoneyTransferRequest.class, shown.getClass());
        assertEquals("Your request for mATM activation has been submitted. The service opens once it is approved.",
                ((MoneyTransferRequest) shown).messageText.getText().toString());

        // Back home, a second request while the first is pending is refused and the criteria stay open.
        ((MoneyTransferRequest) shown).okButton.performClick();
        // The OK button leads back to home, on which the mATM tile is tapped again.
        criteria = openCriteria(Screens.follow(shown, 500), "mATM");
        criteria.agreementCheckBox.setChecked(true);
        criteria.activationCheckBox.setChecked(true);
        criteria.continueButton.performClick();
        // The screen that follows is still RequestCriteria, so the pending request blocks a second
        // one.
        assertEquals(RequestCriteria.class, Screens.follow(criteria, 1500).getClass());
        assertEquals("Your request is already pending", BankingUi.toast());
    }

    @Test
    public void newAccountIsOfferedTheKycUpdate() throws Exception {
        RequestCriteria criteria = openCriteria(Screens.signIn("9000000004", "rt2@1234"), "Money Transfer");
        assertEquals(View.VISIBLE, criteria.daysCrossImage.getVisibility());
        assertEquals(View.VISIBLE, criteria.dmtCrossImage.getVisibility());
        assertEquals(View.VISIBLE, criteria.aepsCrossImage.getVisibility());
        // Unmet criteria show crosses and hide continue, and the DMT charge reads Rs. 999, against
        // 1499 for mATM.
        assertEquals(View.GONE, criteria.continueButton.getVisibility());
        assertEquals("I agree to pay Rs. 999 as the DMT activation charges", criteria.activationCheckBox.getText().toString());
        criteria.activateButton.performClick();
        MoneyTransferInstructions instructions = (MoneyTransferInstructions) Screens.follow(criteria, 1500);
        instructions.proceedButton.performClick();
        // Proceed asks a question, which is answered with R.string.dmt_proceed to reach Profile
        // with request_type 1.
        Activity profile = Ui.answer(instructions, Ui.string(R.string.dmt_proceed));
        assertEquals(Profile.class, profile.getClass());
        assertEquals(1, profile.getIntent().getIntExtra("request_type", 0));

        // Saving the documents sends the DMT activation request; a second try finds it pending.
        Profile kyc = (Profile) profile;
        // Reference, Aadhaar and PAN are filled before submit, since saving them sends the DMT
        // request.
        kyc.referenceField.setText("SUNITA PATIL");
        kyc.aadhaarField.setText("999944445555");
        kyc.panField.setText("DEFGH4567J");
        kyc.submitButton.performClick();
        Activity shown = Screens.follow(kyc, 2000);
        assertEquals(MoneyTransferRequest.class, shown.getClass());
        assertEquals("Your request for DMT activation has been submitted. The service opens once it is approved.",
                ((MoneyTransferRequest) shown).messageText.getText().toString());
        // Reopening Profile with the same intent repeats the submit for the same request type.
        Profile again = (Profile) Screens.open(Profile.class, profile.getIntent());
        again.submitButton.performClick();
        assertEquals(Profile.class, Screens.follow(again, 2000).getClass());
        assertEquals("Your request is already pending", BankingUi.toast());
    }
}
