/*
 * Glide request listener that puts a loaded image into one of four image views on the EditMember
 * screen, or shows the matching upload layout when loading fails. The mode chosen at construction
 * picks the slot: 0 is aadhaarImg, 1 is aadhaarBackImg, 2 is panImg and anything else is photoImg.
 * The upload layouts follow the same mapping.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennotro.settings.EditMember;

public final class ImageLoadListener implements RequestListener {
    public final int mode;

    public final EditMember member;

    public ImageLoadListener(EditMember member, int mode) {
        this.mode = mode;
        this.member = member;
    }

    /**
     * Sets the drawable directly and returns true. Glide takes that as the resource being handled,
     * so it does not also set it on the target.
     */
    public final boolean applyImage(Drawable resource) {
        switch (this.mode) {
            case 0:
                this.member.aadhaarImg.setImageDrawable(resource);
                return true;
            case 1:
                this.member.aadhaarBackImg.setImageDrawable(resource);
                return true;
            case 2:
                this.member.panImg.setImageDrawable(resource);
                return true;
            default:
                this.member.photoImg.setImageDrawable(resource);
                return true;
        }
    }

    /**
     * Returns false in every mode, so Glide still runs its own failure handling for the target
     * after the upload layout is made visible.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        switch (this.mode) {
            case 0:
                this.member.aadhaarUploadLayout.setVisibility(View.VISIBLE);
                return false;
            case 1:
                this.member.aadhaarBackUploadLayout.setVisibility(View.VISIBLE);
                return false;
            case 2:
                this.member.panUploadLayout.setVisibility(View.VISIBLE);
                return false;
            default:
                this.member.photoUploadLayout.setVisibility(View.VISIBLE);
                return false;
        }
    }

    /**
     * All branches do the same thing. The cast assumes the request loaded a Drawable, and any
     * other resource type throws ClassCastException.
     */
    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (this.mode) {
            case 0:
                return applyImage((Drawable) resource);
            case 1:
                return applyImage((Drawable) resource);
            case 2:
                return applyImage((Drawable) resource);
            default:
                return applyImage((Drawable) resource);
        }
    }
}
