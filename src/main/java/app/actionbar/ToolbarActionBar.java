/*
 * Implements the action bar on a Toolbar by delegating almost every call to a ToolbarWidgetWrapper
 * built in the constructor. The window callback passed in receives menu events. getMenu installs
 * the menu presenter callbacks the first time it is called, and performShortcut relies on that.
 * Menu refreshes use one MainThreadTask that postInvalidate reposts for the next animation frame
 * and cancelMenuUpdate removes. Several overrides, such as setHomeButtonEnabled, setCustomView and
 * setShowHideAnimationEnabled, are empty.
 */
package app.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.activity.MainThreadTask;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import format.HtmlTagBuilder;
import app.network.VolleyHelper;
import download.BluetoothPrinterFinder;

public final class ToolbarActionBar extends ActionBar {
    /**
     * Owns every toolbar change; title, icon, display-option and menu calls all go through it.
     */
    public final ToolbarWidgetWrapper wrapper;
    public final UsbUtils titleUpdater;
    public final Window.Callback callback;
    public boolean hidden;
    /**
     * Set after the first getMenu call so the menu callbacks are installed only once.
     */
    public boolean menuCreated;
    /**
     * One runnable for menu refreshes; reusing the same instance lets removeCallbacks find and
     * drop a pending post.
     */
    public final MainThreadTask menuUpdater;
    public boolean menuVisible;
    public final ArrayList menuListeners;

    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, WindowCallbackWrapper callback) {
        ArrayList arrayList = new ArrayList();
        this.menuListeners = arrayList;
        this.menuUpdater = new MainThreadTask(this, 1);
        VolleyHelper onMenuItemClickListener = new VolleyHelper(this, 1);
        this.wrapper = new ToolbarWidgetWrapper(toolbar, false);
        // Throws NullPointerException for a null callback before it is stored or handed to the
        // wrapper.
        callback.getClass();
        this.callback = callback;
        this.wrapper.setWindowCallback(callback);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        // The window title applies only until setTitle or setTitleResource has run.
        this.wrapper.setWindowTitle(charSequence);
        this.titleUpdater = new UsbUtils(this, 1);
    }

    public final Menu getMenu() {
        if (!this.menuCreated) {
            ToolbarWidgetWrapper wrapper = this.wrapper;
            // ToolbarMenuCallback forwards submenu opens and menu closes to the window callback
            // with feature id 108.
            ToolbarMenuCallback toolbarMenuCallback = new ToolbarMenuCallback(this);
            BluetoothPrinterFinder helperAdapter =
                    new BluetoothPrinterFinder(this, 2);
            wrapper.setMenuCallbacks(toolbarMenuCallback, helperAdapter);
            this.menuCreated = true;
        }
        return this.wrapper.getMenu();
    }

    @Override
    public final boolean hideOverflowMenu() {
        return this.wrapper.hideOverflowMenu();
    }

    @Override
    public final void onDestroyed() {
    }

    @Override
    public final boolean collapseActionView() {
        if (this.wrapper.hasExpandedActionView()) {
            this.wrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public final void dispatchMenuVisibilityChanged(boolean visible) {
        // Stores the visibility only when it differs, so repeating the current value does nothing.
        if (visible != this.menuVisible) {
            this.menuVisible = visible;
            ArrayList listeners = this.menuListeners;
            int count = listeners.size();
            if (count > 0) {
                HtmlTagBuilder.checkListener(listeners.get(0));
                throw null;
            }
        }
    }

    @Override
    public final int getDisplayOptions() {
        return this.wrapper.getDisplayOptions();
    }

    @Override
    public final Context getThemedContext() {
        return this.wrapper.getContext();
    }

    @Override
    public final CharSequence getTitle() {
        return this.wrapper.getTitle();
    }

    @Override
    public final boolean onKeyUp(KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP; only then is the overflow menu shown, but true is
        // returned either way.
        if (keyEvent.getAction() == 1) {
            this.showOverflowMenu();
        }
        return true;
    }

    @Override
    public final boolean performShortcut(int keyCode, KeyEvent keyEvent) {
        Menu menu = this.getMenu();
        if (menu != null) {
            int deviceId;
            // A missing event uses device id -1, which is KeyCharacterMap.VIRTUAL_KEYBOARD.
            if (keyEvent != null) {
                deviceId = keyEvent.getDeviceId();
            } else {
                deviceId = -1;
            }

            KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(deviceId);
            int keyboardType = keyCharacterMap.getKeyboardType();

            int qwerty = 0;
            // Type 1 is KeyCharacterMap.NUMERIC; any other keyboard type turns qwerty mode on, so
            // shortcuts match alphabetic keys rather than numeric ones.
            if (keyboardType != 1) {
                qwerty = 1;
            }

            menu.setQwertyMode(qwerty != 0);
            return menu.performShortcut(keyCode, keyEvent, 0);
        } else {
            return false;
        }
    }

    @Override
    public final boolean postInvalidate() {
        // Removing before posting makes several calls within one frame collapse to a single run of
        // menuUpdater on the next animation frame.
        View toolbar = this.wrapper.getViewGroup();
        toolbar.removeCallbacks(this.menuUpdater);
        View a = this.wrapper.getViewGroup();
        MainThreadTask menuUpdater = this.menuUpdater;
        ViewCompat.postOnAnimation(a, menuUpdater);
        return true;
    }

    @Override
    public final boolean showOverflowMenu() {
        return this.wrapper.showOverflowMenu();
    }

    @Override
    public final void setBackgroundDrawable(ColorDrawable colorDrawable) {
        ToolbarWidgetWrapper wrapper = this.wrapper;
        wrapper.getClass();
        wrapper.setBackgroundDrawable(colorDrawable);
    }

    @Override
    public final void setHomeButtonEnabled(boolean enabled) {
    }

    @Override
    public final void cancelMenuUpdate() {
        wrapper.getViewGroup().removeCallbacks(menuUpdater);
    }

    @Override
    public final void setDisplayHomeAsUp(boolean enabled) {
        int option;
        if (enabled) {
            option = 4;
        } else {
            option = 0;
        }

        // -5 clears bit 4 (home-as-up) and keeps the other bits. Example: options 12 give 8 when
        // enabled is false and 12 when it is true.
        this.wrapper.setDisplayOptions(option | this.wrapper.getDisplayOptions() & -5);
    }

    @Override
    public final void hideTitle() {
        // Clears bit 8 only. Example: 12 gives 4, and later title setters then keep the title
        // without touching the toolbar.
        this.wrapper.setDisplayOptions(this.wrapper.getDisplayOptions() & -9);
    }

    @Override
    public final void setLogo(int n) {
        this.wrapper.setLogo(n);
    }

    @Override
    public final void setIcon(DrawerArrowDrawable icon) {
        // The icon shows only while bit 4 is set. A null icon falls back to the default navigation
        // icon, and with bit 4 clear the navigation icon is removed.
        this.wrapper.setNavigationIcon(icon);
    }

    @Override
    public final void setCustomView() {
    }

    @Override
    public final void setShowHideAnimationEnabled(boolean b) {
    }

    @Override
    public final void setSubtitle(String sub) {
        this.wrapper.setSubtitle(sub);
    }

    @Override
    public final void setTitleResource(int resId) {
        ToolbarWidgetWrapper wrapper = this.wrapper;
        CharSequence title = null;
        // A resource id of 0 sets a null title without looking up a resource.
        if (resId != 0) {
            title = wrapper.getContext()
                    .getText(resId);
        }

        // A set title makes later setWindowTitle calls no-ops.
        wrapper.setTitle(title);
    }

    @Override
    public final void setTitle(CharSequence title) {
        ToolbarWidgetWrapper wrapper = this.wrapper;
        // A set title makes later setWindowTitle calls no-ops.
        wrapper.setTitle(title);
    }

    @Override
    public final void setWindowTitle(CharSequence charSequence) {
        ToolbarWidgetWrapper wrapper = this.wrapper;
        wrapper.setWindowTitle(charSequence);
    }

    @Override
    public final void setHomeAsUpIndicator() {
        ToolbarWidgetWrapper wrapper = this.wrapper;
        wrapper.setNavigationIcon(2131231240);
    }
}
