/*
 * Room insertion adapter for WorkManager's key/long preference table, binding each Preference into
 * the two placeholders of createQuery.
 */
package app.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.Preference;

/**
 * Inserts a work preference row (key, long_value) into the work database, replacing the row of
 * the same key. The owner and the int argument are not kept.
 */
public final class PreferenceInsertAdapter extends EntityInsertionAdapter<Preference> {

    public PreferenceInsertAdapter(Object owner, RoomDatabase database, int unused) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // OR REPLACE turns writing an existing key into an overwrite, so one call both creates and
        // updates a setting.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Preference preference) {
        statement.bindString(1, preference.getKey());
        // getValue is a boxed Long that may be null; it is bound as SQL NULL, because unboxing a
        // null would throw NullPointerException.
        if (preference.getValue() == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, preference.getValue());
        }
    }
}
