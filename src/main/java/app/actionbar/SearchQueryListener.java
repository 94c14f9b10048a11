/*
 * A plain holder with no logic of its own for up to three dialog buttons, their messages, the
 * handler and the dialog; whoever builds it must fill each field a click will read.
 */
package app.actionbar;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * The buttons of an alert dialog with the message each one sends when clicked, and the handler
 * that is then told (message 1) to dismiss the dialog; ClickHandler kind 0 handles their clicks.
 */
public class SearchQueryListener {
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Message firstButtonMessage;
    public Message secondButtonMessage;
    public Message thirdButtonMessage;
    public Handler handler;
    public DialogInterface dialog;
}
