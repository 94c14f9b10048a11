/*
 * Each instance serves one role. The caller chooses which interface it registers, and a must be
 * the object that role casts to, or the call fails with ClassCastException.
 */
package com.google.firebase.inappmessaging;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.google.android.material.navigation.NavigationBarView;

import app.network.AppHelper;

import navigation.NavController;

/**
 * Callbacks of the home screen, kind picks the role: 2 the bottom bar's item selection, which
 * shows that destination of the NavController in a; 28 the answer to the notification permission
 * request of the HomeActivity in a, where a refusal is only told to the user.
 */
public final class HomeActivityCallbacks implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback<Boolean> {
    public final Object a;
    public final int b;

    public HomeActivityCallbacks(Object a, int kind) {
        this.a = a;
        this.b = kind;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The result tells the bar whether to mark the tapped item as selected.
        return ((NavController) this.a).navigate(item.getItemId());
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (!granted) {
            HomeActivity activity = (HomeActivity) this.a;
            AppHelper.showStatusToast(activity, 3, activity.getResources().getString(R.string.permission_rejected));
        }
    }
}
