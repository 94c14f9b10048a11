/*
 * Holds the handler through which connectivity messages reach the image loader's dispatcher.
 */
package app.images;

import android.os.Handler;

/**
 * The image loader's dispatcher: network and airplane-mode changes reach it as messages on its
 * handler (9 the active network info, 10 the airplane state).
 */
public class ImageDispatcher {
    public Handler handler;
}
