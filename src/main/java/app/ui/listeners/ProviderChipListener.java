/*
 * Maps the checked provider chip to an app package name through the activity. If that package is
 * not installed, it asks the activity to open its store page. If the package is present, nothing
 * else happens here.
 */
package app.ui.listeners;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.AEPSActivity;

import app.network.AppHelper;

public final class ProviderChipListener implements ChipGroup.OnCheckedChangeListener {
    public final AEPSActivity activity;

    public ProviderChipListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        int position = AEPSActivity.ZERO;
        String pkg = AEPSActivity.getRdServicePackage(checkedId);
        if (!AppHelper.isPackageInstalled(activity, pkg)) {
            activity.openPlayStore(pkg);
        }
    }
}
