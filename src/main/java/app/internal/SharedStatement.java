/*
 * Room shared delete statement on WorkManager's SystemIdInfo table; kind fixes the SQL once and
 * the caller binds the values per run.
 */
package app.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable delete of SystemIdInfo rows: kind 0 deletes one generation of a work spec, kind 1
 * every generation of it.
 */
public final class SharedStatement extends SharedSQLiteStatement {
    public final Object owner;
    public final int kind;

    public SharedStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                // Two placeholders: the work spec id at index 1 and the generation at index 2.
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            default:
                // Any kind other than 0 takes this one-placeholder form and removes every
                // generation of the id.
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
        }
    }
}
