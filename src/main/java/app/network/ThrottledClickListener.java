/*
 * Click listener that ignores clicks arriving too soon after the last accepted one; both fields
 * must be set before the first click.
 */
package app.network;

import android.os.Handler;
import android.view.View;

import helpers.ViewHelper;

public final class ThrottledClickListener implements View.OnClickListener {
    public View.OnClickListener delegate;

    public ViewHelper throttle;

    public final void handleClick(View view) {
        final ViewHelper helper = throttle;
        // A pending message 0 on the helper's handler marks the quiet period, and clicks during it
        // are dropped.
        final boolean hasPendingClick = ((((Handler) helper.handler).hasMessages(0)));
        if(!hasPendingClick) {
            final View.OnClickListener click = delegate;
            if(click != null) {
                click.onClick(view);
            }
            // The message is queued after the delegate returns, so the delay runs from the end of
            // the handled click.
            final ViewHelper throttleInstance = throttle;
            ((Handler) throttleInstance.handler).sendEmptyMessageDelayed(0, throttleInstance.delay);
        }
    }

    @Override public final void onClick(View view) {
        handleClick(view);
    }
}
