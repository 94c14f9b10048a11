/*
 * Tests prepaid mobile recharge, and holds the helpers that the other test classes reuse to open
 * screens with a tile's intent, read the wallet balance and toasts, tap list rows and pass the PIN
 * step. The tests type a number, let its lookup of operator and circle settle, fill in the amount,
 * then proceed to confirm and the PIN. Balances are read before and after on freshly opened
 * prepaid screens, so the debit is compared exactly.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.EnterPIN;
import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.network.ServiceStatus;

/**
 * Prepaid mobile recharge (C1): the number finds its operator and circle, the form is checked,
 * the PIN confirms and the wallet pays; operator and circle by hand (C2); plans and special offers
 * and the plan sheet (C3).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void signIn() throws Exception {
        Screens.signIn();
    }

    /** The extras a home tile gives the screen it opens. */
    static Intent service(String name, String id, String type) {
        // name, id and type become the first, third and fifth constructor arguments, the flag is
        // true, and the other strings are empty. The object goes under the "ServiceStatus" key.
        return new Intent().putExtra("ServiceStatus", new ServiceStatus(name, true, id, "", type, "", ""));
    }

    static MobilePrepaid openPrepaid() throws Exception {
        // Every call opens a new MobilePrepaid, so the values read from it reflect the state at
        // that moment.
        return (MobilePrepaid) Screens.open(MobilePrepaid.class, service("Mobile Prepaid", "1", "1"));
    }

    static BigDecimal balance(Activity screen) {
        // statusText holds the balance as decimal text, and text that is not a number makes the
        // BigDecimal constructor throw NumberFormatException. BigDecimal keeps the subtraction
        // exact, so 299 − 8.97 compares as exactly 290.03.
        return new BigDecimal(((TextView) screen.findViewById(R.id.statusText)).getText().toString());
    }

    /** The message of the app's last status toast (a toast with its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, so callers can compare against an expected
        // message without a separate null check.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Taps the row at position of the first list or grid of the screen that has rows. */
    static void tapRow(Activity screen, int position) {
        // Starts from the window's decor view, so a list inside any layout is found; the
        // depth-first search takes the first AdapterView that has rows.
        AdapterView<?> list = findList(screen.getWindow().getDecorView());
        assertNotNull("no list with rows on " + screen.getClass().getSimpleName(), list);
        // The row view is built afresh by getView and clicked, so only click handlers set on the
        // row views themselves fire.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static AdapterView<?> findList(View view) {
        // An AdapterView with no adapter or an empty one is skipped, so an empty list earlier in
        // the tree does not hide a filled one later.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null
                && ((AdapterView<?>) view).getAdapter().getCount() > 0) {
            return (AdapterView<?>) view;
        }
        // A view that is not a ViewGroup has no children, so the search of that branch ends there.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the PIN on the PIN screen and follows the app back. */
    static Activity enterPin(Activity shown, String pin) throws Exception {
        // Fails at once when confirm did not lead to the PIN screen.
        assertEquals(EnterPIN.class, shown.getClass());
        ((EditText) shown.findViewById(R.id.otpView)).setText(pin);
        // Typing the PIN is enough to submit it, with no button pressed. The screen returned is
        // where the app goes next, or EnterPIN itself after a wrong PIN.
        return Screens.follow(shown, 2500);
    }

    @Test
    public void rechargeAfterThePinDebitsTheWalletAndListsTheRecharge() throws Exception {
        MobilePrepaid prepaid = openPrepaid();
        BigDecimal before = balance(prepaid);
        prepaid.mobileNumberInput.setText("9970123456");
        Screens.settle(1500);
        // Operator and circle are filled in by the lookup on the typed number, which is why the
        // pause comes first.
        assertEquals("Airtel", prepaid.operatorNameInput.getText().toString());
        assertEquals("Maharashtra & Goa", prepaid.circleNameInput.getText().toString());
        prepaid.amountInput.setText("299");
        prepaid.proceedButton.performClick();
        Activity shown = Screens.follow(prepaid, 1500);
        assertEquals(MobilePrepaidConfirm.class, shown.getClass());
        shown.findViewById(R.id.confirmButton).performClick();
        shown = enterPin(Screens.follow(shown, 1500), "1234");
        assertEquals(prepaid, shown);
        TextView heading = ShadowDialog.getLatestDialog().findViewById(R.id.statusHeadingText);
        assertEquals("Recharge is under process", heading.getText().toString());

        // 299 less the retailer's 3 % commission on Airtel
        MobilePrepaid again = openPrepaid();
        // 299 × 3 % = 8.97 commission, so the debit is 299 − 8.97 = 290.03.
        assertEquals(before.subtract(new BigDecimal("290.03")), balance(again));
        assertTrue(Screens.texts(again).contains("9970123456"));
    }

    @Test
    public void wrongPinSendsNoRecharge() throws Exception {
        MobilePrepaid prepaid = openPrepaid();
        BigDecimal before = balance(prepaid);
        prepaid.mobileNumberInput.setText("9049123456");
        Screens.settle(1500);
        prepaid.amountInput.setText("239");
        prepaid.proceedButton.performClick();
        Activity shown = Screens.follow(prepaid, 1500);
        shown.findViewById(R.id.confirmButton).performClick();
        shown = enterPin(Screens.follow(shown, 1500), "9999");
        assertEquals(EnterPIN.class, shown.getClass());
        assertEquals("Wrong PIN. Please check your PIN and try again.", toast());
        assertEquals(before, balance(openPrepaid()));
    }

    @Test
    public void proceedChecksNumberOperatorCircleAndAmountInTurn() throws Exception {
        MobilePrepaid prepaid = openPrepaid();
        prepaid.proceedButton.performClick();
        assertEquals("Please enter the mobile number", String.valueOf(prepaid.mobileNumberInput.getError()));
        // A ten-digit number is still refused, so the check covers more than the length.
        prepaid.mobileNumberInput.setText("5970123456");
        prepaid.proceedButton.performClick();
        assertEquals("Please enter a valid mobile number", String.valueOf(prepaid.mobileNumberInput.getError()));

        // A number of no operator's series is outside coverage: the lookup clears operator and circle.
        prepaid.mobileNumberInput.setText("6000123456");
        Screens.settle(1500);
        assertEquals("Number is not in a network coverage area", toast());
        prepaid.amountInput.setText("100");
        prepaid.proceedButton.performClick();
        assertEquals("Please select an operator", toast());

        // The test sets operatorIdText and operatorNameInput itself, as the operator picker would,
        // to get past the operator check.
        prepaid.operatorIdText.setText("2");
        prepaid.operatorNameInput.setText("Jio");
        prepaid.proceedButton.performClick();
        assertEquals("Please select a circle", toast());

        prepaid.circleIdText.setText("1");
        // An amount of 0 is refused like an empty amount.
        prepaid.amountInput.setText("0");
        prepaid.proceedButton.performClick();
        assertEquals("Please enter an amount", String.valueOf(prepaid.amountInput.getError()));
        // After the last refusal the screen is still the same prepaid instance.
        assertEquals(prepaid, Screens.follow(prepaid, 500));
    }

    @Test
    public void operatorAndCircleCanBePickedByHand() throws Exception {
        MobilePrepaid prepaid = openPrepaid();
        prepaid.operatorNameInput.performClick();
        Activity shown = Screens.follow(prepaid, 1000);
        assertEquals(SelectOperator.class, shown.getClass());
        tapRow(shown, 2);
        assertEquals(prepaid, Screens.follow(shown, 1500));
        assertEquals("Vi", prepaid.operatorNameInput.getText().toString());

        prepaid.circleNameInput.performClick();
        shown = Screens.follow(prepaid, 1000);
        assertEquals(SelectCircle.class, shown.getClass());
        tapRow(shown, 1);
        assertEquals(prepaid, Screens.follow(shown, 1000));
        assertEquals("Mumbai", prepaid.circleNameInput.getText().toString());
        // Row 1 of the circle list carries id 2, so the stored id is not the row index.
        assertEquals("2", prepaid.circleIdText.getText().toString());
    }

    @Test
    public void planAndSpecialOfferFillTheAmount() throws Exception {
        MobilePrepaid prepaid = openPrepaid();
        prepaid.mobileNumberInput.setText("9970123456");
        Screens.settle(1500);
        // The plan link is checked after the lookup pause, once operator and circle are known.
        assertEquals(View.VISIBLE, prepaid.planText.getVisibility());
        prepaid.planText.performClick();
        Activity shown = Screens.follow(prepaid, 1500);
        assertEquals(MobilePlansActivity.class, shown.getClass());
        assertTrue(Screens.texts(shown).containsAll(java.util.List.of("Unlimited", "Data", "Talktime")));
        tapRow(shown, 1);
        assertEquals(prepaid, Screens.follow(shown, 1000));
        assertEquals("719", prepaid.amountInput.getText().toString());
        assertTrue(prepaid.descriptionText.getText().toString().contains("84 days"));

        prepaid.rofferText.performClick();
        shown = Screens.follow(prepaid, 1500);
        assertEquals(PlansActivity.class, shown.getClass());
        tapRow(shown, 0);
        assertEquals(prepaid, Screens.follow(shown, 1000));
        // The special offer's amount replaces the plan's amount of 719 set above.
        assertEquals("265", prepaid.amountInput.getText().toString());

        assertEquals(View.VISIBLE, prepaid.planSheetText.getVisibility());
        prepaid.planSheetText.performClick();
        assertEquals(PlanSheet.class, Screens.follow(prepaid, 1000).getClass());
    }
}
