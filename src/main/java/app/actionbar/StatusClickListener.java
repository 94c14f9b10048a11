/*
 * One click listener class for several screens: kind picks the onClick branch, and first, second,
 * owner and extra hold that branch's objects, cast without checks. Kind 0 finds and calls an
 * android:onClick method by name. Kinds 1 and 3 open the Service screen with operator details, and
 * kind 2 returns a plan's description and amount as the activity result. Any other kind applies a
 * promocode through an encrypted post request. For kind 0 the resolved method is cached in extra
 * and its context in owner, so later clicks skip the lookup.
 */
package app.actionbar;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.SearchActivity;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.Service;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ImageTextItem;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;
import app.home.ui.PlansListFragment;
import app.home.ui.PromocodeAdapter;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import androidx.appcompat.app.AlertDialog;

public final class StatusClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * The context or screen the branch acts on. For kind 0 it starts null and is set together with
     * the resolved method.
     */
    public Object owner;
    /**
     * Data for the branch. For kind 0 it holds the cached Method and stays null until the first
     * successful lookup.
     */
    public Object extra;

    /**
     * Kind 0 constructor: the view that carries the attribute, and the name of the handler method.
     */
    public StatusClickListener(View view, String str) {
        this.kind = 0;
        this.first = view;
        this.second = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        String str = "";
        switch (i) {
            case 0:
                // Finds the android:onClick handler once along the view's context chain, then invokes it.
                resolve:
                {
                    // The lookup runs only while no method is cached; after one success this block
                    // is skipped on every click.
                    if (((Method) this.extra) == null) {
                        View view3 = (View) obj;
                        Context context = view3.getContext();
                        // Walks from the view's context down through ContextWrapper base contexts.
                        // Restricted contexts are skipped, and a context without a public method
                        // of that name taking one View moves the search on.
                        while (context != null) {
                            try {
                                if (!context.isRestricted()) {
                                    Method method = context.getClass()
                                            .getMethod((String) obj2, View.class);
                                    if (method != null) {
                                        this.extra = method;
                                        this.owner = context;
                                        break resolve;
                                    }
                                }
                            } catch (NoSuchMethodException unused) {
                            }
                            if (context instanceof ContextWrapper) {
                                context = ((ContextWrapper) context).getBaseContext();
                            } else {
                                context = null;
                            }
                        }
                        // When no context in the chain has the method, the error names the method
                        // and the view class. It adds the view id's resource entry name when the
                        // view has an id; -1 means it has none.
                        int id = view3.getId();
                        if (id != -1) {
                            str = " with id '" + view3.getContext().getResources()
                                    .getResourceEntryName(id) + "'";
                        }
                        throw new IllegalStateException("Could not find method "
                                + (String) obj2
                                + "(View) in a parent or ancestor Context for android:onClick attribute defined on view "
                                + view3.getClass() + str);
                    }
                }
                try {
                    ((Method) this.extra).invoke((Context) this.owner, view);
                    return;
                } catch (IllegalAccessException e7) {
                    throw new IllegalStateException(
                            "Could not execute non-public method for android:onClick", e7);
                } catch (InvocationTargetException e8) {
                    throw new IllegalStateException(
                            "Could not execute method for android:onClick", e8);
                }
            case 1:
                // Opens Service from the SearchActivity owner, with the operator id taken from
                // second, the name from first and the ServiceStatus from extra.
                Intent intent = new Intent((SearchActivity) this.owner, (Class<?>) Service.class);
                intent.putExtra("OperatorID", (String) obj2);
                intent.putExtra("OperatorName", (String) obj);
                intent.putExtra("ServiceStatus", (ServiceStatus) this.extra);
                ((SearchActivity) this.owner).startActivity(intent);
                return;
            case 2:
                Context context2 = ((MultiTypeListAdapter) this.owner).context;
                Intent intent2 = new Intent(context2, (Class<?>) Service.class);
                // The two trimmed TextView texts are joined by a line break; for example,
                // 1.5GB/day and 28 days become two lines of one description.
                intent2.putExtra("Description",
                        ((TextView) obj).getText().toString().trim() + "\n"
                                + ((TextView) obj2).getText().toString().trim());
                // UiUtils puts the amount text under Amount, then the fragment's activity returns
                // RESULT_OK (-1) with this intent and finishes.
                UiUtils.putTextExtra((TextView) this.extra, intent2, "Amount");
                ((PlansListFragment) ((MultiTypeListAdapter) this.owner).host)
                        .requireActivity().setResult(-1, intent2);
                ((PlansListFragment) ((MultiTypeListAdapter) this.owner).host)
                        .requireActivity().finish();
                return;
            case 3:
                ((AlertDialog) obj).dismiss();
                // The dialog closes before the choice is read, and the checked button's trimmed
                // text becomes the customer number.
                RadioGroup radioGroup = (RadioGroup) obj2;
                String trim = ((RadioButton) radioGroup
                        .findViewById(radioGroup.getCheckedRadioButtonId()))
                        .getText().toString().trim();
                // An empty choice, or the literal text null, stops here without opening anything,
                // after the dialog has already closed.
                if (!trim.equals("") && !trim.equals("null")) {
                    MobileToDTHID mobileToDTHID = (MobileToDTHID) this.owner;
                    Intent intent3 = new Intent(mobileToDTHID, (Class<?>) Service.class);
                    // Operator id, name and image come from the ImageTextItem in extra and the
                    // service status from the MobileToDTHID screen, which finishes after starting
                    // Service.
                    intent3.putExtra("OperatorID", ((ImageTextItem) this.extra).id);
                    intent3.putExtra("OperatorName", ((ImageTextItem) this.extra).name);
                    intent3.putExtra("OperatorImage", ((ImageTextItem) this.extra).image);
                    intent3.putExtra("CustomerNumber", trim);
                    intent3.putExtra("ServiceStatus",
                            ((MobileToDTHID) this.owner).serviceStatus);
                    ((MobileToDTHID) this.owner).startActivity(intent3);
                    ((MobileToDTHID) this.owner).finish();
                    return;
                }
                return;
            default:
                // Records the chosen promocode on the adapter before the request, then sends id,
                // amount and operator id, each passed through AppHelper.encrypt, with the
                // apply-promocode URL to EncryptedPostRequest.
                PromocodeAdapter promocodeAdapter = (PromocodeAdapter) this.owner;
                promocodeAdapter.promocodeId = (String) obj2;
                promocodeAdapter.promocodeCode = (String) obj;
                promocodeAdapter.promocodeDescription = (String) this.extra;
                HashMap hashMap = new HashMap();
                // The amount and operator id are read from the SelectPromocode activity held by
                // the adapter, not from this listener.
                hashMap.put("promocode_id", AppHelper.encrypt(((PromocodeAdapter) this.owner).promocodeId));
                hashMap.put("amount", AppHelper.encrypt(((PromocodeAdapter) this.owner).activity.rechargeAmount));
                hashMap.put("operator_id", AppHelper.encrypt(((PromocodeAdapter) this.owner).activity.operatorId));
                Context context3 = promocodeAdapter.context;
                String str2 = ApiUrls.APPLY_PROMOCODE;
                Boolean bool = Boolean.TRUE;
                final SelectPromocode selectPromocode = promocodeAdapter.activity;
                // The adapter is passed to the request along with the SelectPromocode activity.
                new EncryptedPostRequest(context3, selectPromocode, str2, hashMap, promocodeAdapter, bool).send();
                return;
        }
    }

    /**
     * General constructor: owner and extra are defined by the caller, first takes a
     * KeyEvent.Callback and second a view, and the chosen branch casts each to what it needs.
     */
    public StatusClickListener(Object obj, KeyEvent.Callback callback,
                               View view, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = callback;
        this.second = view;
        this.extra = obj2;
    }

    /**
     * The first string goes to second and the second string to first. Kind 1 reads them as
     * operator id and name, and the promocode branch reads them as promocode id and code.
     */
    public StatusClickListener(ValueChangeListener valueChangeListener, String str, String str2,
                               Serializable serializable, int i) {
        this.kind = i;
        this.owner = valueChangeListener;
        this.second = str;
        this.first = str2;
        this.extra = serializable;
    }
}
