/*
 * Declares the action-bar contract that ToolbarActionBar fulfils. Title, subtitle, logo, icon,
 * display options, menu visibility and shortcut handling are abstract. Overflow, invalidation,
 * key-up and action-mode hooks have inert defaults that a subclass may override.
 */
package app.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.view.ActionMode;

public abstract class ActionBar {
    /**
     * Default reports that nothing was scheduled; ToolbarActionBar overrides it to post its menu
     * refresh.
     */
    public boolean postInvalidate() {
        return false;
    }

    public boolean hideOverflowMenu() {
        return false;
    }

    /**
     * Default does nothing, so there is no pending refresh to cancel unless a subclass posts one.
     */
    public void cancelMenuUpdate() {
    }

    public abstract boolean collapseActionView();

    public abstract void dispatchMenuVisibilityChanged(boolean visible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public abstract CharSequence getTitle();

    public abstract void onDestroyed();

    public abstract boolean performShortcut(int keyCode, KeyEvent event);

    public abstract void setBackgroundDrawable(ColorDrawable colorDrawable);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUp(boolean enabled);

    public abstract void hideTitle();

    public abstract void setLogo(int resId);

    public abstract void setIcon(DrawerArrowDrawable icon);

    public abstract void setCustomView();

    public abstract void setHomeAsUpIndicator();

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setSubtitle(String sub);

    public abstract void setTitleResource(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setWindowTitle(CharSequence title);

    /**
     * Default leaves the key event unhandled by returning false.
     */
    public boolean onKeyUp(KeyEvent event) {
        return false;
    }

    public boolean showOverflowMenu() {
        return false;
    }

    /**
     * Default starts no action mode, so a caller gets null unless a subclass overrides it.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }
}
