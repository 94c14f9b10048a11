/*
 * One click does two things in order. It closes the dialog and then starts EnterPIN for a result,
 * so the dialog is never left behind over the PIN screen.
 */
package dmtui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.EnterPIN;
import com.fennotro.banking.dmt.DMT;

/**
 * Confirm button of the transfer confirmation dialog (code 0): closes the dialog and asks for the
 * PIN; DMT.onActivityResult takes the PIN result under request code 9874 and sends the transfer.
 */
public final class DmtDialogClickListener implements View.OnClickListener {
    public final DMT dmt;
    public final AlertDialog dialog;
    public final int code;

    public DmtDialogClickListener(DMT dmt, AlertDialog dialog, int code) {
        this.dmt = dmt;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(dmt, EnterPIN.class);
        // The isDMT extra is set for EnterPIN to read; its meaning lies in that screen.
        intent.putExtra("isDMT", true);
        dmt.startActivityForResult(intent, 9874);
    }
}
