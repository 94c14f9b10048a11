/*
 * Each method casts engine to the type its role needs, so an instance may only be registered for
 * the role its kind was made for. Any other cast fails with ClassCastException. The roles share no
 * state beyond engine and kind.
 */
package download;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.mukesh.OnOtpCompletionListener;
import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.R;
import com.fennotro.Registration;

import app.actionbar.ToolbarActionBar;
import app.auth.OrchestratorCallback;
import app.camera.DelayedTask;
import app.network.AppHelper;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

/**
 * One callback class for several owners; kind picks the role and engine must be the class that
 * role casts to. As an OrchestratorCallback it holds the camera engine; kind 2 follows the menu of
 * a ToolbarActionBar, 27 checks the e-mail OTP of CustomerVerifyEmailOTP, and 29 is the exit button
 * of MainActivity's message dialog (engine the DelayedTask that showed it).
 */
public final class BluetoothPrinterFinder implements OrchestratorCallback, MenuBuilder.Callback, ActionHandler,
        OnOtpCompletionListener {
    /**
     * The object the kind acts on; for an orchestrator callback, the camera engine.
     */
    public final Object engine;
    public final int kind;

    public BluetoothPrinterFinder(Object engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returning false leaves the item's selection to other handlers.
        return false;
    }

    /**
     * The window callback hears of the menu opening or closing: closed while the overflow shows,
     * opened when the options panel prepares.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        ToolbarActionBar actionBar = (ToolbarActionBar) engine;
        if (actionBar.wrapper.isOverflowMenuShowing()) {
            actionBar.callback.onPanelClosed(108, menu);
        } else if (actionBar.callback.onPreparePanel(0, null, menu)) {
            actionBar.callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final void accept(ActionCallback dialog) {
        // The dialog is dismissed first so its window is not left attached while the activity
        // closes. finishAffinity then closes the target activity and those below it in the same
        // task.
        dialog.dismiss();
        ((Activity) ((DelayedTask) engine).target).finishAffinity();
    }

    // The e-mail OTP is checked against the one the server sent; a match goes on to the form
    @Override
    public final void onOtpCompleted(String otp) {
        CustomerVerifyEmailOTP activity = (CustomerVerifyEmailOTP) engine;
        // The comparison is exact and case-sensitive, with no trimming.
        if (otp.equals(activity.OTP)) {
            Intent intent = new Intent(activity, Registration.class);
            intent.putExtra("MobileNumber", activity.MobileNumber);
            intent.putExtra("EmailID", activity.Email);
            intent.putExtra("ReferCode", activity.ReferCode);
            activity.startActivity(intent);
            // Finishing removes the OTP screen, so Back from Registration does not return to it.
            activity.finish();
        } else {
            // A mismatch keeps the screen open so the user can type the code again.
            AppHelper.showStatusToast(activity, 4, activity.getResources().getString(R.string.invalid_otp));
        }
    }
}
