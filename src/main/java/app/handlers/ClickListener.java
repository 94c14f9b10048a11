/*
 * Dispatches row clicks by kind, with adapter and item cast to what that kind needs: an
 * OperatorAdapter and the TextView holding a number, a Dispute screen and its dialog, or a
 * PackageDetailsAdapter and a Serializable row. Kind 3 either calls at once or only asks for the
 * call permission, and kind 5 waits for a result from the screen it starts.
 */
package app.handlers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

import com.fennotro.settings.Dispute;
import com.fennotro.settings.EditCommission;

import app.listeners.OperatorAdapter;
import app.listeners.PackageDetailsAdapter;

/**
 * Row clicks of two list adapters. Kind 3 (DTH customer care) calls the row's care number, asking
 * for the call permission first (request 6479, answered to OperatorAdapter). Kind 4 is the OK of
 * Dispute's complaint-filed dialog: it closes the dialog and the screen with RESULT_OK, on which
 * DisputeSummary reloads. Kind 5 (package details) opens EditCommission for the row; its RESULT_OK
 * (request 1111) updates the row.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any kind other than 3 or 4 takes the package-details branch.
     */
    public final int kind;
    public final Object adapter;
    public final Object item;

    public ClickListener(int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                OperatorAdapter operatorAdapter = (OperatorAdapter) adapter;
                // Stored on the adapter before asking, so the number is still there when the
                // permission answer comes back.
                operatorAdapter.pendingNumber = ((TextView) item).getText().toString().trim();
                // customerCare serves both as the context for the permission check and as the
                // activity the request is made from.
                if (ContextCompat.checkSelfPermission(operatorAdapter.customerCare, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    operatorAdapter.callNumber(operatorAdapter.pendingNumber);
                } else {
                    // No call is placed here; this only asks, and the request code must match the
                    // one the answer is checked against.
                    ActivityCompat.requestPermissions(operatorAdapter.customerCare,
                            new String[]{Manifest.permission.CALL_PHONE}, 6479);
                }
                break;
            // item must be the dialog and adapter the Dispute screen; the result is set before
            // finish so that the caller receives it.
            case 4:
                ((Dialog) item).dismiss();
                ((Dispute) adapter).setResult(Activity.RESULT_OK);
                ((Dispute) adapter).finish();
                break;
            default:
                PackageDetailsAdapter detailsAdapter = (PackageDetailsAdapter) adapter;
                Intent intent = new Intent(detailsAdapter.activity, EditCommission.class);
                // The row goes across as a Serializable extra, so its class must implement
                // Serializable or the cast fails.
                intent.putExtra("PackageDetails", (Serializable) item);
                // Started from the adapter's activity, so the result comes back to that activity
                // under request 1111.
                detailsAdapter.activity.startActivityForResult(intent, 1111);
                break;
        }
    }
}
