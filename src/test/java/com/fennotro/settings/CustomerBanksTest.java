/*
 * Robolectric tests of the company's bank accounts and of the customer's own accounts. fill()
 * drives the add-account form the way a user does, picking the bank from its drop-down. The tests
 * use it to add an account from the tab and see it listed, to verify an account with a location
 * fix, and to check two refusals: a typed bank name with a short IFSC, and an account added twice.
 * A separate test reads the company accounts and the text they share. Each test signs in first,
 * after the @Before hook has started the server.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.widget.Button;
import android.widget.ListView;

import app.network.AppHelper;

import com.android.volley.RequestQueue;
import com.google.android.gms.location.LocationResult;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** H4, H5: the company's bank accounts, and the customer's own accounts (list, add, checks). */
@RunWith(RobolectricTestRunner.class)
public class CustomerBanksTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Fills the add-account form as a user does, picking the bank from the drop-down. */
    private static void fill(AddBank form, String bank, String account, String ifsc, String mobile) throws Exception {
        // The bank is picked from the drop-down rather than typed. The refusal test relies on this
        // difference by overwriting this field with free text after fill().
        Ui.pick(form.bankName, bank);
        form.account_holder_name.setText("RAVI KUMAR");
        form.account_number.setText(account);
        // The account type comes from a string resource, so the listing check below compares
        // against the same resource.
        form.AccountType.setText(Ui.string(0x7f1403d4));
        form.ifsc_code.setText(ifsc);
        form.branch_name.setText("PUNE");
        form.MobileNumber.setText(mobile);
    }

    @Test
    public void addsAnAccountFromTheMoreTabAndListsIt() throws Exception {
        Activity home = Ui.home("9000000004", "rt2@1234");
        Ui.tab(home, R.id.navigation_fund_request);
        // Opens the customer-bank list from the tab by its label. The next assertion fails if any
        // other screen opens.
        Activity banks = Ui.tap(home, Ui.string(0x7f14003a));
        assertEquals(CustomerBanks.class, banks.getClass());

        Activity form = Ui.click(banks, R.id.fabAddBank);
        assertEquals(AddBank.class, form.getClass());
        fill((AddBank) form, "HDFC Bank", "50100012345678", "HDFC0000001", "9000000004");
        // A successful add is expected to close the form and land back on CustomerBanks.
        Activity shown = Ui.click(form, R.id.add);

        assertEquals(CustomerBanks.class, shown.getClass());
        // Gives the list time to reload before its toast and texts are compared.
        Screens.settle(1000);
        assertEquals(Ui.string(0x7f140078), Ui.toast());
        // The failure message is the list of all texts shown, so a miss reports what was actually
        // on screen.
        assertTrue(String.valueOf(Screens.texts(shown)), Screens.texts(shown).containsAll(
                List.of("RAVI KUMAR", "HDFC Bank", "50100012345678", "HDFC0000001", Ui.string(0x7f1403d4))));
    }

    @Test
    public void verifyingAnAccountSendsWhereItIsDoneAndMarksItVerified() throws Exception {
        Ui.home("9000000003", "rt@12345");
        AddBank form = (AddBank) Screens.open(AddBank.class, null);
        fill(form, "ICICI Bank", "000401234567", "ICIC0000001", "9000000003");
        Ui.click(form, R.id.add);
        // Permission is granted before CustomerBanks is created, because the test then feeds that
        // screen a location fix.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CustomerBanks banks = (CustomerBanks) Screens.open(CustomerBanks.class, null);
        // The verify button is read from the first row under a numeric id. The same lookup is
        // repeated after verifying to see the changed state.
        Button verify = banks.bankList.getChildAt(0).findViewById(2131361997);
        assertEquals(Ui.string(0x7f140474), verify.getText().toString());

        Location fix = new Location("fused");
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        // Delivers a fix straight to the screen's callback instead of waiting on a location
        // provider, so the coordinates sent later are known: 18.5204 and 73.8567.
        banks.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        List<Map<?, ?>> sent = new ArrayList<>();
        // The listener is attached before the click so the request is caught as it is queued. Only
        // requests whose URL ends in api/customer_bank are kept, and their params are unwrapped
        // from the encrypted payload.
        app.network.VolleyHelper.getInstance(banks).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("api/customer_bank")) {
                sent.add((Map<?, ?>) ((androidx.appcompat.widget.EncryptedPostRequest) ((app.network.ParamsRequest) request).payload).params);
            }
        });
        verify.performClick();
        Screens.settle(1500);

        // The params hold encrypted strings, so each is decrypted before it is compared with the
        // fix. sent.get(0) throws if no matching request was queued.
        assertEquals("18.5204", AppHelper.decrypt((String) sent.get(0).get("latitude")));
        assertEquals("73.8567", AppHelper.decrypt((String) sent.get(0).get("longitude")));
        Button verified = banks.bankList.getChildAt(0).findViewById(2131361997);
        assertEquals(Ui.string(0x7f140473), verified.getText().toString());
        // After verifying, the button shows a different label and is disabled, so it cannot be
        // tapped a second time.
        assertFalse(verified.isEnabled());
    }

    @Test
    public void refusesABankNotPickedFromTheListAndAShortIfsc() throws Exception {
        Ui.home("9000000003", "rt@12345");
        AddBank form = (AddBank) Screens.open(AddBank.class, null);
        fill(form, "HDFC Bank", "1234567890", "HDFC0000001", "9000000003");
        // Replaces the picked bank with typed text, so the name no longer comes from the list and
        // is refused with an error on that field.
        form.bankName.setText("My Own Bank");
        form.add.performClick();
        assertEquals(Ui.string(0x7f14034b), String.valueOf(form.bankName.getError()));

        // Second attempt: a bank picked from the list, but an IFSC of eight characters, which gets
        // its own error string.
        fill(form, "AXIS BANK", "1234567890", "UTIB0001", "9000000003");
        form.add.performClick();
        assertEquals(Ui.string(0x7f140350), String.valueOf(form.ifsc_code.getError()));
        // Neither refusal closes the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void anAccountAddedTwiceIsRefused() throws Exception {
        Ui.home("9000000003", "rt@12345");
        AddBank form = (AddBank) Screens.open(AddBank.class, null);
        fill(form, "STATE BANK OF INDIA", "30009998887", "SBIN0000001", "9000000003");
        Ui.click(form, R.id.add);
        // The first add succeeds and closes the form, which sets up the duplicate attempt.
        assertTrue(form.isFinishing());

        AddBank again = (AddBank) Screens.open(AddBank.class, null);
        fill(again, "STATE BANK OF INDIA", "30009998887", "SBIN0000001", "9000000003");
        // The same bank, account and IFSC are submitted again. This time only a toast reports the
        // refusal and the form stays open.
        again.add.performClick();
        Screens.settle(1500);
        assertEquals(Ui.string(0x7f140181), Ui.toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void showsTheCompanyAccountsAndSharesOne() throws Exception {
        Ui.home("9000000003", "rt@12345");
        Activity shown = Screens.open(BankDetails.class, null);
        assertTrue(String.valueOf(Screens.texts(shown)), Screens.texts(shown).containsAll(
                List.of("STATE BANK OF INDIA", "30001234567", "SBIN0000001", "Pune Main", Ui.string(0x7f140125))));

        ListView list = shown.findViewById(R.id.bank_list);
        // Taps a control in the first row. The shadow application records the chooser the app
        // starts, and the shared text is read from the chooser's EXTRA_INTENT.
        list.getChildAt(0).findViewById(0x7f0a020d).performClick();
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (String part : new String[]{"STATE BANK OF INDIA", "30001234567", "Stand-in Payments Pvt Ltd", "SBIN0000001", "Pune Main"}) {
            assertTrue(text, text.contains(part));
        }
        // Catches a missing field that was joined into the text as the word null.
        assertFalse(text, text.contains("null"));
    }
}
