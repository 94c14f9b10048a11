/*
 * Switch listener in a shortcut settings list. Turning a service's switch on asks the launcher to
 * pin a home-screen shortcut for that service. The shortcut uses the row's current icon drawn into
 * a bitmap and the service name as its label. Its intent goes to MainActivity and carries
 * shortcutType 6 and the service id. Turning the switch off does nothing here, and below API 26
 * nothing is requested.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fennotro.MainActivity;
import com.fennotro.settings.AppShortcuts;

import app.network.NotificationHelper;
import app.network.ServiceStatus;
import app.home.listeners.ShortcutFactory;
import app.text2.MultiTypeListAdapter;

public final class ServiceShortcutListener implements CompoundButton.OnCheckedChangeListener {
    public final ServiceStatus item;
    public final ImageView icon;
    public final MultiTypeListAdapter owner;

    public ServiceShortcutListener(MultiTypeListAdapter owner, ServiceStatus item, ImageView icon) {
        this.owner = owner;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppShortcuts shortcuts = (AppShortcuts) this.owner.host;
            try {
                // Render the service icon into a bitmap for the shortcut
                Drawable drawable = this.icon.getDrawable();
                // The bitmap takes the drawable's intrinsic size. A drawable that reports no size
                // (-1) or a null drawable throws here, and the catch below absorbs it.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Bounds are set to the whole canvas so the drawable scales to fill the bitmap;
                // otherwise it would draw with whatever bounds it already had.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // ShortcutManager pinning requires API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    ShortcutManager shortcutManager = shortcuts.getSystemService(ShortcutManager.class);
                    NotificationHelper.noOp();
                    // The shortcut id is "service_" plus the service id, so enabling the same
                    // service again uses the same id.
                    ShortcutInfo info = ShortcutFactory.buildShortcut(shortcuts, "service_" + this.item.serviceId)
                            .setShortLabel(this.item.serviceName)
                            .setIcon(Icon.createWithBitmap(bitmap))
                            .setIntent(new Intent(shortcuts, MainActivity.class).addFlags(268468224)
                            .setAction("android.intent.action.VIEW").putExtra("shortcutType", 6)
                            .putExtra("serviceID", this.item.serviceId)).build();
                    // The launcher sends this broadcast once the pin succeeds. setPackage limits
                    // delivery to this app.
                    Intent intent = new Intent("general.intent.action.SHORTCUT_ADDED_1");
                    intent.setPackage(shortcuts.getPackageName());
                    // FLAG_IMMUTABLE is required for PendingIntents on API 31 and above. The
                    // IntentSender built from it is the callback the launcher fires.
                    NotificationHelper.requestPinShortcut(shortcutManager, info,
                            PendingIntent.getBroadcast(shortcuts, 0, intent, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                }
            } catch (Exception e) {
                // Any failure while building or requesting the shortcut is only printed, so the
                // switch stays on with no shortcut created.
                e.printStackTrace();
            }
        }
    }
}
