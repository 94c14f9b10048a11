package base;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the app's plain alert dialogs (title, message, list items, a custom view and up to
 * three buttons): an AppCompat AlertDialog.Builder under the name the screens use.
 */
public class AlertBuilder extends AlertDialog.Builder {

    public AlertBuilder(Context context) {
        super(context);
    }
}
