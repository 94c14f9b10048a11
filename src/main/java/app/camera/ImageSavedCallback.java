/*
 * Bridges the camera library's file callback to returnPhotoResult: onFileReady forwards the saved
 * file unchanged.
 */
package app.camera;

import java.io.File;

import com.otaliastudios.cameraview.FileCallback;

/**
 * Gets the file a taken photo was saved to; it serves as the camera's file callback.
 */
public interface ImageSavedCallback extends FileCallback {
    void returnPhotoResult(File imageFile);

    @Override
    default void onFileReady(File file) {
        returnPhotoResult(file);
    }
}
