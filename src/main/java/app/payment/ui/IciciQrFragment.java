/*
 * Shows a QR code under the session's display name and lets the user save the QR panel as a JPEG,
 * then share it or open it. The QR image is filled in by onPermissionResult, the ResultCallback
 * this fragment hands to EncryptedPostRequest in onCreateView. Both buttons route through
 * QrActionListener, which sets pendingAction and then calls checkPermissionAndSave. That method
 * either saves at once or asks for storage permissions, and onRequestPermissionsResult resumes the
 * save once they are granted. saveQrImage reads pendingAction last to choose between shareQrImage
 * and a VIEW intent.
 */
package app.payment.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

import app.network.AppHelper;
import app.network.QrCodeGenerator;

import ui.ViewHelper;

import callback.ResultCallback;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class IciciQrFragment extends Fragment implements ResultCallback {
    /**
     * Ties requestPermissions to onRequestPermissionsResult, which ignores any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1234;

    // 1 = share the saved image, otherwise open it
    public int pendingAction = 0;
    public ImageView qrImageView;
    public TextView titleView;
    public LinearLayout shareButton;
    public LinearLayout viewButton;
    public LinearLayout controlsLayout;
    public LinearLayout captureLayout;
    /**
     * The last captured panel image, replaced on every save.
     */
    public Bitmap qrBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558653, container, false);
        this.shareButton = (LinearLayout) rootView.findViewById(2131362723);
        this.viewButton = (LinearLayout) rootView.findViewById(2131362694);
        this.qrImageView = (ImageView) rootView.findViewById(2131362365);
        this.titleView = (TextView) rootView.findViewById(2131362925);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(2131362406);
        this.controlsLayout = (LinearLayout) rootView.findViewById(2131362004);
        this.captureLayout = (LinearLayout) rootView.findViewById(2131362159);
        this.titleView.setText(AppHelper.session.displayName);
        // This fragment is the callback, so the QR image stays empty until onPermissionResult runs
        // with a true flag.
        new EncryptedPostRequest(requireContext(), requireActivity(), this).c();
        // Kind 0 on the share button leads to pendingAction 1 (share); kind 1 on the view button
        // leads to 2 (open).
        this.shareButton.setOnClickListener(new QrActionListener(this, 0));
        this.viewButton.setOnClickListener(new QrActionListener(this, 1));
        ViewHelper.applyButtonEffects(this.shareButton, this.viewButton);
        return rootView;
    }

    @Override
    public final void onPermissionResult(String url, Boolean isGranted) {
        // When true, the url is encoded with error-correction level Q and a margin of 2. The
        // generator's fields are set before renderBitmap reads them. When false, a toast is shown
        // and the image is left unchanged.
        if (isGranted.booleanValue()) {
            QrCodeGenerator generator = QrCodeGenerator.getInstance(requireContext());
            generator.content = url;
            generator.errorCorrection = ErrorCorrectionLevel.Q;
            generator.margin = 2;
            Bitmap bitmap = generator.renderBitmap();
            this.qrImageView.setImageBitmap(bitmap);
            return;
        }
        AppHelper.showStatusToast(requireContext(), 3, getResources().getString(2132017543));
    }

    public final void saveQrImage() {
        // The controls are hidden only while the panel is drawn into the bitmap. createBitmap
        // needs a non-zero width and height, and it runs outside the try, so a panel that has not
        // been laid out throws to the caller.
        this.controlsLayout.setVisibility(View.GONE);
        View rootLayout = this.captureLayout;
        Bitmap b = Bitmap.createBitmap(rootLayout.getWidth(), this.captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        rootLayout.draw(new Canvas(b));
        this.qrBitmap = b;
        this.controlsLayout.setVisibility(View.VISIBLE);
        Bitmap QrBitmap = this.qrBitmap;
        // Every save uses the same base name. Below API 29, FileOutputStream overwrites any
        // earlier file at that path.
        String name = getResources().getString(2132017240) + " QR Code";
        try {
            Uri uriToShare;
            OutputStream fos;
            // On API 29 and above, the image is inserted through MediaStore into Pictures, which
            // needs no storage permission. A null insert result makes requireNonNull throw, and
            // the outer catch handles it.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = requireContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", name + ".jpg");
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(uri);
                uriToShare = uri;
                fos = resolver.openOutputStream(uri);
            } else {
                // Older releases write straight into the public Pictures directory. The
                // FileProvider content URI under that authority is what gets passed to other apps.
                String shareImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file = new File(shareImagePath, name + ".jpg");
                fos = new FileOutputStream(file);
                uriToShare = FileProvider.getUriForFile(requireContext(), "com.fennotro.fileprovider", file);
            }
            // JPEG at quality 100; the stream is closed before either intent starts.
            QrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Objects.requireNonNull(fos);
            fos.close();
            // Only 1 shares. Any other value, including the initial 0, opens the saved image in a
            // viewer.
            if (this.pendingAction == 1) {
                shareQrImage(uriToShare);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uriToShare, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles VIEW for this type.
                    AppHelper.showStatusToast(requireContext(), 1, e.getMessage());
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void checkPermissionAndSave() {
        // 0 is PackageManager.PERMISSION_GRANTED. API 29 and above skip the check because only the
        // MediaStore path runs there.
        if (Build.VERSION.SDK_INT >= 29 || ColorCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            saveQrImage();
        } else if (PermissionHelper.shouldShowRationale(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Write and read are requested together, and the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Only the first result, for write, is checked. An empty array, as from a cancelled
        // request, counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            AppHelper.showStatusToast(requireContext(), 4, getResources().getString(2132017934));
        } else {
            saveQrImage();
        }
    }

    public final void shareQrImage(Uri uriToShare) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(2132017240) + " QR Code");
            shareIntent.setType("image/jpg");
            shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(2132017240) + " QR Code");
            shareIntent.putExtra("android.intent.extra.STREAM", uriToShare);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the content
            // URI.
            shareIntent.addFlags(1);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
