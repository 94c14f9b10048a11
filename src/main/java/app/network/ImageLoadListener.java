/*
 * Glide request listener for one RecordViewHolder row. When the image arrives, it places the
 * drawable into the row's icon itself and hands the bitmap to a PaletteBuilder. The palette result
 * goes to an ActionHandler built with this listener.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.palette.PaletteBuilder;
import app.text2.ActionHandler;

public final class ImageLoadListener implements RequestListener {
    public final ServiceListAdapter host;
    public final RecordViewHolder holder;
    public final int position;

    public ImageLoadListener(ServiceListAdapter host, RecordViewHolder holder, int position) {
        this.host = host;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide go on handling the failure on the target as it normally does.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable imageDrawable = (Drawable) resource;
        RecordViewHolder holder = this.holder;
        holder.iconView.setImageDrawable(imageDrawable);
        // The drawable just set is read back as a BitmapDrawable so its bitmap can feed the
        // palette.
        Bitmap bitmap = ((BitmapDrawable) holder.iconView.getDrawable()).getBitmap();
        new PaletteBuilder(bitmap).generate(new ActionHandler(this, 8));
        // Returning true tells Glide the resource is already handled, so Glide does not set it on
        // the target again.
        return true;
    }
}
