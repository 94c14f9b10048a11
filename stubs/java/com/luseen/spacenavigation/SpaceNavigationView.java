/*
 * The bar is built once, on the first attach, from whatever spaceItems holds then; tabs are
 * equal-weight columns around the centre button. The selected index is only read from
 * savedInstanceState, under CURRENT_ITEM_KEY; nothing here writes it back.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for SpaceNavigationView (com.luseen.spacenavigation): a bottom bar of tabs, split in
 * two halves around a round centre button. The tabs are laid out when the bar is first attached;
 * the selected one is drawn in the active colour. Selection from code (changeCurrentItem) does not
 * call the listener; a tap does.
 */
public class SpaceNavigationView extends LinearLayout {
    private static final String CURRENT_ITEM_KEY = "currentItem";
    private static final int ACTIVE_COLOR = Color.parseColor("#1565C0");
    private static final int INACTIVE_COLOR = Color.parseColor("#757575");

    /** The activity's saved state, read for the selected tab when the bar is laid out. */
    public Bundle savedInstanceState;
    public final List<SpaceItem> spaceItems = new ArrayList<>();
    public TabSelectionListener spaceOnClickListener;
    /** When set, a centre click also leaves no tab selected. */
    public boolean centreButtonSelectable;
    private final List<LinearLayout> itemViews = new ArrayList<>();
    private int currentSelectedItem;
    private boolean laidOut;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setSpaceOnClickListener(TabSelectionListener spaceOnClickListener) {
        this.spaceOnClickListener = spaceOnClickListener;
    }

    /** Selects the tab at index (-1 selects none) without telling the listener. */
    public void changeCurrentItem(int index) {
        currentSelectedItem = index;
        for (int i = 0; i < itemViews.size(); i++) {
            int color = i == index ? ACTIVE_COLOR : INACTIVE_COLOR;
            ((ImageView) itemViews.get(i).getChildAt(0)).setColorFilter(color);
            ((TextView) itemViews.get(i).getChildAt(1)).setTextColor(color);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!laidOut) {
            laidOut = true;
            layoutItems();
        }
    }

    private void layoutItems() {
        // The left half gets the extra tab: with 4 items half is 2, giving tabs 0 and 1, the
        // centre button, then tabs 2 and 3; with 3 items half is also 2, so only tab 2 follows the
        // centre.
        int half = (spaceItems.size() + 1) / 2;
        for (int i = 0; i < spaceItems.size(); i++) {
            if (i == half) {
                addView(createCentreButton());
            }
            addView(createItemView(i, spaceItems.get(i)));
        }
        if (spaceItems.size() <= 1) {
            addView(createCentreButton());
        }
        changeCurrentItem(savedInstanceState != null ? savedInstanceState.getInt(CURRENT_ITEM_KEY, 0) : 0);
    }

    private LinearLayout createItemView(int index, SpaceItem item) {
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        itemView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.itemIcon);
        itemView.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.itemName);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        itemView.addView(title);
        itemView.setOnClickListener(v -> {
            changeCurrentItem(index);
            if (spaceOnClickListener != null) {
                spaceOnClickListener.selectNavItem(index);
            }
        });
        itemViews.add(itemView);
        return itemView;
    }

    private ImageView createCentreButton() {
        ImageView centre = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ACTIVE_COLOR);
        centre.setBackground(circle);
        centre.setImageResource(android.R.drawable.ic_input_add);
        centre.setColorFilter(Color.WHITE);
        centre.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = new LayoutParams(dp(56), dp(56));
        params.setMargins(dp(8), 0, dp(8), 0);
        centre.setLayoutParams(params);
        centre.setOnClickListener(v -> {
            if (spaceOnClickListener != null) {
                spaceOnClickListener.onCentreButtonClick();
            }
            if (centreButtonSelectable) {
                changeCurrentItem(-1);
            }
        });
        return centre;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
