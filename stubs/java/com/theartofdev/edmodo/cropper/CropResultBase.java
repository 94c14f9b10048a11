package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stands in for Android Image Cropper's CropImageView.CropResult: the file of the cropped image,
 * or the error that stopped the crop.
 */
public class CropResultBase {
    public Uri uri;
    public Exception error;
}
