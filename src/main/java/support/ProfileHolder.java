/*
 * Relays a font fetch outcome to a FontRequestCallback, always through the given handler, so the
 * callback runs on that handler's thread rather than the caller's.
 */
package support;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

import app.work.FontResult;

/**
 * Hands the outcome of a font request to the caller's callback, on the caller's handler.
 */
public final class ProfileHolder {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public ProfileHolder(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void onResult(FontResult result) {
        // Only a result of 0 delivers the typeface; any other value is passed on unchanged as the
        // failure reason.
        if (result.result == 0) {
            this.handler.post(() -> this.callback.onTypefaceRetrieved(result.typeface));
        } else {
            this.handler.post(() -> this.callback.onTypefaceRequestFailed(result.result));
        }
    }
}
