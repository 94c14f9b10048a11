/*
 * Robolectric tests of a distributor's commission packages. create() drives the CreatePackage form
 * and its yes confirmation. rowButton() finds a package row by its name and taps one of the row's
 * buttons. The tests create a package from the tab, check the required-name and name-taken
 * refusals, and edit one operator's slab through EditPackage, EditPackageDetails and
 * EditCommission before saving. Reopening the same slabs after saving proves the new value was
 * stored.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H10: a distributor's commission packages: list, create, rename checks, and editing a slab. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Fills a retailer package with the given name, submits, and answers the confirmation with
     * yes. It returns whatever is shown next: the list on success, the form when the name is
     * refused.
     */
    private static Activity create(Activity packages, String name) throws Exception {
        CreatePackage form = (CreatePackage) Ui.click(packages, R.id.addButton);
        form.packageNameField.setText(name);
        form.customerTypeField.setText(Ui.string(R.string.retailer));
        form.addButton.performClick();
        return Ui.answer(form, Ui.string(R.string.yes));
    }

    /** Taps a button of the package row that shows the name. */
    private static Activity rowButton(Activity packages, String name, String button) throws Exception {
        // The button is searched only under the label's direct parent, so the name label and the
        // row's buttons must share that parent.
        View label = Ui.withText(packages.getWindow().getDecorView(), name);
        View row = (View) label.getParent();
        Ui.withText(row, button).performClick();
        return Screens.follow(packages, 1500);
    }

    @Test
    public void createsAPackageFromTheMoreTab() throws Exception {
        Activity home = Ui.home("9000000002", "dt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        Activity packages = Ui.tap(home, Ui.string(0x7f140114));
        assertEquals(Packages.class, packages.getClass());
        assertTrue(String.valueOf(Screens.texts(packages)), Screens.texts(packages).contains("Retailer Standard"));

        Activity shown = create(packages, "GOLD RETAILERS");

        assertEquals(Packages.class, shown.getClass());
        assertEquals(Ui.string(R.string.package_added), Ui.toast());
        assertTrue(String.valueOf(Screens.texts(shown)), Screens.texts(shown).contains("GOLD RETAILERS"));
    }

    @Test
    public void aPackageNeedsANameThatIsNotTaken() throws Exception {
        Ui.home("9000000002", "dt@12345");
        // Both extras open the list with create and edit enabled, which the add button and slab
        // buttons depend on.
        Intent extras = new Intent().putExtra("is_create_package", true).putExtra("is_edit_package", true);
        Activity packages = Screens.open(Packages.class, extras);

        CreatePackage form = (CreatePackage) Ui.click(packages, R.id.addButton);
        form.customerTypeField.setText(Ui.string(R.string.retailer));
        form.addButton.performClick();
        // With no name, the error lands on the name field and no confirmation is reached.
        assertEquals(Ui.string(R.string.package_name_required), String.valueOf(form.packageNameField.getError()));
        // Closes the form and waits so that packages is the current screen again for create().
        form.finish();
        Screens.follow(form, 300);

        // The name differs from the listed "Retailer Standard" only in letter case, yet the test
        // expects it to be refused as taken, with the form left open.
        Activity shown = create(packages, "RETAILER STANDARD");
        assertEquals(CreatePackage.class, shown.getClass());
        assertEquals(Ui.string(R.string.package_exists), Ui.toast());
    }

    @Test
    public void editsASlabOfAPackageAndSavesIt() throws Exception {
        Ui.home("9000000002", "dt@12345");
        Intent extras = new Intent().putExtra("is_create_package", true).putExtra("is_edit_package", true);
        Activity packages = Screens.open(Packages.class, extras);

        EditPackage slabs = (EditPackage) rowButton(packages, "Retailer Standard", Ui.string(R.string.package_slabs));
        EditPackageDetails operators = (EditPackageDetails) Ui.tap(slabs, "Mobile Prepaid");
        View airtel = (View) Ui.withText(operators.getWindow().getDecorView(), "Airtel").getParent();
        while (airtel.findViewById(R.id.action) == null) airtel = (View) airtel.getParent();
        airtel.findViewById(R.id.action).performClick();
        EditCommission edit = (EditCommission) Screens.follow(operators, 1500);

        // A commission of 9 is refused with an error on the field. 2.5 is accepted just below.
        edit.commissionInput.setText("9");
        edit.saveButton.performClick();
        assertEquals(Ui.string(0x7f1400ed), String.valueOf(edit.commissionInput.getError()));

        edit.commissionInput.setText("2.5");
        Activity shown = Ui.click(edit, edit.saveButton.getId());
        assertEquals(EditPackageDetails.class, shown.getClass());
        // Proceeding from the operator list returns to EditPackage, where the changes are then
        // saved.
        shown = Ui.click(shown, operators.proceedButton.getId());
        assertEquals(EditPackage.class, shown.getClass());
        // A control looked up by numeric id, then a confirmation answered by a string resource.
        // Together they save the package and return to the list with a toast.
        shown.findViewById(0x7f0a00c8).performClick();
        shown = Ui.answer(shown, Ui.string(0x7f140489));
        assertEquals(Packages.class, shown.getClass());
        assertEquals(Ui.string(0x7f1402ee), Ui.toast());

        // Reopening the same slabs from the list must show 2.5%, proving the change reached the
        // stored package.
        slabs = (EditPackage) rowButton(shown, "Retailer Standard", Ui.string(R.string.package_slabs));
        operators = (EditPackageDetails) Ui.tap(slabs, "Mobile Prepaid");
        assertTrue(String.valueOf(Screens.texts(operators)), Screens.texts(operators).contains("2.5%"));
    }
}
