/*
 * Glide request listener that puts a loaded operator logo onto one of three screens and then runs
 * palette extraction on it. The id chooses the screen: 0 casts the held activity to DTHActivity, 1
 * to MobilePrepaid, and any other value to Service. The id must therefore match the activity's
 * real class, or the cast throws. onResourceReady hands the drawable to onDrawableReady and
 * returns true. That tells Glide the resource was handled, so Glide does not set it on the target
 * itself.
 */
package app.home.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fennotro.home.DTHActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.Service;

import app.text2.ActionHandler;
import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;

import base.BaseActivity;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import app.palette.PaletteBuilder;

public final class LogoLoadListener implements RequestListener {

    public final int id;
    public final BaseActivity activity;

    public LogoLoadListener(BaseActivity baseActivity, int id) {
        this.id = id;
        this.activity = baseActivity;
    }

    /**
     * Sets the drawable on the chosen screen's operator image view. It then builds a
     * PaletteBuilder from the bitmap and passes it a handler bound to this listener, with a number
     * that differs per screen (9, 12 or 8).
     */
    public final boolean onDrawableReady(Drawable drawable) {
        switch (this.id) {
            case 0:
                DTHActivity dTHActivity = (DTHActivity) this.activity;
                dTHActivity.operatorImageView.setImageDrawable(drawable);
                // The bitmap is read back from the image view, so the loaded drawable must be a
                // BitmapDrawable; any other drawable type makes this cast throw.
                Bitmap bitmap = ((BitmapDrawable) dTHActivity.operatorImageView.getDrawable()).getBitmap();
                new PaletteBuilder(bitmap).generate(new ActionHandler(this, 9));
                return true;
            case 1:
                MobilePrepaid mobilePrepaid = (MobilePrepaid) this.activity;
                mobilePrepaid.operatorImage.setImageDrawable(drawable);
                Bitmap bitmap2 = ((BitmapDrawable) mobilePrepaid.operatorImage.getDrawable()).getBitmap();
                new PaletteBuilder(bitmap2).generate(new ViewActionHandler(this, 12));
                return true;
            default:
                Service service = (Service) this.activity;
                service.operatorImage.setImageDrawable(drawable);
                Bitmap bitmap3 = ((BitmapDrawable) service.operatorImage.getDrawable()).getBitmap();
                new PaletteBuilder(bitmap3).generate(new TaskDispatcher(this, 8));
                return true;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling, such as showing an error
        // drawable on the target.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (this.id) {
            case 0:
                onDrawableReady((Drawable) resource);
                return true;
            case 1:
                onDrawableReady((Drawable) resource);
                return true;
            default:
                onDrawableReady((Drawable) resource);
                return true;
        }
    }
}
