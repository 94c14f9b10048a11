/*
 * Shows a UPI payment QR code for the signed-in user and lets them save it as a JPEG, then share
 * it or open it. onCreateView binds the views and sends a VPA_DETAILS request, whose reply comes
 * back through onValueChanged; that method either renders the QR image or shows an error dialog.
 * The share and view buttons set shareMode and call saveQrCodeWithPermission. It calls saveQrCode
 * directly, or first asks for storage permission and continues from onRequestPermissionsResult.
 * saveQrCode captures the card as a bitmap, writes it out, and passes the resulting Uri to
 * shareQrCode or to a view intent, depending on shareMode.
 */
package app.upi.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AsyncRequest;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fennotro.R;

import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.QrCodeGenerator;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

import ui.ViewHelper;
import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class UpiQrFragment extends Fragment implements ValueChangeListener{
    public LinearLayout shareOptionLayout;
    public LinearLayout viewOptionLayout;
    public ImageView qrImage;
    public TextView titleText;
    public LinearLayout captureHideLayout;
    public LinearLayout captureRoot;
    /**
     * Last snapshot of the QR card made by saveQrCode.
     */
    public Bitmap qrBitmap;
    /**
     * Stays 0 until an option button is pressed; OptionClickListener sets 1 for share and 2 for
     * view, and saveQrCode treats any value other than 1 as view.
     */
    public int shareMode = 0;

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Error replies are ignored, so no QR code is rendered for them.
        if (!isError) {
            try {
                JSONObject json = new JSONObject(result);
                String string = json.getString("status");
                // Only status "1" counts as success; any other value shows the server's message in
                // a dialog.
                if (string.equals("1")) {

                    String vpa = json.getString("vpa");

                    String qrString = Uri.parse("upi://pay").buildUpon()
                            .appendQueryParameter("pa", vpa)
                            .appendQueryParameter("pn", AppHelper.session.firstName + " " + AppHelper.session.lastName)
                            .build()
                            .toString();
                    // Content, error correction level Q and a margin of 2 are set on the generator
                    // before renderBitmap reads them.
                    QrCodeGenerator generator = QrCodeGenerator.getInstance(requireContext());
                    generator.content= qrString;
                    generator.errorCorrection= ErrorCorrectionLevel.Q;
                    generator.margin=2;
                    Bitmap bitmap = generator.renderBitmap();
                    qrImage.setImageBitmap(bitmap);

                }
                else {
                    String msg = json.getString("message");
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireActivity());
                    alertDialogBuilder.setTitle(getResources().getString(R.string.title_qr));
                    alertDialogBuilder.setMessage(msg);
                    // The dialog cannot be dismissed by tapping outside it, so the user has to
                    // choose OK or Cancel.
                    alertDialogBuilder.cancelable = false;
                    alertDialogBuilder.animationRes = R.style.CustomDialogTheme;
                    String okText = getResources().getString(R.string.str_ok);
                    ViewActionHandler listener = new ViewActionHandler(this, 9);
                    alertDialogBuilder.setPositiveButton(okText, R.drawable.bg_btn_ripple_dark, listener);
                    String cancelText = getResources().getString(R.string.str_cancel);
                    TaskDispatcher cancelListener = new TaskDispatcher(this, 13);
                    alertDialogBuilder.setNegativeButton(cancelText, R.drawable.bg_btn_ripple, cancelListener);
                    final ActionCallback actionCallback = alertDialogBuilder.build();
                    actionCallback.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    actionCallback.show();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key ends up here and is only logged.
                e.printStackTrace();
            }
        }
    }

    public final void saveQrCode() {
        // Hide the action buttons while the QR card is drawn into the bitmap
        captureHideLayout.setVisibility(View.GONE);
        View v = captureRoot;
        // createBitmap needs a nonzero width and height, so this works only after captureRoot has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), captureRoot.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        qrBitmap=bitmap;
        // The buttons are restored right after drawing, so they do not appear in the saved image.
        captureHideLayout.setVisibility(View.VISIBLE);
        Bitmap icon = qrBitmap;
        // The file name is the app name plus " QR Code.jpg", and every save uses that same name.
        String title = getResources().getString(R.string.app_name) + " QR Code";
        try {
            Uri imageUrl;
            OutputStream fos = null;
            // From Android Q on, the image is stored through MediaStore in Pictures with no
            // storage permission. Older versions write straight to the public Pictures folder and
            // expose the file through the FileProvider authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = requireContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title+".jpg"); // file name
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_PICTURES);
                imageUrl = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A failed insert returns null; this throws, and the outer catch only logs it, so
                // nothing is saved or shared.
                Objects.requireNonNull(imageUrl);
                fos = resolver.openOutputStream(imageUrl);
            }
            else {
                String imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file = new File(imagesFolder, title+".jpg");
                fos = new FileOutputStream(file);
                imageUrl = FileProvider.getUriForFile(requireContext(),"com.fennotro.fileprovider",file);
            }

            // Full-quality JPEG. The stream is closed before the Uri is handed to another app.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Objects.requireNonNull(fos);
            fos.close();
            // shareMode 1 opens the share chooser; any other value opens the image in a viewer
            // with read access granted on the Uri.
            if (shareMode ==1){
                shareQrCode(imageUrl);
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(imageUrl,"image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException ex){
                    // If no app can display the image, a status toast is shown instead of letting
                    // the exception end the screen.
                    AppHelper.showStatusToast(requireContext(), 1, ex.getMessage());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void saveQrCodeWithPermission() {
        // On Q and later no permission check is needed, because saving goes through MediaStore; on
        // older versions write access is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ColorCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveQrCode();
        } else {
            // Whether or not a rationale applies, write and read access are requested under code
            // 1234, which onRequestPermissionsResult matches.
            if (PermissionHelper.shouldShowRationale(requireActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);

            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }

    }

    public final void shareQrCode(Uri uri) {
        try {
            // Sends the saved image as EXTRA_STREAM with a read grant, so the app picked in the
            // system chooser can open the content Uri.
            Intent sampleIntent = new Intent(Intent.ACTION_SEND);
            String setCheckerHeading = getResources().getString(R.string.app_name)+" QR Code";
            sampleIntent.putExtra(Intent.EXTRA_SUBJECT, setCheckerHeading);

            sampleIntent.setType("image/jpg");
            sampleIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" QR Code");
            sampleIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sampleIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sampleIntent, "Share using"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_qr, container, false);
        shareOptionLayout = (LinearLayout) view.findViewById(R.id.shareOption);
        viewOptionLayout = (LinearLayout) view.findViewById(R.id.viewOption);
        qrImage=(ImageView) view.findViewById(R.id.qrImage);
        titleText=(TextView) view.findViewById(R.id.title_text);
        LinearLayout boiLayout = (LinearLayout) view.findViewById(R.id.bo_info);
        captureHideLayout = (LinearLayout) view.findViewById(R.id.capture_hide);
        captureRoot = (LinearLayout) view.findViewById(R.id.qrRoot);
        // The title shows the session's display name; the QR image itself arrives later through
        // onValueChanged.
        titleText.setText(AppHelper.session.displayName);
        // Mode 0 is the share button and mode 1 the view button.
        shareOptionLayout.setOnClickListener(new OptionClickListener(this, 0));
        viewOptionLayout.setOnClickListener(new OptionClickListener(this,1));
        ViewHelper.applyClickEffect(shareOptionLayout, viewOptionLayout);
        // Requests the user's VPA with an empty parameter map; this fragment receives the reply in
        // onValueChanged.
        new AsyncRequest(requireContext(),requireActivity(), ApiUrls.VPA_DETAILS,new HashMap(),this,Boolean.TRUE).execute();
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234: {
                // Only the first result, the write permission, decides. An empty array from a
                // cancelled request counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //permission Granted
                    saveQrCode();
                } else {
                    AppHelper.showStatusToast(requireContext(), 4, getResources().getString(R.string.txt_msg_permission_denied));
                }
                return;
            }
        }
    }
}
