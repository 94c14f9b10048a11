package com.luseen.spacenavigation;

/**
 * Stands in for SpaceNavigationView's SpaceItem: the title and icon of one tab.
 */
public class SpaceItem {
    final String itemName;
    final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }
}
