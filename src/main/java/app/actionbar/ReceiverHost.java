/*
 * Keeps one PanelState per feature id in an array that grows on demand, resets panels when they
 * close, and turns a released back key into closing panel 0. context must be set before a shown
 * panel is closed.
 */
package app.actionbar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * The window host of the action bar's panels: it keeps the panels by feature id, closes them and
 * sees the key events of their frames first.
 */
public class ReceiverHost {
    public Context context;
    public PanelState[] panels = new PanelState[0];

    /**
     * The panel of a feature id, made on first use.
     */
    public PanelState getPanelState(int featureId) {
        // The array grows to exactly featureId + 1 and keeps the old panels: asking for id 3 at
        // length 1 gives length 4 with slot 0 intact. A negative id throws.
        if (panels.length <= featureId) {
            PanelState[] grown = new PanelState[featureId + 1];
            System.arraycopy(panels, 0, grown, 0, panels.length);
            panels = grown;
        }
        if (panels[featureId] == null) {
            PanelState panel = new PanelState();
            panel.featureId = featureId;
            panels[featureId] = panel;
        }
        return panels[featureId];
    }

    /**
     * Takes an open panel's frame off the window and marks the panel closed, so that it is
     * prepared again before it next opens.
     */
    public void closePanel(PanelState panel, boolean doCallback) {
        // The frame is removed only if the panel was open and has one; the state reset below runs
        // either way.
        if (panel.isOpen && panel.decorPanel != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(panel.decorPanel);
        }
        panel.isPrepared = false;
        panel.isHandled = false;
        panel.isOpen = false;
        panel.shownPanelView = null;
        panel.refreshMenuContent = true;
    }

    /**
     * Back closes the open options panel; other keys are left to the frame.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back acts; the key-down returns false. Looking up panel 0 creates it
        // when it is absent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PanelState panel = getPanelState(0);
            if (panel.isOpen) {
                closePanel(panel, true);
                return true;
            }
        }
        return false;
    }
}
