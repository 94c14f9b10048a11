/*
 * One item-click handler shared by many screens. The mode chosen at construction decides which
 * screen the target is cast to, which adapter the clicked row is read from, and what happens next.
 * Some modes copy fields of the chosen item into other inputs on the same screen; others pack the
 * item into an intent and open a details or request screen. The target must be the screen type its
 * mode expects, or the cast throws ClassCastException.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.dmt.DMTAddBeneficiary;
import com.fennotro.profile.EKYCVerification;
import com.fennotro.reports.FundRequestDetails;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.MyEarningDetails;
import com.fennotro.reports.WalletSummary;
import com.fennotro.reports.WalletSummaryDetails;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.FundTransferRequest;

import app.dmt.ui.DmtBeneficiaryItem;
import app.listeners.FundTransferItem;
import app.listeners.NamedOption;
import app.models.EarningItem;
import reportdata.FundRequestItem;
import app.network.BankAccount;
import app.network.KeyValuePair;
import app.network.Transaction;
import base.BaseActivity;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BaseActivity target;

    public ListItemClickListener(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every mode reads the row back through the relevant view's own adapter at the click
        // position. The cast on that item must therefore match the type the screen put into the
        // adapter.
        switch (mode) {
            case 0: {
                // Picking a bank row copies the item's value into the IFSC field, so the IFSC
                // always follows the most recent choice.
                AEPSAddBeneficiary beneficiary = (AEPSAddBeneficiary) target;
                LabelItem item = (LabelItem) beneficiary.bankInput.getAdapter().getItem(position);
                beneficiary.ifscInput.setText(item.value);
                break;
            }
            case 1: {
                DMTAddBeneficiary beneficiary = (DMTAddBeneficiary) target;
                // Copies both the IFSC and the bank id into views on the DMT form, so later steps
                // on that screen can read the id of the chosen bank.
                DmtBeneficiaryItem item = (DmtBeneficiaryItem) beneficiary.bankField.getAdapter().getItem(position);
                beneficiary.ifscField.setText(item.ifsc);
                beneficiary.bankIdView.setText(item.bankId);
                break;
            }
            case 2: {
                EKYCVerification ekyc = (EKYCVerification) target;
                // Copies the chosen account's number and IFSC into the verification form,
                // overwriting anything typed there earlier.
                BankAccount item = (BankAccount) ekyc.bankField.getAdapter().getItem(position);
                ekyc.accountNumberField.setText(item.accountNumber);
                ekyc.ifscField.setText(item.ifsc);
                break;
            }
            case 3: {
                FundRequestSummary summary = (FundRequestSummary) target;
                // Each field of the fund request is passed as its own extra. The details screen
                // must read the same keys, so renaming a key here breaks what that screen shows.
                Intent intent = new Intent(summary, FundRequestDetails.class);
                FundRequestItem item = (FundRequestItem) summary.listView.getAdapter().getItem(position);
                intent.putExtra("TransactionNumber", item.transactionNumber);
                intent.putExtra("Amount", item.amount);
                intent.putExtra("FromBank", item.fromBank);
                intent.putExtra("ToBank", item.toBank);
                intent.putExtra("Status", item.status);
                intent.putExtra("RequestDate", item.requestDate);
                intent.putExtra("PaymentMode", item.paymentMode);
                intent.putExtra("ProcessDate", item.processDate);
                intent.putExtra("Remark", item.remark);
                intent.putExtra("PaymentDate", item.paymentDate);
                summary.startActivity(intent);
                break;
            }
            case 4: {
                MemberProfitReport report = (MemberProfitReport) target;
                // Modes 4 and 5 send the same ten extras to the same details screen from two
                // different reports. If either set of keys changes, the other must change too.
                Intent intent = new Intent(report, MyEarningDetails.class);
                EarningItem item = (EarningItem) report.reportList.getAdapter().getItem(position);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                report.startActivity(intent);
                break;
            }
            case 5: {
                MyEarning earning = (MyEarning) target;
                Intent intent = new Intent(earning, MyEarningDetails.class);
                EarningItem item = (EarningItem) earning.listView.getAdapter().getItem(position);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                earning.startActivity(intent);
                break;
            }
            case 6: {
                WalletSummary summary = (WalletSummary) target;
                Intent intent = new Intent(summary, WalletSummaryDetails.class);
                // The whole Transaction goes across under "Wallet". For putExtra to accept it,
                // Transaction must be Serializable or Parcelable.
                Transaction item = (Transaction) summary.listView.getAdapter().getItem(position);
                intent.putExtra("Wallet", item);
                summary.startActivity(intent);
                break;
            }
            case 7: {
                AddBank addBank = (AddBank) target;
                // Only the item's key is written into txtBankId; the bank name field is not
                // changed here.
                KeyValuePair item = (KeyValuePair) addBank.bankName.getAdapter().getItem(position);
                addBank.txtBankId.setText(item.key);
                break;
            }
            case 8: {
                Dispute dispute = (Dispute) target;
                // Stores the option's code, not its displayed name, in complaintField.
                NamedOption item = (NamedOption) dispute.complaintTypeField.getAdapter().getItem(position);
                dispute.complaintField.setText(item.code);
                break;
            }
            case 9: {
                FundTransfer transfer = (FundTransfer) target;
                FundTransferItem item = (FundTransferItem) transfer.listView.getAdapter().getItem(position);
                // Combines member data from the clicked row with three flags taken from the
                // transfer screen itself. The result returns under request code 555, which
                // FundTransfer's result handling must match.
                Intent intent = new Intent(transfer, FundTransferRequest.class);
                intent.putExtra("ID", item.id);
                intent.putExtra("FirstName", item.firstName);
                intent.putExtra("LastName", item.lastName);
                intent.putExtra("Balance", item.balance);
                intent.putExtra("DisplayID", item.displayId);
                intent.putExtra("is_credit", transfer.isCredit);
                intent.putExtra("is_debit", transfer.isDebit);
                intent.putExtra("is_dmt_wallet", transfer.isDmtWallet);
                intent.putExtra("BusinessName", item.businessName);
                intent.putExtra("commission_type", item.commissionType);
                intent.putExtra("commission", item.commission);
                intent.putExtra("is_percent", item.isPercent);
                transfer.startActivityForResult(intent, 555);
                break;
            }
            default: {
                // Any mode above 9 also lands here. The chosen payment mode's text is compared
                // with a string resource, so the check follows the app's current language.
                FundTransferRequest request = (FundTransferRequest) target;
                String selectedPos = request.modeInput.getAdapter().getItem(position).toString();
                // Example: if the choice equals that resource and commissionType is "2", both the
                // advance checkbox and the commission card are shown; with "" or "1", only the
                // checkbox is shown. commissionType must be non-null.
                if (selectedPos.equals(request.getResources().getString(2132017213))) {
                    request.advanceCheckBox.setVisibility(View.VISIBLE);
                    if (!request.commissionType.equals("") && !request.commissionType.equals("1")) {
                        request.commissionCard.setVisibility(View.VISIBLE);
                    } else {
                        request.commissionCard.setVisibility(View.GONE);
                    }
                } else {
                    // Unchecking before hiding means that no earlier advance tick stays set once a
                    // different mode is chosen.
                    request.advanceCheckBox.setChecked(false);
                    request.advanceCheckBox.setVisibility(View.GONE);
                    request.commissionCard.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
