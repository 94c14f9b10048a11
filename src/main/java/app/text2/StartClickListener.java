/*
 * Handles the onboarding buttons. Kind 0 goes straight to LoginActivity; any other kind either
 * advances the pager or, on the last page, goes to login. Both exits call finish() on the
 * onboarding screen.
 */
package app.text2;

import android.content.Intent;
import android.view.View;

import com.fennotro.LoginActivity;
import com.fennotro.StartActivity;

/**
 * Handles the onboarding screen's Skip and Next/Done buttons.
 */
public final class StartClickListener implements View.OnClickListener {
    public final int kind;
    public final StartActivity activity;

    public StartClickListener(StartActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        default:
            // The button label signals the page state. StartPageChangeListener sets it to this
            // resource on every page but the last, so a mismatch means the final page is showing.
            if (activity.nextButton.getText().toString().equals(activity.getResources().getString(2132017864))) {
                int currentPage = activity.viewPager.getCurrentItem();
                activity.viewPager.setCurrentItem(currentPage + 1);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
            break;
        case 0:
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            break;
    }
    }
}
