package app.listeners;

import app.actions.ActionCallback;
import app.actions.ActionHandler;

/**
 * Runs the callback, and both modes do exactly the same thing.
 */
public final class ActionListener implements ActionHandler {
    public final int mode;

    public ActionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void handle(ActionCallback callback) {
        switch (this.mode) {
            case 0:
                callback.execute();
                return;
            default:
                callback.execute();
                return;
        }
    }
}
