/*
 * Sizes the cards of a GridLayout to equal widths once, after the first layout pass gives the grid
 * its real width.
 */
package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.fennotro.reports.TodaysSalesReport;

/**
 * Layout pass listener; kind 2 (the only one): once the sales report's grid has its width, every
 * card gets an equal share of a row (the width over the grid's column count), then the listener
 * removes itself.
 */
public final class GridCardWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object a;
    public final int b;

    public GridCardWidthListener(Object owner, int kind) {
        this.a = owner;
        this.b = kind;
    }

    @Override
    public final void onGlobalLayout() {
        GridLayout grid = ((TodaysSalesReport) a).reportGrid;
        // Removed first so that the layout passes set off by the new widths below do not run this
        // again.
        grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Guards against a zero or unset column count, which would divide by zero.
        int columns = Math.max(1, grid.getColumnCount());
        // Integer division drops the remainder. Example: width 1080, padding 16 on each side, 3
        // columns: 1048 / 3 gives 349 pixels per card.
        int width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / columns;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            params.width = width;
            card.setLayoutParams(params);
        }
    }
}
