/*
 * Reads a string resource through one context and shows it as a status toast on another, by way of
 * AppHelper.
 */
package alerts;

import android.content.Context;

import app.network.AppHelper;

/**
 * Shows a string resource as the app's status toast (AppHelper.showStatusToast): statusType 1
 * success, 2 info, 3 error, 4 warning.
 */
public final class HtmlTagBuilder {

    private HtmlTagBuilder() {
    }

    /** Shows the text of messageId, read from source's resources, as a status toast on context. */
    public static void showMessage(Context source, int messageId, Context context, int statusType) {
        AppHelper.showStatusToast(context, statusType, source.getResources().getString(messageId));
    }

    public static void showStatusMessage(Context source, int messageId, Context context, int statusType) {
        // Forwards to showMessage unchanged; both names give the same toast.
        showMessage(source, messageId, context, statusType);
    }
}
