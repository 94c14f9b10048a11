/*
 * Robolectric tests for the flows reached from the DTH operator list: verifying a customer number
 * and paying after the PIN, refusing an empty or unknown number, applying a promocode, finding a
 * customer id from a mobile number, and sending a heavy refresh. Each test opens SelectOperator
 * with the DTH tile intent, follows the screens in order and reads their public fields.
 * confirmScreen chains the operator tap, number entry and proceed, so the paying tests start from
 * DTHConfirm. selectOperator searches a grid's adapter by item name, so the tests do not depend on
 * the order of operators.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.network.ImageTextItem;

/**
 * DTH: recharge after the customer number is verified (C5), with a promo code (C4), the customer
 * id of a registered mobile number (C6) and a heavy refresh (C7), all from the DTH operator list.
 */
@RunWith(RobolectricTestRunner.class)
public class DthTest {

    @Before
    public void signIn() throws Exception {
        Screens.signIn();
    }

    /**
     * The DTH tile intent uses id "4" and type "1". If the list opens some other screen, the cast
     * throws ClassCastException.
     */
    static SelectOperator openDthOperators() throws Exception {
        return (SelectOperator) Screens.open(SelectOperator.class, RechargeTest.service("DTH", "4", "1"));
    }

    /** Verifies the customer number of an operator of the DTH list and opens the confirm screen. */
    static DTHConfirm confirmScreen(int operatorRow, String customerNumber) throws Exception {
        // operatorRow indexes the DTH list in its displayed order; the paying tests use row 1.
        Activity shown = openDthOperators();
        RechargeTest.tapRow(shown, operatorRow);
        DTHActivity dth = (DTHActivity) Screens.follow(shown, 1500);
        // Proceed sends the number for verification. Only a verified number reaches DTHConfirm, so
        // an unverified one makes the final cast throw.
        dth.customerNumberInput.setText(customerNumber);
        dth.proceedButton.performClick();
        return (DTHConfirm) Screens.follow(dth, 1500);
    }

