/*
 * Room insertion adapter for WorkManager's table that links work to system job ids. Each insert
 * binds three values into the placeholders of createQuery.
 */
package app.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.SystemIdInfo;

/**
 * Inserts SystemIdInfo rows, replacing a row with the same work spec id and generation.
 */
public final class EntityInserter extends EntityInsertionAdapter<SystemIdInfo> {
    public final Object owner;
    public final int kind;

    public EntityInserter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        // The column order here fixes bind's indexes: 1 is work_spec_id, 2 is generation, 3 is
        // system_id.
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, SystemIdInfo info) {
        // Parameter indexes start at 1; a null work spec id is bound as SQL NULL.
        if (info.workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, info.workSpecId);
        }
        // The generation and system id are bound as SQL integers through bindLong.
        statement.bindLong(2, info.getGeneration());
        statement.bindLong(3, info.systemId);
    }
}
