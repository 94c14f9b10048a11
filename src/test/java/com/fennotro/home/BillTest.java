/*
 * Robolectric tests that drive the operator-form screen, Service, from opening to payment. Each
 * test opens a chooser or picker with the intent a home tile would send, fills the parameter rows
 * of the form, follows each screen change and asserts on the confirm screen, the PIN step, the
 * result dialog and the wallet balance. The static helpers find rows of parameterContainer by
 * index and wrap the tap-and-follow pattern. Those indices depend on the order in which the form
 * lays out its parameters, so a change to that order breaks the tests. Balances are read on
 * freshly opened prepaid screens before and after a payment.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * Bills and other services on the operator's own form: an electricity bill fetched and paid (C8)
 * with its billing unit (C9) and a mobile postpaid bill, a VIP number (C10), a new DTH connection's
 * set-top box and package (C11), an OTT plan (C12) and the operators of a state (C13).
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /**
     * Runs before every test, so each test starts signed in and can open any screen directly with
     * an intent.
     */
    @Before
    public void signIn() throws Exception {
        Screens.signIn();
    }

    /**
     * Returns the editable input of the parameter row at index row, with rows counted in form
     * order. An index past the last child makes getChildAt return null, so the chained
     * findViewById throws a NullPointerException.
     */
    static EditText field(Service service, int row) {
        return service.parameterContainer.getChildAt(row).findViewById(R.id.etParam);
    }

    /**
     * Reads the text of the tvParamID view in the row. The electricity test uses it to check the
     * unit code stored behind the unit name that the row displays.
     */
    static String fieldId(Service service, int row) {
        return ((TextView) service.parameterContainer.getChildAt(row).findViewById(R.id.tvParamID)).getText().toString();
    }

    /** Opens the operators of a service as its home tile does and taps the operator in row. */
    static Activity chooseOperator(String service, String id, int row) throws Exception {
        // The type extra is always "2" here, whatever service is passed.
        Activity shown = Screens.open(SelectOperator.class, RechargeTest.service(service, id, "2"));
        // A service with a single operator can open its form straight away. The row is therefore
        // tapped only when the operator list is really showing; otherwise the screen already shown
        // is returned as it is.
        if (shown instanceof SelectOperator) {
            RechargeTest.tapRow(shown, row);
            // The tap is followed to the screen it opens, usually the Service form that the
            // callers cast it to.
            shown = Screens.follow(shown, 2000);
        }
        return shown;
    }

    /** Taps a chooser row of the form and follows the picker it opens. */
    static Activity pick(Service service, int row) throws Exception {
        // Chooser rows open a picker when clicked instead of taking typed text, so clicking the
        // row's input is what starts the picker.
        field(service, row).performClick();
        // Returns the picker so the caller can check its class and tap one of its rows.
        return Screens.follow(service, 1500);
    }

    @Test
    public void electricityBillIsFetchedAndPaidAfterThePin() throws Exception {
        // The balance is taken before any payment, so the final check compares against an exact
        // difference.
        BigDecimal before = RechargeTest.balance(RechargeTest.openPrepaid());
        Service service = (Service) chooseOperator("Electricity", "5", 0);
        assertEquals("MSEDCL", service.operatorNameText.getText().toString());
        // The electricity form has three rows; rows 0 and 1 are the consumer number and the unit
        // chooser used below.
        assertEquals(3, service.parameterContainer.getChildCount());
        field(service, 0).setText("4637001234");
        Activity units = pick(service, 1);
        assertEquals(SelectBillingUnit.class, units.getClass());
        RechargeTest.tapRow(units, 0);
        // Picking a unit returns to the same Service instance, not to a new form, so the number
        // typed earlier is still in row 0.
        assertEquals(service, Screens.follow(units, 1000));
        assertEquals("Pune Rasta Peth", field(service, 1).getText().toString());
        assertEquals("4637", fieldId(service, 1));

        service.processButton.performClick();
        ServiceConfirm confirm = (ServiceConfirm) Screens.follow(service, 2000);
        assertTrue(Screens.texts(confirm).containsAll(List.of("Consumer number", "4637001234", "Pune Rasta Peth",
                "Customer Name", "Anil Pawar", "Due Date")));
        // The fetched bill fixes the amount: the amount is filled in from the bill and the input
        // is disabled so it cannot be edited.
        assertEquals("1240.00", confirm.amountInput.getText().toString());
        assertFalse(confirm.amountInput.isEnabled());
        confirm.confirmButton.performClick();
        Activity shown = RechargeTest.enterPin(Screens.follow(confirm, 1500), "1234");
        // After the PIN the app returns to the form, and the result dialog shows the consumer
        // number. The expected debit below is 1240.00 + 5 = 1245.00.
        assertEquals(service, shown);
        TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.numberText);
        assertEquals("4637001234", number.getText().toString());
        // The bill and the retailer's flat surcharge of 5
        assertEquals(before.subtract(new BigDecimal("1245.00")), RechargeTest.balance(RechargeTest.openPrepaid()));

        // A Mobile Postpaid bill on its operator's form: the number and the amount
        service = (Service) chooseOperator("Mobile Postpaid", "2", 0);
        // The postpaid form has only two rows, the number and the amount, and both are typed.
        assertEquals(2, service.parameterContainer.getChildCount());
        field(service, 0).setText("9970123456");
        field(service, 1).setText("499");
        service.processButton.performClick();
        confirm = (ServiceConfirm) Screens.follow(service, 2000);
        confirm.confirmButton.performClick();
        // The PIN again leads back to this form; the wallet is not checked for this second
        // payment.
        assertEquals(service, RechargeTest.enterPin(Screens.follow(confirm, 1500), "1234"));
        number = ShadowDialog.getLatestDialog().findViewById(R.id.numberText);
        assertEquals("9970123456", number.getText().toString());
    }

    @Test
    public void billFetchNeedsEveryFieldAndADueBill() throws Exception {
        // The fetch is refused twice. The form's own check refuses an empty chooser row, and the
        // bill lookup refuses a number with no due bill.
        Service service = (Service) chooseOperator("Electricity", "5", 0);
        field(service, 0).setText("4637001234");
        service.processButton.performClick();
        // With only the consumer number filled in, process puts an error on the empty chooser row
        // and the form stays open.
        assertEquals("This field is required", String.valueOf(field(service, 1).getError()));

        // A different consumer number, one with no due bill, is used for the second half.
        field(service, 0).setText("4637009999");
        Activity units = pick(service, 1);
        // Any unit will do here, as long as one is set so that the form passes its own check.
        RechargeTest.tapRow(units, 2);
        assertEquals(service, Screens.follow(units, 1000));
        service.processButton.performClick();
        // The form stays open and shows a toast, which shows the lookup answered but found no due
        // bill.
        assertEquals(service, Screens.follow(service, 2000));
        assertEquals("No bill is due for this number", RechargeTest.toast());
    }

    @Test
    public void vipNumberOpensItsPaymentWithNumberAndPrice() throws Exception {
        // The VIP picker is opened directly with type "5". Tapping a number opens a Service form
        // already filled with that number and its price.
        Activity shown = Screens.open(SelectVIPNumber.class, RechargeTest.service("VIP Number", "0", "5"));
        RechargeTest.tapRow(shown, 1);
        Service service = (Service) Screens.follow(shown, 2500);
        assertEquals("VIP Numbers", service.operatorNameText.getText().toString());
        // Both rows are filled in from the picked number, so nothing is typed before process.
        assertEquals("9000012345", field(service, 0).getText().toString());
        assertEquals("2999", field(service, 1).getText().toString());
        service.processButton.performClick();
        ServiceConfirm confirm = (ServiceConfirm) Screens.follow(service, 2000);
        assertTrue(Screens.texts(confirm).contains("9000012345"));
        // The amount on confirm is the price carried over from the picker.
        assertEquals("2999", confirm.amountInput.getText().toString());
    }

    @Test
    public void newConnectionTakesASetTopBoxAndAPackage() throws Exception {
        // The service has one operator: the list opens its form at once.
        Service service = (Service) chooseOperator("DTH Connection", "3", 0);
        // The form shows the single connection operator chosen for the user.
        assertEquals("Tata Play Connection", service.operatorNameText.getText().toString());
        // The mobile number is typed first. The box is picked for row 1 and the package for row 2,
        // and picking the package fills row 3 with its price.
        field(service, 0).setText("9970123456");
        Activity boxes = pick(service, 1);
        assertEquals(SelectSetTopBox.class, boxes.getClass());
        RechargeTest.tapRow(boxes, 0);
        // The return from the box picker is not asserted; the package picker is opened from the
        // same form right after it.
        Screens.follow(boxes, 1000);
        Activity packages = pick(service, 2);
        assertEquals(SelectDTHBoxPackage.class, packages.getClass());
        RechargeTest.tapRow(packages, 1);
        assertEquals(service, Screens.follow(packages, 1000));
        // A mobile number in the form does not turn it into that number's prepaid operator.
        assertEquals("Tata Play Connection", service.operatorNameText.getText().toString());
        assertEquals("HD set-top box", field(service, 1).getText().toString());
        assertEquals("Hindi Mega, 1 month", field(service, 2).getText().toString());
        // Row 3 is never typed, so its value can only come from the picked package.
        assertEquals("1799", field(service, 3).getText().toString());
        service.processButton.performClick();
        ServiceConfirm confirm = (ServiceConfirm) Screens.follow(service, 2000);
        // The confirm screen lists the chosen box and package by their display names.
        assertTrue(Screens.texts(confirm).containsAll(List.of("HD set-top box", "Hindi Mega, 1 month")));
        assertEquals("1799", confirm.amountInput.getText().toString());
    }

    @Test
    public void ottPlanSetsTheAmount() throws Exception {
        // Picking an OTT plan fills row 1 with the plan code and row 2 with its price, and the
        // amount is locked on confirm.
        Service service = (Service) chooseOperator("OTT", "30", 0);
        assertEquals("SonyLIV", service.operatorNameText.getText().toString());
        field(service, 0).setText("9970123456");
        // The pause lets the work started by typing the number finish before the picker opens. The
        // later operator check then shows that the typed number left the chosen operator as it
        // was.
        Screens.settle(1000);
        Activity plans = pick(service, 1);
        assertEquals(SelectOTTPlan.class, plans.getClass());
        RechargeTest.tapRow(plans, 1);
        assertEquals(service, Screens.follow(plans, 1000));
        assertEquals("SonyLIV", service.operatorNameText.getText().toString());
        assertEquals("SLIV-Y", field(service, 1).getText().toString());
        assertEquals("999", field(service, 2).getText().toString());
        service.processButton.performClick();
        ServiceConfirm confirm = (ServiceConfirm) Screens.follow(service, 2000);
        assertEquals("999", confirm.amountInput.getText().toString());
        // As with a fetched bill, a plan's price cannot be edited on confirm.
        assertFalse(confirm.amountInput.isEnabled());
    }

    @Test
    public void stateListsItsOperatorsAndChangesTheOperator() throws Exception {
        // Operators of this service are reached through a list of states. Picking a state opens
        // the form of that state's operator, and change operator goes back to the same list.
        Activity states = Screens.open(SelectState.class, RechargeTest.service("Water", "6", "2"));
        assertTrue(Screens.texts(states).containsAll(List.of("Maharashtra", "Gujarat", "Karnataka")));
        RechargeTest.tapRow(states, 0);
        Service service = (Service) Screens.follow(states, 2500);
        assertEquals("Pune Municipal Water", service.operatorNameText.getText().toString());

        // For this service, changeOperatorText opens the state list again instead of an operator
        // list.
        service.changeOperatorText.performClick();
        Activity again = Screens.follow(service, 1500);
        assertEquals(SelectState.class, again.getClass());
        RechargeTest.tapRow(again, 1);
        // The same Service instance is reused, with its operator and parameter rows rebuilt for
        // the new state.
        assertEquals(service, Screens.follow(again, 2500));
        assertEquals("Ahmedabad Water", service.operatorNameText.getText().toString());
        // The hint of the first row's TextInputLayout is that parameter's label, so a new label
        // shows that the rows were rebuilt for the new operator.
        assertEquals("Connection number", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) service.parameterContainer.getChildAt(0)
                        .findViewById(R.id.paramLayout)).getHint()));
    }
}
