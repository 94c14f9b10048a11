/*
 * Creates ShortcutInfo builders bound to an activity context. The QR variant always uses the id
 * my_qr, and the other uses the caller's id; callers complete each builder.
 */
package app.home.listeners;

import android.content.pm.ShortcutInfo;

import com.fennotro.home.add_money.AllQR;
import com.fennotro.settings.AppShortcuts;

public abstract class ShortcutFactory {

    public static ShortcutInfo.Builder buildMyQrShortcut(AllQR activity) {
        return new ShortcutInfo.Builder(activity, "my_qr");
    }

    public static ShortcutInfo.Builder buildShortcut(AppShortcuts activity, String id) {
        return new ShortcutInfo.Builder(activity, id);
    }
}
