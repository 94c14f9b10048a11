/*
 * Keeps the onboarding controls in step with the pager. On the last page Skip is hidden and the
 * next button gets its final label. On any other page Skip shows again, with the label that
 * StartClickListener reads to decide whether to advance.
 */
package app.text2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fennotro.StartActivity;

import java.util.ArrayList;

/**
 * Updates the Skip/Done controls as the user swipes through the onboarding pages.
 */
public final class StartPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StartActivity activity;
    public final ArrayList pages;

    public StartPageChangeListener(StartActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // With three pages only position 2 matches; an empty list gives -1, so no position ever
        // matches.
        if (position == (pages.size() - 1)) {
            activity.skipButton.setVisibility(View.GONE);
            activity.nextButton.setText(2132017490);
        } else {
            activity.skipButton.setVisibility(View.VISIBLE);
            activity.nextButton.setText(2132017864);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
