/*
 * Handles the SafetyNet listHarmfulApps result for HomeActivity. On success it logs each flagged
 * app's package, SHA-256 and category and collects the package names. If any names were collected,
 * it shows a non-cancelable dialog listing each one with its installed label and icon.
 * SafetyNetCheckListener and VerifyAppsConsentListener both register it once Verify Apps is known
 * to be enabled. A failed task is only logged.
 */
package app.text2;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;
import com.fennotro.R;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;

import ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public final class HarmfulAppsListener implements OnCompleteListener {

    public final HomeActivity activity;

    public HarmfulAppsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("VERIFY_APPS", "Received listHarmfulApps() result");
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful is true, because on a failed task it
            // throws instead of returning a response.
            SafetyNetApi.HarmfulAppsResponse response = (SafetyNetApi.HarmfulAppsResponse) task.getResult();
            response.getLastScanTimeMs();
            List<HarmfulAppsData> harmfulAppsData = response.getHarmfulAppsList();
            // An empty list means nothing is flagged, so no dialog is built and the method ends
            // after this log line.
            if (harmfulAppsData.isEmpty()) {
                Log.d("VERIFY_APPS", "There are no known potentially harmful apps installed.");
            } else {
                Log.e("VERIFY_APPS", "Potentially harmful apps are installed!");
                // Package names are gathered while logging, so the dialog can be built once after
                // the whole list has been walked.
                ArrayList<String> arrayList = new ArrayList<>();
                for (HarmfulAppsData data : harmfulAppsData) {
                    Log.e("VERIFY_APPS", "Information about a harmful app:");
                    Log.e("VERIFY_APPS", "APK: " + data.apkPackageName);
                    Log.e("VERIFY_APPS", "SHA-256: " + data.apkSha256);
                    Log.e("VERIFY_APPS", "Category: " + data.apkCategory);

                    arrayList.add(data.apkPackageName);
                }

                Boolean isHomeActive = HomeActivity.isActive;
                HomeActivity homeContext = this.activity;

                if (arrayList.size() > 0) {
                    try {
                        PackageManager packageManager = homeContext.getPackageManager();
                        String appName;
                        Drawable icon;
                        // Inflated with no parent; the view reaches the dialog later through
                        // setView.
                        View dialogView = LayoutInflater.from(homeContext).inflate(R.layout.dlg_uninstall_apps, null);
                        FlexboxLayout flexBoxLayout = dialogView.findViewById(R.id.flexBoxLayout);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

                        // Show each flagged package with its icon and label
                        for (String packageName : arrayList) {
                            // getApplicationInfo throws if a flagged package cannot be found. That
                            // entry then shows its package name and a default icon.
                            try {
                                Object applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                                // The label is a CharSequence, so it is converted to a String.
                                appName = applicationLabel.toString();
                                // Both the label and the icon fall back in the same catch. If the
                                // icon lookup fails after the label succeeded, appName is still
                                // reset to the package name, so the text and icon of a row never
                                // mix real and fallback data.
                                icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                            } catch (Exception e) {
                                e.printStackTrace();
                                appName = packageName;
                                icon = packageManager.getDefaultActivityIcon();
                            }
                            // Each row is its own inflated view, added to the FlexboxLayout in the
                            // order the packages were flagged.
                            View appItemView = LayoutInflater.from(homeContext).inflate(R.layout.uninstall_app_item, null);
                            ImageView appIcon = appItemView.findViewById(R.id.appIcon);
                            TextView appName1 = appItemView.findViewById(R.id.appName);
                            appIcon.setImageDrawable(icon);
                            appName1.setText(appName);
                            flexBoxLayout.addView(appItemView);
                        }

                        AlertBuilder alertBuilder = new AlertBuilder(homeContext);
                        // With cancelable set to false, the dialog stays until code dismisses it,
                        // which here happens through the Cancel button.
                        alertBuilder.setCancelable(false);
                        alertBuilder.setView(dialogView);
                        AlertDialog alertDialog = alertBuilder.create();
                        alertDialog.show();

                        // The click listener is set after create, because DialogDismissListener
                        // needs the AlertDialog instance it will dismiss.
                        btnCancel.setOnClickListener(new DialogDismissListener(alertDialog, 1));
                        ViewHelper.setTouchListener(btnCancel);

                    } catch (Exception e) {
                        // Any failure while building or showing the dialog is printed and no
                        // dialog appears, but the log lines above have already been written.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A failed task leaves the screen unchanged, and only this log line records it.
            Log.d("VERIFY_APPS", "An error occurred. Call isVerifyAppsEnabled() to ensure that the user has consented.");
        }
    }
}
