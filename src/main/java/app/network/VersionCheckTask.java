/*
 * Checks whether the installed version differs from one published online. doInBackground fetches a
 * page with jsoup and reads the version text through a CSS selector. onPostExecute compares that
 * text with the installed versionName on the main thread. success and lastResult carry the outcome
 * between the two steps. context and callback must be set before execute, and callback must be a
 * HomeActivity, which hosts the update dialog.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fennotro.HomeActivity;
import com.fennotro.R;

import app.connectivity.NetworkState;
import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;
import app.hash.HashUtils;
import app.text2.NavigationTabListener;
import app.text2.NotificationPermissionHandler;
import org.jsoup.Connection;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class VersionCheckTask extends AsyncTask<String, Void, String> {
    public Context context;
    /**
     * Public and null unless set beforehand; an offline run returns whatever is already here.
     */
    public String lastResult;
    public String latestVersion;
    public VersionCheckListener callback;
    /**
     * Written in the background step and read in onPostExecute; AsyncTask guarantees the post step
     * sees those writes.
     */
    public boolean success, updateAvailable;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            // Set optimistically; a thrown exception, or no version known while offline, clears it.
            success = true;

            // When offline, this returns the previous lastResult, and success stays true only if
            // that version is not null.
            if (NetworkState.isAvailable(context)) {
                Connection jsoup = HashUtils.createConnection();
                Connection.Request connection = jsoup.request();
                connection.getClass();
                // 120000 ms allows the fetch up to two minutes.
                connection.timeout(120000);

                // The selector depends on a fixed position in the page layout; if that layout
                // changes, the selection is empty and the check fails.
                String querySelector = "div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)";
                Elements elements = jsoup.get().select(querySelector);
                // an empty selection fails here and marks the check as unsuccessful
                Element element = elements.isEmpty() ? null : (Element) elements.get(0);
                lastResult = element.text();
                return lastResult;
            }
            success = lastResult != null;
            return lastResult;

        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } catch (Throwable e) {
            success = false;
        }
        return lastResult;
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        if (success) {
            latestVersion = onlineVersion;

            Context context = this.context;
            String latestVersion = this.latestVersion;

            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = null;

            try {
                pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (pInfo.versionName.equalsIgnoreCase(latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            callback.getClass();
            boolean updateAvailable = this.updateAvailable;

            // The cast throws unless the callback is a HomeActivity, which the dialog and its
            // button listeners are built on.
            HomeActivity homeActivity = (HomeActivity) callback;

            if (updateAvailable) {
                AlertDialogBuilder builder = new AlertDialogBuilder(homeActivity);
                builder.setTitle(homeActivity.getResources().getString(R.string.new_version_available));
                builder.setMessage(homeActivity.getResources().getString(R.string.new_version_available_desc));
                builder.cancelable = false;
                builder.animationRes = R.raw.rocket_animation;
                builder.setPositiveButton(homeActivity.getResources().getString(R.string.open_play_store), R.drawable.ic_play_store, new NavigationTabListener(homeActivity, 2));
                builder.setNegativeButton(homeActivity.getResources().getString(R.string.cancel), R.drawable.ic_close, new NotificationPermissionHandler(homeActivity, 1));
                ActionCallback dialog = builder.build();
                dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                dialog.show();
            }
        } else {
            // On failure, no dialog is shown.
            callback.getClass();
        }
    }

}
