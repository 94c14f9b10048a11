/*
 * Turns a finger lift on the text field's trailing drawable into a contact pick on the Service
 * screen. On ACTION_UP it compares the raw touch X with the field's right edge minus the
 * drawable's width. If READ_CONTACTS is not granted it requests that permission with request code
 * 6571. Otherwise it calls pickContact.
 */
package app.home.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.home.Service;

public final class ContactsTouchListener implements View.OnTouchListener {
    public final Service service;
    public final EditText editText;
    
    public ContactsTouchListener(Service service, EditText editText) {
        this.service = service;
        this.editText = editText;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        Service s = service;
        // DOWN and MOVE fall through and return false, so the field keeps its normal cursor and
        // selection handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float rawX = event.getRawX();
            EditText et = editText;
            // Touch landed on the end compound drawable
            if (rawX >= (et.getRight() - et.getCompoundDrawables()[2].getBounds().width())) {
                String perm = Manifest.permission.READ_CONTACTS;
                // The request branch does not call pickContact, so once permission is granted the
                // user has to tap again.
                if (ContextCompat.checkSelfPermission(s, perm) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.READ_CONTACTS};
                    boolean checkK = ActivityCompat.shouldShowRequestPermissionRationale(s, Manifest.permission.READ_CONTACTS);
                    if (checkK) {
                        ActivityCompat.requestPermissions(s, perms, 6571);
                    } else {
                        ActivityCompat.requestPermissions(s, perms, 6571);
                    }
                } else {
                    int stateNone = Service.STATE_NONE;
                    s.pickContact();
                }
                // Both branches consume the lift, so the EditText does not also act on a tap over
                // the icon.
                consumed = true;
            }
        }
        return consumed;
    }
}
