package app.actionbar;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.menu.k_2;
import androidx.appcompat.view.menu.o_2;

import app.themes.ThemedContextWrapper;

/**
 * Mutable holder for one panel's views, menu and flags. It has no logic, so owners must keep the
 * flags consistent themselves.
 */
public final class PanelState {
    public OutsideTouchFrameLayout decorPanel;

    public View shownPanelView;

    public o_2 menu;

    public View createdPanelView;

    public Bundle frozenMenuState;

    public k_2 listMenuPresenter;

    public ThemedContextWrapper themedContext;

    public int gravity;

    public int windowAnimations;

    public int featureId;

    public int backgroundResId;

    public boolean isOpen;

    public boolean isPrepared;

    public boolean isHandled;

    public boolean refreshMenuContent;

    public boolean wasLastOpen;
}
