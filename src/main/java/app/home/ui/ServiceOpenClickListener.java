/*
 * Click handler for a dialog on the MobileToDTHID screen that opens the Service screen for one
 * operator and the number shown in the dialog. On click it always dismisses the dialog. If the
 * trimmed number text is neither empty nor the literal "null", it starts Service with the
 * operator's id, name and image, the number and the activity's serviceStatus. It then finishes the
 * current activity, so going back skips it. The id does not change this behaviour.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.Service;

import androidx.appcompat.app.AlertDialog;

import app.network.ImageTextItem;

public final class ServiceOpenClickListener implements View.OnClickListener {

    public final int id;
    public final MobileToDTHID activity;
    public final AlertDialog dialog;
    public final TextView numberView;
    public final ImageTextItem operator;

    public ServiceOpenClickListener(MobileToDTHID mobileToDTHID, AlertDialog alertDialog, TextView textView, ImageTextItem imageTextItem, int id) {
        this.id = id;
        this.activity = mobileToDTHID;
        this.dialog = alertDialog;
        this.numberView = textView;
        this.operator = imageTextItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                String strTrim = this.numberView.getText().toString().trim();
                // A blank or "null" number closes the dialog and leaves the activity open, with
                // nothing launched.
                if (!strTrim.equals("") && !strTrim.equals("null")) {
                    Intent intent = new Intent(this.activity, Service.class);
                    intent.putExtra("OperatorID", this.operator.id);
                    intent.putExtra("OperatorName", this.operator.name);
                    intent.putExtra("OperatorImage", this.operator.image);
                    intent.putExtra("CustomerNumber", strTrim);
                    intent.putExtra("ServiceStatus", this.activity.serviceStatus);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
                return;
            default:
                this.dialog.dismiss();
                String strTrim2 = this.numberView.getText().toString().trim();
                if (!strTrim2.equals("") && !strTrim2.equals("null")) {
                    Intent intent2 = new Intent(this.activity, Service.class);
                    intent2.putExtra("OperatorID", this.operator.id);
                    intent2.putExtra("OperatorName", this.operator.name);
                    intent2.putExtra("OperatorImage", this.operator.image);
                    intent2.putExtra("CustomerNumber", strTrim2);
                    intent2.putExtra("ServiceStatus", this.activity.serviceStatus);
                    this.activity.startActivity(intent2);
                    this.activity.finish();
                }
                return;
        }
    }
}
