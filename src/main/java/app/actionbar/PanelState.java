/*
 * Plain mutable holder for one panel's views, menu, presenter, themed context, layout values and
 * open, prepared and handled flags. It has no behavior of its own; other code reads and writes its
 * public fields directly.
 */
package app.actionbar;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;

public final class PanelState {
    public OutsideTouchFrameLayout decorPanel;

    public View shownPanelView;

    public MenuBuilder menu;

    public View createdPanelView;

    public Bundle frozenMenuState;

    public ListMenuPresenter listMenuPresenter;

    public ContextThemeWrapper themedContext;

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
