/*
 * Parcels only the cropped file's uri and the error, whereas the library's result also carries the
 * original uri, crop points, rectangles, rotation and sample size.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Android Image Cropper's CropImage.ActivityResult: the crop result as the crop
 * screen returns it, under the extra CROP_IMAGE_EXTRA_RESULT.
 */
public class CropResult extends CropResultBase implements Parcelable {
    CropResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }

    protected CropResult(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        error = (Exception) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
        @Override
        public CropResult createFromParcel(Parcel in) {
            return new CropResult(in);
        }

        @Override
        public CropResult[] newArray(int size) {
            return new CropResult[size];
        }
    };
}
