/*
 * Turns a click into one screen action picked by the integer kind set at construction. An action
 * opens a detail or request screen with the row's item as an extra, returns a picker's choice to
 * its caller through setResult and finish, forwards the click to a menu handler, closes a dialog,
 * or posts an encrypted status request. owner and item are plain Objects that each case casts to
 * its own types. So whoever builds the listener must pair each kind with matching owner and item
 * types, or the click throws ClassCastException. Search tiles and operator choices go through
 * openService and chooseOperator.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.Registration;
import com.fennotro.SearchActivity;
import com.fennotro.banking.aeps.SelectBank;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.banking.dmt.DMTBeneficiaries;
import com.fennotro.banking.dmt.DMTTransactionHistoryDetails;
import com.fennotro.home.DTHActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.home.add_money.AddMoney;
import com.fennotro.reports.MemberCreditDebitDetails;
import com.fennotro.reports.QRCollectionReportDetails;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.banking.RequestCriteria;

import java.io.Serializable;
import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.dmt.ui.ListItemAdapter;
import app.home.ui.NamedValue;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ImageItem;
import app.network.ImageTextItem;
import app.network.LabeledValue;
import app.network.NamedItem;
import app.network.ProfileDetails;
import app.network.ServiceListAdapter;
import app.network.ServiceStatus;
import app.network.ShareRecord;
import app.text2.MultiTypeListAdapter;
import app.text2.ViewActionHandler;
import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

/**
 * Click listener of list rows, menu action views and dialog buttons: kind picks the action, owner is
 * the screen or adapter the view belongs to and item the row's item (or the dialog to close).
 * Pickers hand their choice back with setResult; the Service screen's pickers (billing unit,
 * DTH box package, OTT plan, set-top box) return "ID" and "Name" (and "Amount" where the row
 * shows one).
 */
public final class RowActionClickListener implements View.OnClickListener {
    /**
     * Picks the case in onClick. Any value without its own case, not just 29, falls to the default
     * branch, which casts owner to MultiTypeListAdapter and item to HashMap.
     */
    public final int kind;
    /**
     * The activity, adapter or dialog host of the clicked view. Many cases reach the activity
     * through the adapter's host field rather than holding it directly.
     */
    public final Object owner;
    public final Object item;

