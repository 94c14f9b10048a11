/*
 * Wraps a view's existing click listener so that each click runs that listener and then records
 * the click. The clicked view and its root are held weakly. logClick builds a text and a path id
 * for the clicked view and skips views that ClickHistory reports as handled. It then hands a JSON
 * record with the view description and the screen name to a background SetTopBoxItem task.
 * CrashGuard is checked before the work starts and receives any Throwable.
 */
package app.events;

import app.tasks.SetTopBoxItem;

import app.strings.TextUtil;

import app.hierarchy.ViewTree;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import app.threads.ThreadUtil;

import app.history.ClickHistory;

import app.safety.CrashGuard;

import org.json.JSONObject;

public final class ViewClickLogger implements View.OnClickListener {
    public static final HashSet seenEvents = new HashSet<>();
    /**
     * The listener that was on the view when this wrapper was built; when it is null, only logging
     * runs.
     */
    public final View.OnClickListener originalListener;
    /**
     * Weak references keep the wrapper from holding either view alive; once either view is
     * collected, logClick records nothing.
     */
    public final WeakReference<View> rootViewRef;
    public final WeakReference<View> clickedViewRef;
    public final String screenName;

    public ViewClickLogger(View clickedView, View rootView, String activityName) {
        this.originalListener = ViewTree.getExistingClickListener(clickedView);
        this.rootViewRef = new WeakReference<>(rootView);
        this.clickedViewRef = new WeakReference<>(clickedView);
        // The name is lower-cased first, so the lower-case "activity" given to TextUtil.replace is
        // compared against a lower-case name.
        String lowerCase = activityName.toLowerCase();
        this.screenName = TextUtil.replace(lowerCase, "activity", "");
    }

    public final void logClick() {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            View rootView = this.rootViewRef.get();
            View clickedView = this.clickedViewRef.get();
            if (rootView != null && clickedView != null) {
                try {
                    String buttonText = ClickListener.getTextOfView(clickedView);
                    String pathId = PathIds.getPathId(clickedView, buttonText);
                    // A view with no path id, or a path id and text pair that ClickHistory already
                    // handled, ends logging with nothing sent.
                    if (pathId == null) {
                        return;
                    }
                    if (ClickHistory.isHandled(pathId, buttonText)) {
                        return;
                    }
                    JSONObject viewData = new JSONObject();
                    viewData.put("view", ClickListener.describeView(rootView, clickedView));
                    viewData.put("screenname", this.screenName);
                    if (CrashGuard.isCrashing(this)) {
                        return;
                    }
                    try {
                        ThreadUtil.runInBackground(new SetTopBoxItem(viewData, buttonText, this, pathId, 1));
                        return;
                    } catch (Throwable e) {
                        CrashGuard.handle(this, e);
                        return;
                    }
                } catch (Exception e) {
                    // Failures while reading text, building the path id or putting JSON values end
                    // logging silently, unlike scheduling failures, which go to CrashGuard.
                    return;
                }
            }
        } catch (Throwable e) {
            CrashGuard.handle(this, e);
        }
    }

    @Override
    public final void onClick(View view) {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            View.OnClickListener onClickListener = this.originalListener;
            // The app's own listener runs before logging; if it throws, the outer catch passes the
            // error to CrashGuard and logClick is skipped for that click.
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            logClick();
        } catch (Throwable e) {
            CrashGuard.handle(this, e);
        }
    }
}
