/*
 * When a chip is checked, maps the checked id to a package name through
 * AEPSLogin.devicePackageName. If that package is not installed, it opens the store page for it.
 */
package app.ui.listeners;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.AEPSLogin;

import app.network.AppHelper;

public final class AepsLoginChipListener implements ChipGroup.OnCheckedChangeListener {
    public final AEPSLogin activity;

    public AepsLoginChipListener(AEPSLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int id) {
        String packageName = AEPSLogin.devicePackageName(id);
        if (!AppHelper.isPackageInstalled(activity, packageName)) {
            activity.openPlayStore(packageName);
        }
    }
}
