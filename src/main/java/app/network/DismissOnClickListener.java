package app.network;

import android.app.Activity;
import android.view.View;

import com.fennotro.home.add_money.icici_bank.PaymentCountdown;

import dialogs.MessageDialog;

/**
 * Dismisses the dialog and, only for a PaymentCountdown screen, also closes it; mode does not
 * change the outcome.
 */
public final class DismissOnClickListener implements View.OnClickListener {

  public final int mode;
  public final MessageDialog dialog;
  public final Activity activity;

  public DismissOnClickListener(MessageDialog dialog, Activity activity, int mode) {
    this.mode = mode;
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    final int currentMode = mode;
    final Activity currentActivity = activity;
    final MessageDialog currentDialog = dialog;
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
