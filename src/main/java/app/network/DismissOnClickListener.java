/*
 * Click handler for an alert dialog button that dismisses the dialog and also finishes the given
 * activity when that activity is a PaymentCountdown.
 */
package app.network;

import android.app.Activity;
import android.view.View;

import com.fennotro.home.add_money.icici_bank.PaymentCountdown;

import androidx.appcompat.app.AlertDialog;

public final class DismissOnClickListener implements View.OnClickListener {

  public final int mode;
  public final AlertDialog dialog;
  public final Activity activity;

  public DismissOnClickListener(AlertDialog dialog, Activity activity, int mode) {
    this.mode = mode;
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    final int currentMode = mode;
    final Activity currentActivity = activity;
    final AlertDialog currentDialog = dialog;
    // Both branches do the same work, so every mode value gives the same result: the dialog is
    // dismissed first, and only a PaymentCountdown activity is finished.
    switch(currentMode) {
      case 0: {
        currentDialog.dismiss();
        if(currentActivity instanceof PaymentCountdown){
          currentActivity.finish();
        }
        break;
      }
      default: {
        currentDialog.dismiss();
        if(currentActivity instanceof PaymentCountdown){
          currentActivity.finish();
        }
        break;
      }
    }
  }
}
