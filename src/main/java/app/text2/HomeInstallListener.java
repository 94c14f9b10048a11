/*
 * Watches Play Core in-app update state for the home screen and shows its update snackbar through
 * HomeActivity.showUpdateSnackbar once the download has finished.
 */
package app.text2;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.fennotro.HomeActivity;

/**
 * Reacts to Play core install-state transitions, delegating to the activity.
 */
public final class HomeInstallListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public HomeInstallListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == com.google.android.play.core.install.model.InstallStatus.DOWNLOADING) {
            installState.bytesDownloaded();
            installState.totalBytesToDownload();
        } else if (installState.installStatus() == com.google.android.play.core.install.model.InstallStatus.DOWNLOADED) {
            // Only the DOWNLOADED status leads to a visible action; installing, failed and any
            // other statuses pass through untouched.
            HomeActivity.showUpdateSnackbar(activity);
        }
    }
}
