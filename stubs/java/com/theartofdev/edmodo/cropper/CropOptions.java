package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Android Image Cropper's CropImageOptions: whether the crop frame keeps its
 * starting shape, and the size the cropped image is scaled down to fit inside (0 = as cropped).
 */
public class CropOptions implements Parcelable {
    /**
     * Here a fixed ratio keeps the frame's starting shape; the library fixes it at
     * aspectRatioX:aspectRatioY, 1:1 by default.
     */
    public boolean fixAspectRatio;
    public int cropWidth;
    public int cropHeight;

    public CropOptions() {
    }

    protected CropOptions(Parcel in) {
        fixAspectRatio = in.readByte() != 0;
        cropWidth = in.readInt();
        cropHeight = in.readInt();
    }

    /** Throws IllegalArgumentException for a negative output size. */
    public void validate() {
        if (cropWidth < 0 || cropHeight < 0) {
            throw new IllegalArgumentException("Cannot set a negative output size");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
