/*
 * Room shared delete statement on WorkManager's progress table. Room prepares the SQL once and
 * reuses it, with values bound on each run.
 */
package app.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable delete of WorkProgress rows: kind 0 deletes the row of one work spec id, kind 1
 * every row.
 */
public final class QueryStatement extends SharedSQLiteStatement {
    public final int kind;

    public QueryStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                // Kind 0 has one placeholder, so the caller binds the work spec id at index 1
                // before executing.
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                // Any kind other than 0 clears the whole table.
                return "DELETE FROM WorkProgress";
        }
    }
}
