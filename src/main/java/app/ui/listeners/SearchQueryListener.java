/*
 * A live search filter shared by ten selection and beneficiary screens. The mode picks the screen,
 * and each text change rebuilds that screen's list from its full source list, which this listener
 * only reads. An empty query passes the full list back, so clearing the search restores every
 * entry in its original order. Every mode returns false, which leaves the SearchView's own
 * handling in place.
 */
package app.ui.listeners;

import android.widget.SearchView;

import app.home.ui.NamedValue;
import app.home.ui.OperatorInfo;
import app.home.ui.ServiceStatus;
import device.rdservice.BankInfo;
import app.network.BankAccount;
import models.CommissionItem;
import app.network.ImageTextItem;
import app.network.LabeledValue;
import app.network.NamedItem;
import app.network.ProfileDetails;
import base.BaseActivity;

import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.aeps.SelectBank;
import com.fennotro.banking.dmt.DMTBeneficiaries;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int mode;
    public final BaseActivity target;

    public SearchQueryListener(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        switch (mode) {
            case 0: {
                AEPSBeneficiaries activity = (AEPSBeneficiaries) target;
                // Example: the query "ban" matches an account holder named "URBAN STORE", because
                // both sides are lowercased. Every entry needs a non-null holder name, or
                // toLowerCase throws.
                if (newText.length() > 0) {
                    ArrayList<BankAccount> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        BankAccount item = (BankAccount) activity.beneficiaries.get(i);
                        if (item.accountHolderName.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.showBeneficiaries(filtered);
                } else {
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 1: {
                SelectBank activity = (SelectBank) target;
                if (newText.length() > 0) {
                    // Banks are matched on their text in the same way. The filtered list is always
                    // a new list, so the screen's banks list keeps all entries.
                    ArrayList<BankInfo> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.banks.size(); i++) {
                        BankInfo item = (BankInfo) activity.banks.get(i);
                        if (item.text.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateBankList(filtered);
                } else {
                    activity.populateBankList(activity.banks);
                }
                return false;
            }
            case 2: {
                DMTBeneficiaries activity = (DMTBeneficiaries) target;
                if (newText.length() > 0) {
                    // DMT beneficiaries are matched on beneficiaryName with the same
                    // case-insensitive substring check.
                    ArrayList<CommissionItem> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        CommissionItem item = (CommissionItem) activity.beneficiaries.get(i);
                        if (item.beneficiaryName.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.showBeneficiaries(filtered);
                } else {
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 3: {
                SelectBillingUnit activity = (SelectBillingUnit) target;
                if (newText.length() > 0) {
                    ArrayList<NamedValue> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.billingUnits.size(); i++) {
                        NamedValue item = (NamedValue) activity.billingUnits.get(i);
                        // Billing units match on either their display text or their key. A unit
                        // can therefore be found by typing part of its name or part of its code.
                        if (item.text.toLowerCase().contains(newText.toLowerCase()) || item.key.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.billingUnits);
                }
                return false;
            }
            case 4: {
                SelectCircle activity = (SelectCircle) target;
                if (newText.length() > 0) {
                    // Circles are matched on their text alone.
                    ArrayList<NamedValue> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.circles.size(); i++) {
                        NamedValue item = (NamedValue) activity.circles.get(i);
                        if (item.text.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.circles);
                }
                return false;
            }
            case 5: {
                SelectDTHBoxPackage activity = (SelectDTHBoxPackage) target;
                if (newText.length() > 0) {
                    ArrayList<NamedValue> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.packages.size(); i++) {
                        NamedValue item = (NamedValue) activity.packages.get(i);
                        // DTH packages are matched by their text.
                        if (item.text.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.packages);
                }
                return false;
            }
            case 6: {
                SelectOperator activity = (SelectOperator) target;
                if (newText.length() > 0) {
                    // Operators are matched on name and redrawn through populateGrid rather than a
                    // list method.
                    ArrayList<ImageTextItem> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.operators.size(); i++) {
                        ImageTextItem item = (ImageTextItem) activity.operators.get(i);
                        if (item.name.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateGrid(filtered);
                } else {
                    activity.populateGrid(activity.operators);
                }
                return false;
            }
            case 7: {
                SelectSetTopBox activity = (SelectSetTopBox) target;
                if (newText.length() > 0) {
                    // Set-top boxes are matched on name.
                    ArrayList<ServiceStatus> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.setTopBoxes.size(); i++) {
                        ServiceStatus item = (ServiceStatus) activity.setTopBoxes.get(i);
                        if (item.name.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.setTopBoxes);
                }
                return false;
            }
            case 8: {
                SelectState activity = (SelectState) target;
                if (newText.length() > 0) {
                    // States are matched on their label.
                    ArrayList<LabeledValue> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.states.size(); i++) {
                        LabeledValue item = (LabeledValue) activity.states.get(i);
                        if (item.label.toLowerCase().contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.states);
                }
                return false;
            }
            default: {
                SelectVIPNumber activity = (SelectVIPNumber) target;
                if (newText.length() > 0) {
                    // Only the query is lowercased here, and the code is compared as it stands. A
                    // letter in a code therefore matches only when it is lowercase in that code;
                    // for example, "98" matches any code containing "98".
                    ArrayList<OperatorInfo> filtered = new ArrayList<>();
                    for (int i = 0; i < activity.vipNumbers.size(); i++) {
                        OperatorInfo item = (OperatorInfo) activity.vipNumbers.get(i);
                        if (item.code.contains(newText.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                    activity.populateList(filtered);
                } else {
                    activity.populateList(activity.vipNumbers);
                }
                return false;
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since filtering has already run on every text change.
        return false;
    }
}