    /** Selects the operator of that name in the operator grid of the screen. */
    static void selectOperator(GridView grid, String name) {
        // Compares against the name field of each ImageTextItem; the first item whose name matches
        // is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ImageTextItem) grid.getAdapter().getItem(i)).name.equals(name)) {
                // A fresh row view from getView is clicked. This works only when the adapter sets
                // the click handler on the row view itself, because the grid's item click listener
                // is not involved.
                grid.getAdapter().getView(i, null, grid).performClick();
                return;
            }
        }
        // A name that is not in the grid fails the test at once, so it never goes on with no
        // operator selected.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void verifiedCustomerIsRechargedAfterThePin() throws Exception {
        BigDecimal before = RechargeTest.balance(RechargeTest.openPrepaid());
        DTHConfirm confirm = confirmScreen(1, "02512345678");
        assertEquals("Dish TV", confirm.txtOperator.getText().toString());
        // The amount comes from the verification reply, not from typed input.
        assertEquals("350", confirm.edtAmount.getText().toString());
        assertTrue(Screens.texts(confirm).containsAll(java.util.List.of("Customer Name", "Suresh Joshi", "Next Recharge Date")));
        confirm.btnConfirm.performClick();
        Activity shown = RechargeTest.enterPin(Screens.follow(confirm, 1500), "1234");
        // After the PIN the app returns to DTHActivity, not to the operator list.
        assertEquals(DTHActivity.class, shown.getClass());
        // The debit checked below works out as 350 × 3.5 % = 12.25 commission, and 350 − 12.25 =
        // 337.75.
        TextView heading = ShadowDialog.getLatestDialog().findViewById(R.id.statusHeadingText);
        assertEquals("Your recharge is under process", heading.getText().toString());
        // 350 less the retailer's 3.5 % commission on Dish TV
        assertEquals(before.subtract(new BigDecimal("337.75")), RechargeTest.balance(RechargeTest.openPrepaid()));
    }

    @Test
    public void unknownOrMissingCustomerNumberIsRefused() throws Exception {
        Activity shown = openDthOperators();
        RechargeTest.tapRow(shown, 0);
        DTHActivity dth = (DTHActivity) Screens.follow(shown, 1500);
        dth.proceedButton.performClick();
        assertEquals("Please enter the customer ID", String.valueOf(dth.customerNumberInput.getError()));
        dth.customerNumberInput.setText("1000000000");
        dth.proceedButton.performClick();
        // The screen stays on DTHActivity and shows a toast, so the refusal came after a lookup
        // and did not open confirm.
        assertEquals(dth, Screens.follow(dth, 1500));
        assertEquals("Customer number not found with this operator", RechargeTest.toast());
    }

    @Test
    public void promoCodeGivesItsCashback() throws Exception {
        BigDecimal before = RechargeTest.balance(RechargeTest.openPrepaid());
        DTHConfirm confirm = confirmScreen(1, "02512345678");
        assertEquals(View.VISIBLE, confirm.txtViewOperatorDetails.getVisibility());
        // Clicking txtViewOperatorDetails opens SelectPromocode, as the class check shows.
        confirm.txtViewOperatorDetails.performClick();
        Activity shown = Screens.follow(confirm, 1500);
        assertEquals(SelectPromocode.class, shown.getClass());
        // FIRST50 is for mobile operators only: refused
        RechargeTest.tapRow(shown, 0);
        // A refused code keeps the list open so that another code can be tried.
        assertEquals(shown, Screens.follow(shown, 1500));
        assertEquals("Invalid promocode", RechargeTest.toast());
        RechargeTest.tapRow(shown, 1);
        // An accepted code closes the list and returns to the same confirm instance, where the
        // applied code row becomes visible.
        assertEquals(confirm, Screens.follow(shown, 1500));
        assertEquals(View.VISIBLE, confirm.llAppliedPromocode.getVisibility());
        assertEquals("DTH5", confirm.tvAppliedPromocode.getText().toString());

        confirm.btnConfirm.performClick();
        // Expected debit: 350 × 3.5 % = 12.25 commission and 350 × 5 % = 17.50 cashback, so 350 −
        // 12.25 − 17.50 = 320.25.
        RechargeTest.enterPin(Screens.follow(confirm, 1500), "1234");
        // 350 less the 3.5 % commission and the 5 % cashback
        assertEquals(before.subtract(new BigDecimal("320.25")), RechargeTest.balance(RechargeTest.openPrepaid()));
    }

    @Test
    public void mobileNumberFindsTheCustomerIdAndOpensItsPayment() throws Exception {
        SelectOperator operators = openDthOperators();
        // The cards are checked only after this pause, once the operator screen has settled.
        Screens.settle(1500);
        assertEquals(View.VISIBLE, operators.mobileDthCard.getVisibility());
        operators.mobileDthCard.performClick();
        MobileToDTHID lookup = (MobileToDTHID) Screens.follow(operators, 1000);
        lookup.proceedButton.performClick();
        assertEquals("Please select a DTH operator", RechargeTest.toast());

        selectOperator(lookup.operatorGrid, "Airtel Digital TV");
        lookup.numberField.setText("9000000010");
        lookup.proceedButton.performClick();
        // A number with no registered id keeps the lookup screen open.
        assertEquals(lookup, Screens.follow(lookup, 1500));
        assertEquals("No customer id is registered with this mobile number", RechargeTest.toast());

        // Two ids: the first is chosen
        selectOperator(lookup.operatorGrid, "Tata Play");
        lookup.numberField.setText("9000000011");
        lookup.proceedButton.performClick();
        // The choice of id is a dialog on the lookup screen, not a new activity, so the test
        // settles and reads the latest dialog.
        Screens.settle(1500);
        Dialog choice = ShadowDialog.getLatestDialog();
        android.widget.RadioGroup ids = choice.findViewById(R.id.radioGroup);
        assertEquals(2, ids.getChildCount());
        assertEquals("1098765432", ((TextView) ids.getChildAt(0)).getText().toString());
        // No radio button is tapped, so proceeding relies on the first id being preselected.
        choice.findViewById(R.id.proceedButton).performClick();
        // The id opens the generic Service form of the chosen operator, not DTHActivity.
        Service service = (Service) Screens.follow(lookup, 2000);
        assertEquals("Tata Play", service.operatorNameText.getText().toString());
        EditText number = service.parameterContainer.getChildAt(0).findViewById(R.id.etParam);
        assertEquals("1098765432", number.getText().toString());
    }

    @Test
    public void heavyRefreshIsSentForAKnownCustomer() throws Exception {
        SelectOperator operators = openDthOperators();
        Screens.settle(1500);
        assertEquals(View.VISIBLE, operators.heavyRefreshCard.getVisibility());
        operators.heavyRefreshCard.performClick();
        HeavyRefresh refresh = (HeavyRefresh) Screens.follow(operators, 1000);
        selectOperator(refresh.gvOperators, "Tata Play");
        refresh.btnProceed.performClick();
        // An operator is chosen but no number is typed, and the field shows the same message used
        // for an unknown number.
        assertEquals("Invalid customer number", String.valueOf(refresh.edtCustNo.getError()));

        refresh.edtCustNo.setText("1099999999");
        refresh.btnProceed.performClick();
        Screens.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid customer number", ((TextView) dialog.findViewById(R.id.txtMsg)).getText().toString());
        // Closing the failure dialog keeps HeavyRefresh open for another try.
        dialog.findViewById(R.id.btnClose).performClick();
        assertEquals(refresh, Screens.follow(refresh, 500));

        refresh.edtCustNo.setText("1012345678");
        refresh.btnProceed.performClick();
        Screens.settle(1500);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Heavy refresh request sent", ((TextView) dialog.findViewById(R.id.txtMsg)).getText().toString());
        // The success dialog repeats the operator chosen in the grid.
        assertEquals("Tata Play", ((TextView) dialog.findViewById(R.id.txtOperator)).getText().toString());
        dialog.findViewById(R.id.btnClose).performClick();
        // Closing the success dialog finishes the screen, unlike closing the failure dialog.
        assertTrue(refresh.isFinishing());
    }
}
