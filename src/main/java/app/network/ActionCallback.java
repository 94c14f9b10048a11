/*
 * Acts on a bitmap load in one of two ways, chosen by kind: 0 puts the bitmap into the ImageView
 * held in payload, and any other kind shares it from a ReferAndEarn screen. The share path writes
 * the bitmap as a PNG into the app's external pictures folder and wraps that file in a
 * FileProvider URI. It then opens a chooser carrying the refer message and the String code from
 * payload.
 */
package app.network;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.image.BitmapCallback;
import base.BaseActivity;

import com.fennotro.profile.ReferAndEarn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActionCallback implements BitmapCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * For kind 0, payload must be an ImageView. For any other kind, target must be a ReferAndEarn
     * and payload a String, or the casts below throw ClassCastException.
     */
    public ActionCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onCleared() {
        // Only a non-zero kind reacts to a cleared load, showing a status toast built from a
        // string resource of the ReferAndEarn screen.
        switch (this.kind) {
            case 0:
                break;
            default:
                BaseActivity activity = (ReferAndEarn) this.target;
                AppHelper.showStatusToast(activity, 3, activity.getResources().getString(2132017542));
                break;
        }
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                ((ImageView) payload).setImageBitmap(bitmap);
                return;
            default:
                String code = (String) payload;
                Bitmap result = bitmap;
                Intent share = new Intent("android.intent.action.SEND");
                Object referAndEarn = this.target;
                share.putExtra("android.intent.extra.SUBJECT", ((ReferAndEarn) referAndEarn).getResources().getString(2132017240));
                // trim strips the leading newline, so the text starts with referMessage, followed
                // by a blank line and then the code.
                String text = ("\n" + ((ReferAndEarn) referAndEarn).referMessage + "\n\n" + code).trim();
                share.setType("image/*");
                share.putExtra("android.intent.extra.TEXT", text);
                Uri uri = null;
                try {
                    File picturesDir = ((ReferAndEarn) referAndEarn).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The current time in milliseconds serves as the name prefix, and
                    // createTempFile adds its own unique part, so repeated shares do not overwrite
                    // earlier files.
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", picturesDir);
                    FileOutputStream os = new FileOutputStream(file);
                    result.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                    uri = FileProvider.getUriForFile((ReferAndEarn) referAndEarn, "com.fennotro.fileprovider", file);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                share.putExtra("android.intent.extra.STREAM", uri);
                // An IOException above is only printed, and the intent is still sent with whatever
                // uri holds at that point.
                share.addFlags(1);
                try {
                    ((ReferAndEarn) referAndEarn).startActivity(Intent.createChooser(share, "Share using"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
