/*
 * Adapts the camera's file callback to a single method that implementers write.
 */
package images;

import java.io.File;

import com.otaliastudios.cameraview.FileCallback;

/**
 * Gets the file a taken photo was saved to; it serves as the camera's file callback.
 */
public interface ImageSaveListener extends FileCallback {
    void onImageSaved(File file);

    @Override
    default void onFileReady(File file) {
        // Forwards the camera's onFileReady call, so an implementer writes only onImageSaved.
        onImageSaved(file);
    }
}