    /**
     * Stores the three values without checking them, so a wrong pairing only shows up when the
     * view is clicked.
     */
    public RowActionClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                // The notification bell's action view forwards its click to the menu item.
                ((HomeActivity) this.owner).onOptionsItemSelected((MenuItem) this.item);
                return;
            case 3: {
                // A banner opens the activation request of its service.
                ImageItem banner = (ImageItem) this.item;
                Context context = view.getContext();
                Intent intent = new Intent(context, RequestCriteria.class);
                // The false flag and the two empty strings are the same values case 11 uses, so
                // both banner routes build equal ServiceStatus data from an ImageItem.
                intent.putExtra("ServiceStatus", new ServiceStatus(banner.service, false, banner.serviceId, banner.image, banner.type, "", ""));
                context.startActivity(intent);
                return;
            }
            case 4:
                // "Number already registered": OK closes the dialog and the registration.
                ((DialogInterface) this.item).dismiss();
                ((Registration) this.owner).finish();
                return;
            case 5:
                openService((SearchActivity) this.owner, (ServiceStatus) this.item);
                return;
            case 6: {
                // The row's adapter is hosted by SelectBank. The item must be Serializable because
                // it is put into the result Intent as "Bank".
                SelectBank selectBank = (SelectBank) ((MultiTypeListAdapter) this.owner).host;
                Intent result = new Intent();
                result.putExtra("Bank", (Serializable) this.item);
                // setResult is called before finish so the caller's onActivityResult gets
                // RESULT_OK with the bank.
                selectBank.setResult(AppCompatActivity.RESULT_OK, result);
                selectBank.finish();
                return;
            }
            case 7: {
                // A beneficiary row starts a transfer to that beneficiary.
                ListItemAdapter adapter = (ListItemAdapter) this.owner;
                DMTBeneficiaries host = (DMTBeneficiaries) adapter.host;
                Intent intent = new Intent(host, DMT.class);
                intent.putExtra("Beneficiary", (Serializable) this.item);
                // The mobile number is read from the host's field at click time and trimmed, so it
                // is the current text, not the text when the row was bound.
                intent.putExtra("MobileNumber", host.mobileView.getText().toString().trim());
                host.startActivity(intent);
                return;
            }
            case 8: {
                // The delete button asks first; Yes deletes the beneficiary whose id the item shows.
                DMTBeneficiaries host = (DMTBeneficiaries) ((ListItemAdapter) this.owner).host;
                AlertDialogBuilder builder = new AlertDialogBuilder(host);
                builder.setTitle(host.getResources().getString(R.string.delete_beneficiary));
                builder.setMessage(host.getResources().getString(R.string.are_sure_to_delete_beneficiary_));
                // Not cancelable, so the dialog can only be closed through its Yes or No button.
                builder.cancelable = false;
                builder.animationRes = R.style.AlertDialogTheme;
                // Both buttons are handled by ViewActionHandler objects built on this listener, so
                // they can reach its owner and item; 7 and 6 tell Yes and No apart.
                builder.setPositiveButton(host.getResources().getString(R.string.yes), R.drawable.check, new ViewActionHandler(this, 7));
                builder.setNegativeButton(host.getResources().getString(R.string.no), R.drawable.cancel, new ViewActionHandler(this, 6));
                ActionCallback callback = builder.build();
                // The animation view only exists once build() has returned, so its scale type is
                // set between build and show.
                callback.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                callback.show();
                return;
            }
            case 9: {
                Context context = ((MultiTypeListAdapter) this.owner).context;
                Intent intent = new Intent(context, DMTTransactionHistoryDetails.class);
                // Here the item is cast to String. Case 13 puts a Serializable under the same
                // "Transaction" key for a different details screen.
                intent.putExtra("Transaction", (String) this.item);
                context.startActivity(intent);
                return;
            }
            case 11: {
                ImageItem banner = (ImageItem) this.item;
                ((ServiceListAdapter) this.owner).openRequestCriteria(new ServiceStatus(banner.service, false, banner.serviceId, banner.image, banner.type, "", ""));
                return;
            }
            case 12: {
                Context context = view.getContext();
                Intent intent = new Intent(context, QRCollectionReportDetails.class);
                intent.putExtra("QRCollection", (Serializable) this.item);
                context.startActivity(intent);
                return;
            }
            case 13: {
                Context context = ((MultiTypeListAdapter) this.owner).context;
                Intent intent = new Intent(context, TransactionHistoryDetails.class);
                intent.putExtra("Transaction", (Serializable) this.item);
                // Case 13 always passes isReportView as false to TransactionHistoryDetails.
                intent.putExtra("isReportView", false);
                context.startActivity(intent);
                return;
            }
            case 16: {
                // A recent recharge asks for its status; the reply opens its details.
                MobilePrepaid mobilePrepaid = (MobilePrepaid) this.owner;
                HashMap<String, String> params = new HashMap<>();
                // Both the user name and the recharge id are encrypted with AppHelper.encrypt
                // before they go into the request body.
                params.put("id", AppHelper.encrypt(AppHelper.userName));
                params.put("recharge_id", AppHelper.encrypt((String) this.item));
                // requestType is set to statusRequest before send(), so the reply that
                // MobilePrepaid receives can be told apart from its other requests.
                mobilePrepaid.requestType = mobilePrepaid.statusRequest;
                new EncryptedPostRequest(mobilePrepaid, mobilePrepaid, ApiUrls.TRANSACTION_HISTORY, params, mobilePrepaid, true).send();
                return;
            }
            case 17:
                ((DialogInterface) this.item).dismiss();
                return;
            case 18: {
                NamedValue unit = (NamedValue) this.item;
                Intent result = new Intent();
                result.putExtra("ID", unit.key);
                result.putExtra("Name", unit.text);
                finishWith((SelectBillingUnit) ((MultiTypeListAdapter) this.owner).host, result);
                return;
            }
            case 19: {
                NamedItem circle = (NamedItem) this.item;
                Intent result = new Intent();
                // Circles come back under CircleID and CircleName, not the ID and Name keys the
                // other pickers use, so the caller must read these keys.
                result.putExtra("CircleID", circle.id);
                result.putExtra("CircleName", circle.name);
                finishWith((SelectCircle) ((MultiTypeListAdapter) this.owner).host, result);
                return;
            }
            case 20: {
                ProfileDetails boxPackage = (ProfileDetails) this.item;
                Intent result = new Intent();
                // The box package's lastName goes back as ID, firstName as Name and email as
                // Amount.
                result.putExtra("ID", boxPackage.lastName);
                result.putExtra("Name", boxPackage.firstName);
                result.putExtra("Amount", boxPackage.email);
                finishWith((SelectDTHBoxPackage) ((MultiTypeListAdapter) this.owner).host, result);
                return;
            }
            case 21: {
                ShareRecord plan = (ShareRecord) this.item;
                Intent result = new Intent();
                // The plan's title goes back as ID, body as Name and code as Amount.
                result.putExtra("ID", plan.title);
                result.putExtra("Name", plan.body);
                result.putExtra("Amount", plan.code);
                finishWith((SelectOTTPlan) ((MultiTypeListAdapter) this.owner).host, result);
                return;
            }
            case 22:
                chooseOperator((SelectOperator) ((MultiTypeListAdapter) this.owner).host, (ImageTextItem) this.item);
                return;
            case 23: {
                // Fully qualified because app.network.ServiceStatus is the one imported. This item
                // is a different class with code and name fields.
                app.home.ui.ServiceStatus box = (app.home.ui.ServiceStatus) this.item;
                Intent result = new Intent();
                result.putExtra("ID", box.code);
                result.putExtra("Name", box.name);
                finishWith((SelectSetTopBox) ((MultiTypeListAdapter) this.owner).host, result);
                return;
            }
            case 24: {
                // A state lists its operators; the chosen operator comes back under 8888.
                SelectState selectState = (SelectState) ((MultiTypeListAdapter) this.owner).host;
                Intent intent = new Intent(selectState, SelectOperator.class);
                intent.putExtra("ServiceStatus", selectState.serviceStatus);
                // isStateView and StateID tell SelectOperator that it was opened from a state.
                // changeOperator is passed on unchanged from SelectState.
                intent.putExtra("isStateView", true);
                intent.putExtra("StateID", ((LabeledValue) this.item).value);
                intent.putExtra("changeOperator", selectState.changeOperator);
                // Started for result, so the operator chosen in SelectOperator (case 22 with
                // changeOperator or no service) comes back to SelectState.
                selectState.startActivityForResult(intent, 8888);
                return;
            }
            case 27:
                // The payment status dialog's OK ends the add-money screen.
                ((DialogInterface) this.item).dismiss();
                ((AddMoney) this.owner).finish();
                return;
            case 28: {
                Context context = ((MultiTypeListAdapter) this.owner).context;
                Intent intent = new Intent(context, AddMoney.class);
                // The chosen UPI app item is handed to a new AddMoney screen as "UPIApp".
                intent.putExtra("UPIApp", (Serializable) this.item);
                context.startActivity(intent);
                return;
            }
            default: {
                // 29: a member's credit/debit row opens its details.
                Context context = ((MultiTypeListAdapter) this.owner).context;
                Intent intent = new Intent(context, MemberCreditDebitDetails.class);
                // Raw HashMap cast; whatever map the row holds is passed on as "Details".
                intent.putExtra("Details", (HashMap) this.item);
                context.startActivity(intent);
            }
        }
    }

    /** Returns result to the screen that opened picker and closes it. */
    private static void finishWith(AppCompatActivity picker, Intent result) {
        // The result must be set before finish for the opening screen to receive it.
        picker.setResult(AppCompatActivity.RESULT_OK, result);
        picker.finish();
    }

    /**
     * Opened for a choice (an operator list, or changing the operator) the operator goes back
     * to the caller; opened for a service it starts the DTH screen (service 4) or the Service
     * screen with the operator.
     */
    private static void chooseOperator(SelectOperator activity, ImageTextItem operator) {
        Intent intent;
        // With no service, or when only changing the operator, a bare Intent serves as the result.
        // The same test is repeated below to choose between returning and starting a screen.
        if (activity.serviceStatus == null || activity.changeOperator) {
            intent = new Intent();
        } else if (TextFieldUtils.isCode(4, activity.serviceStatus.serviceId)) {
            intent = new Intent(activity, DTHActivity.class);
            // The DTH screen also gets the whole operator list.
            intent.putExtra("OperatorList", activity.operators);
        } else {
            intent = new Intent(activity, Service.class);
        }
        // These three extras go into every branch's Intent, whether it is a result or a new
        // screen.
        intent.putExtra("OperatorID", operator.id);
        intent.putExtra("OperatorName", operator.name);
        intent.putExtra("OperatorImage", operator.image);
        if (activity.serviceStatus == null || activity.changeOperator) {
            activity.setResult(AppCompatActivity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        intent.putExtra("ServiceStatus", activity.serviceStatus);
        // number must not be null, since equals is called on it. Number and Amount are forwarded
        // only when number is non-empty.
        if (!activity.number.equals("")) {
            intent.putExtra("Number", activity.number);
            intent.putExtra("Amount", activity.amount);
        }
        activity.startActivity(intent);
    }

    /**
     * A service tile of the search: its link opens in the browser, else service 1 opens
     * MobilePrepaid, 6 SelectState, 0 SelectVIPNumber and any other SelectOperator.
     */
    private static void openService(SearchActivity activity, ServiceStatus service) {
        // description holds the tile's link. Both an empty string and the literal text "null" mean
        // there is no link.
        if (!service.description.equals("") && !service.description.equals("null")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.description)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Intent intent;
        // The service id checks run in order and the first match wins. SelectOperator is the
        // fallback for every other id.
        if (TextFieldUtils.isCode(1, service.serviceId)) {
            intent = new Intent(activity, MobilePrepaid.class);
        } else if (TextFieldUtils.isCode(6, service.serviceId)) {
            intent = new Intent(activity, SelectState.class);
        } else if (TextFieldUtils.isCode(0, service.serviceId)) {
            intent = new Intent(activity, SelectVIPNumber.class);
        } else {
            intent = new Intent(activity, SelectOperator.class);
        }
        intent.putExtra("ServiceStatus", service);
        activity.startActivity(intent);
    }
}
