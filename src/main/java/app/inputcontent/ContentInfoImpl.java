/*
 * Wraps the platform InputContentInfo built from keyboard-committed content. Callers read info
 * directly.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content committed by a keyboard (an image, a GIF): its content URI, description and optional
 * link, held in the platform form (Android 7.1 and later).
 */
public final class ContentInfoImpl {
    public final InputContentInfo info;

    public ContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        // InputContentInfo exists only from API 25, so this class must not be loaded on older
        // devices; there, ApiTask2 carries the same three values instead.
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
