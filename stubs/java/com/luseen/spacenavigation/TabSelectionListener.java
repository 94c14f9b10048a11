package com.luseen.spacenavigation;

/**
 * Stands in for SpaceNavigationView's click listener: told of a click on the centre button and
 * of the tab the user picked.
 */
public interface TabSelectionListener {
    void onCentreButtonClick();

    void selectNavItem(int index);
}
