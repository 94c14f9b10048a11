/*
 * Handles main-looper messages by recycling the Glide resource carried in a message of kind 1.
 */
package app.recycle;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * Runs the recycling that ToolbarMenuCallback queued on the main looper: message 1 carries the
 * resource to recycle.
 */
public final class RecycleHandlerCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((Resource) message.obj).recycle();
            return true;
        }
        // Returning false lets the Handler's own handleMessage deal with every other message kind.
        return false;
    }
}
