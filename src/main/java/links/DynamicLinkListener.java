/*
 * Handles the finished Firebase short-link task for the referral screen.
 */
package links;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.fennotro.R;
import com.fennotro.profile.ReferAndEarn;

import app.network.AppHelper;

/**
 * Completion of the short referral link of ReferAndEarn (kind 1): closes the waiting dialog and
 * shares the screen's refer message with the link; without a link it shows a technical error.
 */
public final class DynamicLinkListener implements OnCompleteListener {
    public final int kind;
    public final ReferAndEarn activity;
    public final Dialog dialog;

    public DynamicLinkListener(int kind, ReferAndEarn activity, Dialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(Task task) {
        // Dismissed first, whether the task succeeded or not, so the dialog never stays open after
        // the task ends.
        dialog.dismiss();
        // A successful task whose result is null is handled the same way as a failure.
        if (!task.isSuccessful() || task.getResult() == null) {
            // The error text comes from resources, and no share sheet opens.
            AppHelper.showStatusToast(activity, 4, activity.getResources().getString(R.string.technical_error));
            return;
        }
        // String.valueOf turns the link Uri into text, and a null link becomes "null".
        String link = String.valueOf(((ShortDynamicLink) task.getResult()).getShortLink());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The refer message comes first, then the link on a new line.
        intent.putExtra(Intent.EXTRA_TEXT, activity.referMessage + "\n" + link);
        // With a null title the system uses its default chooser title, listing apps that accept
        // plain text.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
