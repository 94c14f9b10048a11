/*
 * Style whose images are held as fields and turned into bitmaps only when the builder applies the
 * style.
 */
package app.notify;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Big-picture notification style: icon is the picture shown when expanded, largeIcon the icon
 * that replaces the notification's large icon then, used only when expanded is set.
 */
public class PictureStyle extends NotificationCompat.BigPictureStyle {
    public IconCompat icon;
    public IconCompat largeIcon;
    public boolean expanded;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        // Both images are set before super.apply so the base style sees them. A null icon passes
        // null as the picture.
        bigPicture(icon == null ? null : icon.getBitmap());
        if (expanded) {
            bigLargeIcon(largeIcon == null ? null : largeIcon.getBitmap());
        }
        super.apply(builder);
    }
}
