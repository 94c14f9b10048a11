/*
 * Drawable handed out for an HTML image that fills itself in once the image loader delivers a
 * bitmap. onBitmapLoaded wraps the bitmap and sizes both the inner drawable and this one to its
 * intrinsic size. It then resets the owner's TextView text so the view lays out again with the new
 * bounds. Until that happens, draw paints nothing.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import imageload.BitmapTarget;

/**
 Image drawable that is shown in the TextView
 */
public final class HtmlImageDrawable
    extends BitmapDrawable
    implements BitmapTarget {


  /**
   * Stays null until onBitmapLoaded runs, which is why draw checks it.
   */
  public Drawable drawable;

  public final HtmlImageGetter owner;

  public HtmlImageDrawable(HtmlImageGetter owner) {
    super();
    this.owner = owner;
  }

  @Override public final void onBitmapLoaded(Bitmap bitmap) {
    final HtmlImageGetter owner = this.owner;
    final Drawable drawable = new BitmapDrawable(owner.context.getResources(), bitmap);
    this.drawable = drawable;
    final int width = drawable.getIntrinsicWidth();
    final int height = drawable.getIntrinsicHeight();
    drawable.setBounds(0, 0, width, height);
    // The outer bounds must match as well, because the TextView reserves space from this
    // drawable's bounds and not from the inner one.
    setBounds(0, 0, width, height);
    // Call TextView to refresh drawable
    final TextView text = owner.textView;
    if (text != null) {
      // Setting the same text again makes the TextView measure its image spans afresh and pick up
      // the loaded size.
      text.setText(text.getText());
    }
  }

  @Override public final void onPrepare() {
  }

  @Override public final void draw(Canvas canvas) {
    if (drawable != null) {
      drawable.draw(canvas);
    }
  }


}
