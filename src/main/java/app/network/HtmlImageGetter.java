package app.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.fennotro.R;

import imageload.ImageLoader;
import imageload.LoadRequest;

/**
 Image getter that loads the source of each <img> tag into a drawable
 */
public final class HtmlImageGetter
    implements Html.ImageGetter {

  public final TextView textView;
  public final Context context;

  /**
   * Construct the HtmlImageGetter which refreshes the given TextView once an image is loaded
   *
   * @param context used for the drawable resources
   */
  public HtmlImageGetter(Context context, TextView textView) {
    this.context = context;
    this.textView = textView;
  }

  /**
   * Returns an empty drawable at once and fills it when the load finishes, since Html asks for
   * images synchronously.
   */
  @Override public final Drawable getDrawable(String url) {
    final HtmlImageDrawable drawable = new HtmlImageDrawable(this);
    final LoadRequest loader = ImageLoader.get().load(url);
    loader.placeholderId = R.drawable.placeholder_image;
    loader.into(drawable);
    return drawable;
  }
}
