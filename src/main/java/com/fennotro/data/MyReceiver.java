/*
 * Reads the component picked from a chooser out of a broadcast's extras and publishes its app
 * label and icon through AddMoney's static fields.
 */
package com.fennotro.data;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennotro.home.add_money.AddMoney;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class MyReceiver extends BroadcastReceiver {
    // Remembers the label and icon of the app chosen from the chooser
    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Objects.requireNonNull(extras);
            Set<String> keys = extras.keySet();
            Iterator<String> iterator = keys.iterator();
            // Every extra is treated as a ComponentName. An extra of another type throws a
            // ClassCastException that the catch skips, and when several extras qualify, the last
            // one wins.
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    ComponentName componentInfo = (ComponentName) intent.getExtras().get(key);
                    PackageManager pm = context.getPackageManager();
                    // Throws NameNotFoundException for a package that is not installed or not
                    // visible to this app, leaving the earlier label and icon in place.
                    ApplicationInfo _appInfo = pm.getApplicationInfo(componentInfo.getPackageName(), PackageManager.GET_META_DATA);
                    AddMoney.upiAppName = (String) pm.getApplicationLabel(_appInfo);

                    AddMoney.upiAppDrawable = pm.getApplicationIcon(_appInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
