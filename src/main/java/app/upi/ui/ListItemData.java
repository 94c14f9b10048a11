/*
 * Immutable row model for SelectableListAdapter: a code, a drawable resource for the icon, a
 * string resource for the title, and plain subtitle text.
 */
package app.upi.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class ListItemData {
    public final int code;
    public final int iconRes;
    public final int title;
    public final String subtitle;

    public ListItemData(int code, @DrawableRes int iconRes, @StringRes int title, String subtitle) {
        this.code = code;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle =subtitle;
    }
}
