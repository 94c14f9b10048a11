/*
 * One click handler is shared by many screens. The action code picks the behaviour and decides how
 * the three untyped fields are cast, so each caller must pass objects of the types its action
 * expects, or the cast throws ClassCastException. Actions cover opening a web page, closing a
 * dialog and optionally its activity, returning or forwarding a chosen plan or number, reacting to
 * a service form field by its type, sharing bank details as text, and opening a package editor.
 * Several branches build an Intent from the host screen's fields and start it, some for a result
 * with a fixed request code.
 */
package clicks;

import app.internal.ApiTask2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.WebViewActivity;
import com.fennotro.banking.RequestCriteria;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.EditPackageDetails;

import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import androidx.appcompat.app.AlertDialog;

import app.network.AppHelper;
import app.network.ServiceField;
import app.network.ServiceStatus;

import app.home.ui.PopupItemClickListener;

import app.listeners.PackageGroup;
import app.listeners.ServiceRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Branch selector: every value above 6 runs the package-editor branch.
     */
    public final int action;
    public final Object payload;
    public final Object target;
    public final Object options;

    /**
     * Arguments are stored unchecked under their names, and the action decides later how each one
     * is cast.
     */
    public DialogButtonListener(Object target, Object payload, Object options, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.options = options;
    }

    /**
     * Fixed to action 2: the dialog goes to options and the flag string to payload, so the click
     * finishes the activity only when that string is "1".
     */
    public DialogButtonListener(HeavyRefresh heavyRefresh, AlertDialog alertDialog, String str) {
        this.action = 2;
        this.target = heavyRefresh;
        this.options = alertDialog;
        this.payload = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Action 0: target is the RequestCriteria screen used as the Context, payload is
                // the page title and options is the URL handed to WebViewActivity.
                Context context = (RequestCriteria) this.target;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Title", (String) this.payload);
                intent.putExtra("Url", (String) this.options);
                context.startActivity(intent);
                return;
            // Action 1: payload is the dialog and options a Boolean. The dialog is always
            // dismissed, and the AEPSActivity finishes only when the flag is true.
            case 1:
                ((AlertDialog) this.payload).dismiss();
                if (((Boolean) this.options).booleanValue()) {
                    ((AEPSActivity) this.target).finish();
                    return;
                }
                return;
            case 2:
                ((AlertDialog) this.options).dismiss();
                // An exact string compare, so any value other than "1", such as "01" or " 1",
                // leaves the screen open.
                if (((String) this.payload).equals("1")) {
                    ((HeavyRefresh) this.target).finish();
                    return;
                }
                return;
            case 3:
                // Action 3: target is the list adapter inside PlansActivity. The text of the
                // payload and options TextViews goes back as Amount and Description. setResult(-1)
                // is RESULT_OK, so the calling screen gets the chosen plan once this one finishes.
                MultiTypeListAdapter multiTypeListAdapter = (MultiTypeListAdapter) this.target;
                Intent intent2 = new Intent(multiTypeListAdapter.context, Service.class);
                UiUtils.putTextExtra((TextView) this.payload, intent2, "Amount");
                UiUtils.putTextExtra((TextView) this.options, intent2, "Description");
                ((PlansActivity) multiTypeListAdapter.host).setResult(-1, intent2);
                ((PlansActivity) multiTypeListAdapter.host).finish();
                return;
            case 4:
                // Action 4: forwards the tapped number and its amount, plus the host's
                // serviceStatus, to operator selection. SelectVIPNumber stays open underneath.
                MultiTypeListAdapter multiTypeListAdapter2 = (MultiTypeListAdapter) this.target;
                Intent intent3 = new Intent((SelectVIPNumber) multiTypeListAdapter2.host, SelectOperator.class);
                intent3.putExtra("ServiceStatus", ((SelectVIPNumber) multiTypeListAdapter2.host).serviceStatus);
                UiUtils.putTextExtra((TextView) this.payload, intent3, "Number");
                UiUtils.putTextExtra((TextView) this.options, intent3, "Amount");
                ((SelectVIPNumber) multiTypeListAdapter2.host).startActivity(intent3);
                return;
            case 5:
                // Action 5: payload is the ServiceField whose type string chooses the reaction,
                // target is the Service screen, and options is the EditText the popup anchors to.
                ServiceField serviceField = (ServiceField) this.payload;
                if (serviceField.type.equals("1")) {
                    // Type "1" runs ApiTask2 with the Service screen in all three screen arguments
                    // and the codes 25 and 0. No screen is opened here.
                    new ApiTask2((Service) this.target, (Service) this.target, (Service) this.target, 25, 0).execute();
                    return;
                } else if (serviceField.type.equals("2")) {
                    // Types "2" to "6" each start their screen with a different request code
                    // (9999, 8888, 7777, 5555, 1111), so their results arrive in Service under
                    // distinct codes.
                    Intent intent4 = new Intent((Service) this.target, SelectBillingUnit.class);
                    ((Service) this.target).startActivityForResult(intent4, 9999);
                    return;
                } else if (serviceField.type.equals("3")) {
                    Intent intent5 = new Intent((Service) this.target, SelectVIPNumber.class);
                    ((Service) this.target).startActivityForResult(intent5, 8888);
                    return;
                } else if (serviceField.type.equals("4")) {
                    // Types "4" and "6" need an operator picked first. An empty or "0"
                    // operatorIdText shows an error toast with status 3 and opens nothing.
                    if (UiUtils.isSame(((Service) this.target).operatorIdText, "") || UiUtils.isSame(((Service) this.target).operatorIdText, "0")) {
                        AppHelper.showStatusToast((Service) this.target, 3, ((Service) this.target).getResources().getString(R.string.select_operator_error));
                        return;
                    }
                    Intent intent6 = new Intent((Service) this.target, SelectSetTopBox.class);
                    UiUtils.putTextExtra(((Service) this.target).operatorIdText, intent6, "OperatorID");
                    ((Service) this.target).startActivityForResult(intent6, 7777);
                    return;
                } else if (serviceField.type.equals("5")) {
                    Intent intent7 = new Intent((Service) this.target, SelectDTHBoxPackage.class);
                    // Sends the Service screen's packages field as it stands at tap time.
                    intent7.putExtra("PackageList", ((Service) this.target).packages);
                    ((Service) this.target).startActivityForResult(intent7, 5555);
                    return;
                } else if (!serviceField.type.equals("6")) {
                    try {
                        // An empty options string shows no menu at all.
                        if (((ServiceField) this.payload).options.length() > 0) {
                            PopupMenu popupMenu = new PopupMenu((Service) this.target, (EditText) this.options);
                            JSONArray jSONArray = new JSONArray();
                            // A parse failure is only logged and leaves the empty array, so the
                            // menu still shows, with no items.
                            try {
                                jSONArray = new JSONArray(((ServiceField) this.payload).options);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                // Group, id and order are all the index, so a clicked item's id
                                // equals its position in the array, and each title is that
                                // object's value entry. Example: [{"value":"A"},{"value":"B"}]
                                // gives item 0 "A" and item 1 "B".
                                popupMenu.getMenu().add(i, i, i, jSONObject.getString("value"));
                            }
                            // The menu listener is given this instance, which carries the field in
                            // payload and the EditText in options.
                            popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(this));
                            popupMenu.show();
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        // A non-object entry or a missing value key throws inside the loop; the
                        // error is logged here and no menu is shown.
                        e2.printStackTrace();
                        return;
                    }
                } else if (UiUtils.isSame(((Service) this.target).operatorIdText, "") || UiUtils.isSame(((Service) this.target).operatorIdText, "0")) {
                    AppHelper.showStatusToast((Service) this.target, 3, ((Service) this.target).getResources().getString(R.string.select_operator_error));
                    return;
                } else {
                    Intent intent8 = new Intent((Service) this.target, SelectOTTPlan.class);
                    UiUtils.putTextExtra(((Service) this.target).operatorIdText, intent8, "OperatorID");
                    ((Service) this.target).startActivityForResult(intent8, 1111);
                    return;
                }
            case 6:
                // Action 6: target is the adapter inside BankDetails and payload the tapped
                // record. Labels come from string resources, so the shared text follows the app's
                // language.
                ServiceRecord serviceRecord = (ServiceRecord) this.payload;
                // Builds the share text one line at a time: operatorCode, then account number,
                // bank name, name, IFSC and branch. These come from number, operatorCode,
                // operatorName (the holder), ifsc and branch, as BankDetails fills the record.
                String str = serviceRecord.operatorCode + "\n" + ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.account_number) + ": " + serviceRecord.number + "\n" + ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.bank_name) + ": " + serviceRecord.operatorCode + "\n" + ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.name) + ": " + serviceRecord.operatorName + "\n" + ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.ifsc_code) + ": " + serviceRecord.ifsc + "\n" + ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.branch) + ": " + serviceRecord.branch;
                Intent intent9 = new Intent();
                // ACTION_SEND with text/plain offers the details to any app that accepts plain
                // text.
                intent9.setAction("android.intent.action.SEND");
                intent9.setType("text/plain");
                intent9.putExtra("android.intent.extra.TEXT", str);
                // The send goes through a chooser with a localized title. If starting it throws,
                // the error is only logged and the tap has no visible effect.
                try {
                    ((BankDetails) ((MultiTypeListAdapter) this.target).host).startActivity(Intent.createChooser(intent9, ((BankDetails) ((MultiTypeListAdapter) this.target).host).getResources().getString(R.string.share_via)));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                // Default action: target is the adapter inside EditPackage, payload is the
                // ServiceStatus giving the id and name, and options is the PackageGroup whose
                // detailsList is sent. The result comes back to EditPackage under request code 1.
                MultiTypeListAdapter multiTypeListAdapter3 = (MultiTypeListAdapter) this.target;
                Intent intent10 = new Intent(multiTypeListAdapter3.context, EditPackageDetails.class);
                ServiceStatus serviceStatus = (ServiceStatus) this.payload;
                intent10.putExtra("ServiceID", serviceStatus.serviceId);
                intent10.putExtra("ServiceName", serviceStatus.serviceName);
                intent10.putExtra("PackageList", ((PackageGroup) this.options).detailsList);
                ((EditPackage) multiTypeListAdapter3.host).startActivityForResult(intent10, 1);
                return;
        }
    }
}
