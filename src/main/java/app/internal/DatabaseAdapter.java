/*
 * Room insertion adapter for WorkManager's progress table. Room prepares the SQL from createQuery
 * and calls bind for each row, filling the placeholders in column order.
 */
package app.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.WorkProgress;

/**
 * Inserts WorkProgress rows, replacing the row of the same work spec id.
 */
public final class DatabaseAdapter extends EntityInsertionAdapter<WorkProgress> {
    public final Object owner;
    public final int kind;

    public DatabaseAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        // OR REPLACE makes a second insert for the same work spec overwrite its earlier progress
        // instead of failing.
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, WorkProgress progress) {
        statement.bindString(1, progress.getWorkSpecId());
        // The progress Data is stored as a blob of its serialized bytes, at placeholder 2.
        statement.bindBlob(2, Data.toByteArrayInternal(progress.getProgress()));
    }
}
