/*
 * Returns one anonymous id per installation: the copy in memory first, then the preference file,
 * and a new one only when both are empty.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Anonymous id of this installation: made once, then kept in the app's preferences.
 */
public final class AnonymousIdProvider {
    public static final AnonymousIdProvider shared = new AnonymousIdProvider();

    private String id;

    /**
     * Synchronized so two threads cannot both generate and store different ids.
     */
    public synchronized String getId(Context context) {
        if (id == null) {
            SharedPreferences preferences = context.getSharedPreferences("anonymous_id_pref", Context.MODE_PRIVATE);
            id = preferences.getString("anonymous_id", null);
            if (id == null) {
                id = "XZ" + UUID.randomUUID();
                // apply writes in the background; the field already holds the id, so later calls
                // in this process need not wait for the write.
                preferences.edit().putString("anonymous_id", id).apply();
            }
        }
        return id;
    }
}
