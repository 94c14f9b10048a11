/*
 * Holds a target and a payload until the runnable runs, then hands the image response to the
 * target.
 */
package androidx.appcompat.widget;

import com.android.volley.toolbox.ImageLoader;

import app.actionbar.ToolbarMenuCallback;

/**
 * A runnable posted to run later on the view's thread; kind picks what it runs. Kind 13 delivers
 * an image response to its listener again, now as not immediate.
 */
public final class DeferredImageResponse implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredImageResponse(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * run ignores kind and always casts, so target must be a ToolbarMenuCallback and payload an
     * ImageContainer; false marks the response as not immediate.
     */
    @Override
    public final void run() {
        ((ToolbarMenuCallback) target).onResponse((ImageLoader.ImageContainer) payload, false);
    }
}
