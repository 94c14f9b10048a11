/*
 * A floating action button the user can drag inside its parent view, which snaps toward an edge
 * when released and shows its content description as a toast on long press. The constructor
 * registers the button as its own touch and long-click listener. ACTION_DOWN stores the touch
 * point and the view-to-finger offset in fields that ACTION_MOVE and ACTION_UP then read, so a
 * drag only behaves correctly when it starts with a down event.
 */
package com.fennotro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener, View.OnLongClickListener {

    public CoordinatorLayout coordinatorLayout;
    public float offsetX;
    public float offsetY;
    public float touchDownX;
    public float touchDownY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Without a description the long click is not consumed and no toast appears.
        CharSequence description = getContentDescription();
        if(TextUtils.isEmpty(description)) {
            return false;
        }
        String contentDescription = description.toString();

        final int[] screenPos = new int[2];
        final Rect displayFrame = new Rect();
        v.getLocationOnScreen(screenPos);
        v.getWindowVisibleDisplayFrame(displayFrame);

        final Context context = v.getContext();
        final int width = v.getWidth();
        final int height = v.getHeight();
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 48 density-independent pixels in pixels, e.g. 96 at density 2; a button whose top is
        // closer than this to the screen top gets its toast below it instead of above.
        final int statusBarHeight = (int) (context.getResources().getDisplayMetrics().density * 48);

        Toast cheatSheet = Toast.makeText(context, contentDescription, Toast.LENGTH_SHORT);
        // With CENTER_HORIZONTAL the x offset counts from screen centre, so button centre minus
        // half the screen width centres the toast over the button: screen 1080, button at 900 and
        // 100 wide gives 950-540=410.
        if (screenPos[1] < statusBarHeight) {
            // Show below
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    ((screenPos[0] + width / 2) - screenWidth / 2), height + screenPos[1] - displayFrame.top);
            cheatSheet.show();
        } else {
            // Show above
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    ((screenPos[0] + width / 2) - screenWidth / 2), screenPos[1] - displayFrame.top - statusBarHeight);
            cheatSheet.show();
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float margin = 15f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("MovableFAB", "ACTION_DOWN");
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // Keeps the finger-to-view offset so later moves preserve the grab point instead
                // of jumping the view's corner to the finger.
                offsetX = v.getX() - touchDownX;
                offsetY = v.getY() - touchDownY;
                // Consuming the down event keeps the following MOVE and UP events coming to this
                // listener.
                return true;

            case MotionEvent.ACTION_MOVE:
                int viewWidth = v.getWidth();
                int viewHeight = v.getHeight();
                View viewParent = (View) v.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                // Raw screen position plus the stored offset gives the new position, which the
                // next lines clamp to 0..parentWidth-viewWidth, e.g. 0 to 850 for a 1000-wide
                // parent and a 150-wide button; the zero-duration animation then places it at
                // once.
                float newX = event.getRawX() + offsetX;
                newX = Math.max(0f, newX); // Don't allow the FAB past the left hand side of the parent
                newX = Math.min(parentWidth - viewWidth, newX); // Don't allow the FAB past the right hand side of the parent
                float newY = event.getRawY() + offsetY;
                newY = Math.max(0f, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(parentHeight - viewHeight, newY); // Don't allow the FAB past the bottom of the parent
                v.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;
            case MotionEvent.ACTION_UP:

                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - touchDownX;
                float upDY = upRawY - touchDownY;

                // A short movement counts as a click
                if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10 && performClick()) {

                    return true;
                }

                View parentView = (View) v.getParent();

                // Snap the button towards the nearest edge of the parent
                float finalX;
                float finalY;
                // These distances choose the snap direction: x 100 in a parent spanning 0..1000
                // and y 1500 in 0..2000 give 100 and 500, so the else branch snaps sideways.
                float shortestDistanceX = Math.min((v.getX() - parentView.getLeft()), (parentView.getRight() - v.getX()));
                float shortestDistanceY = Math.min((v.getY() - parentView.getTop()), (parentView.getBottom() - v.getY()));

                // Farther from the sides than from top or bottom: move to the top or bottom by
                // which half the view is in, keeping x but pulling it inside margin of a side.
                if (shortestDistanceX > shortestDistanceY) {
                    finalX = v.getX();

                    if (v.getY() > (parentView.getHeight() / 2)) {
                        finalY = Math.min((parentView.getHeight() - v.getHeight()), parentView.getBottom() - v.getHeight()) - margin;
                    } else {
                        finalY = Math.max(0, parentView.getTop()) + margin;
                    }

                    if (v.getX() + parentView.getLeft() < margin) {
                        finalX = margin + parentView.getLeft();
                    }
                    if (parentView.getRight() - v.getX() - v.getWidth() < margin) {
                        finalX = parentView.getRight() - v.getWidth() - margin;
                    }
                    v.animate()
                            .x(finalX)
                            .y(finalY)
                            .setDuration(400)
                            .start();
                    Log.d("MovableFAB", "ACTION_UP");
                } else {
                    // Snap to the left or right by which half the view is in, keeping y but pulled
                    // inside margin of top or bottom; in the example above x 100 is in the left
                    // half, so finalX is min(1000-150, 0)+15 = 15.
                    finalY = v.getY();
                    if (v.getX() > (parentView.getWidth() / 2)) {
                        finalX = Math.max(0, parentView.getRight() - v.getWidth()) - margin;
                    } else {
                        finalX = Math.min((parentView.getWidth() - v.getWidth()), parentView.getLeft()) + margin;
                    }

                    if (v.getY() + parentView.getTop() < margin) {
                        finalY = margin + parentView.getTop();
                    }
                    if (parentView.getBottom() - v.getY() - v.getHeight() < margin) {
                        finalY = parentView.getBottom() - v.getHeight() - margin;
                    }
                    v.animate()
                            .x(finalX)
                            .y(finalY)
                            .setDuration(400)
                            .start();
                    Log.d("MovableFAB", "ACTION_UP");
                }
                // After snapping the method returns false, leaving the up event unconsumed.
                break;
            default:
                // Other actions, such as cancel, go to the button's own touch handling.
                return super.onTouchEvent(event);
        }
        return false;
    }
}
