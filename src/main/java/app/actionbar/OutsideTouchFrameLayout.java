/*
 * Content frame for a panel that offers each key event to its ReceiverHost first. It closes the
 * host's panel 0 when a touch begins outside its bounds, and otherwise keeps ContentFrameLayout's
 * normal handling.
 */
package app.actionbar;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

public final class OutsideTouchFrameLayout extends ContentFrameLayout {
    public final ReceiverHost owner;

    public OutsideTouchFrameLayout(ReceiverHost receiverHost, ContextThemeWrapper themedContext) {
        super(themedContext, null);
        this.owner = receiverHost;
    }

    @Override // android.view.ViewGroup, android.view.ViewParent
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The layout's own dispatch runs only when the owner returns false.
        return this.owner.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only the action value 0, which MotionEvent defines as ACTION_DOWN, is tested; moves and
        // ups go straight to the superclass.
        if (motionEvent.getAction() == 0) {
            int x6 = (int) motionEvent.getX();
            int y6 = (int) motionEvent.getY();
            // There is a 5-pixel slack on each side. With width 200, x of -5 or 205 still counts
            // as inside, while -6 or 206 closes the panel.
            if (x6 < -5 || y6 < -5 || x6 > getWidth() + 5 || y6 > getHeight() + 5) {
                ReceiverHost receiverHost = this.owner;
                receiverHost.closePanel(receiverHost.getPanelState(0), true);
                // Returning true intercepts the down event, so child views do not receive that
                // touch.
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        // Resolves the resource through AppCompatResources with this view's context.
        setBackgroundDrawable(AppCompatResources.getDrawable(getContext(), i));
    }
}
