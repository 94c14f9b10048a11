/*
 * The static reflection cache is shared by all instances, while mode belongs to each instance and
 * is read only by accept and migrate; the other members ignore it. accept closes the dialog in
 * every mode, and migrate runs one SQL step for mode 12 and another for every other mode. The
 * static helpers bind argument arrays to a statement, open an instrumented GET connection and keep
 * a database wrapper in an AtomicReference.
 */
package app.callbacks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.concurrent.atomic.AtomicReference;

import com.airbnb.lottie.network.DefaultLottieFetchResult;
import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;

/**
 * One class serves many roles. The mode picks the behaviour, and the no-argument constructor sets
 * mode 18. The app uses it as a dialog button that closes its dialog; the other members repeat
 * library routines (Room argument binding and WorkManager migrations, Lottie's network fetch and
 * empty keyframes, Glide's no-op disk cache, the transition visibility flags).
 */
public class WorkSpecMigration implements dialogs.ActionHandler {
    public static Field viewFlagsField;
    public static boolean viewFlagsFetched;
    public int mode;

    public WorkSpecMigration() {
        this(18);
    }

    /**
     * Binds each element by its runtime type at 1-based positions in array order, and a null array
     * binds nothing. Float widens to double, Integer, Short and Byte widen to long, and Boolean
     * becomes 1 or 0. Example: {null, 3, "a", true} calls bindNull(1), bindLong(2, 3),
     * bindString(3, "a") and bindLong(4, 1).
     */
    public static void bindArguments(SupportSQLiteProgram statement, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        int i = 1;
        for (Object obj : bindArgs) {
            if (obj == null) {
                statement.bindNull(i);
            } else if (obj instanceof byte[]) {
                statement.bindBlob(i, (byte[]) obj);
            } else if (obj instanceof Float) {
                statement.bindDouble(i, ((Number) obj).floatValue());
            } else if (obj instanceof Double) {
                statement.bindDouble(i, ((Number) obj).doubleValue());
            } else if (obj instanceof Long) {
                statement.bindLong(i, ((Number) obj).longValue());
            } else if (obj instanceof Integer) {
                statement.bindLong(i, ((Number) obj).intValue());
            } else if (obj instanceof Short) {
                statement.bindLong(i, ((Number) obj).shortValue());
            } else if (obj instanceof Byte) {
                statement.bindLong(i, ((Number) obj).byteValue());
            } else if (obj instanceof String) {
                statement.bindString(i, (String) obj);
            } else if (!(obj instanceof Boolean)) {
                // Any other type, such as Character, stops with IllegalArgumentException naming
                // its 1-based index. Arguments before it stay bound.
                throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
            } else {
                statement.bindLong(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
            }
            i++;
        }
    }

    /**
     * The connection is wrapped for Firebase Performance timing, set to GET and connected before
     * it is handed over, so a failure to connect reaches the caller as an IOException instead of a
     * result.
     */
    public static DefaultLottieFetchResult openGetConnection(String str) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(str).openConnection());
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new DefaultLottieFetchResult(httpURLConnection);
    }

    /**
     * Returns the cached wrapper while it still wraps the given database, and otherwise stores and
     * returns a new wrapper. Repeated calls for one database therefore share one wrapper. A null
     * in either argument throws before the lookup.
     */
    public static FrameworkSQLiteDatabase getOrCreateDatabase(AtomicReference<FrameworkSQLiteDatabase> refHolder, SQLiteDatabase sqLiteDatabase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(refHolder, "refHolder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
        FrameworkSQLiteDatabase wrappedDatabase = refHolder.get();
        if (wrappedDatabase == null || !wrappedDatabase.isDelegate(sqLiteDatabase)) {
            wrappedDatabase = new FrameworkSQLiteDatabase(sqLiteDatabase);
            refHolder.set(wrappedDatabase);
        }
        return wrappedDatabase;
    }

    // DiskCache.get
    public File a(Key key) {
        // Every lookup misses, and g stores nothing, so nothing is ever cached.
        return null;
    }

    // KeyframesWrapper.isValueChanged
    public boolean b(float f) {
        throw new IllegalStateException("not implemented");
    }

    // KeyframesWrapper.getCurrentKeyframe
    public Keyframe c() {
        throw new IllegalStateException("not implemented");
    }

    // KeyframesWrapper.isCachedValueEnabled
    public boolean d(float f) {
        return false;
    }

    // DiskCache.Factory.build
    public Object e() {
        // Each call builds a new DiskCacheAdapter rather than returning this instance.
        return new DiskCacheAdapter();
    }

    @Override
    public void accept(dialogs.ActionCallback dialog) {
        // Both branches dismiss, so the mode makes no difference and any instance works as a plain
        // close button.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    // DiskCache.put
    public void g(Key key, DiskCache.Writer writer) {
    }

    // KeyframesWrapper.getEndProgress
    public float h() {
        // A start of 0 and an end of 1 cover the full progress range, while isEmpty reports no
        // keyframes.
        return 1.0f;
    }

    // KeyframesWrapper.getStartDelayProgress
    public float i() {
        return 0.0f;
    }

    // KeyframesWrapper.isEmpty
    public boolean isEmpty() {
        return true;
    }

    public void migrate(SupportSQLiteDatabase db) {
        int i = this.mode;
        SupportSQLiteDatabase database = db;
        switch (i) {
            case 12:
                // Rows already enqueued with a nonzero interval get period_count 1 first. This
                // must come before the update below: that update stamps zero-time rows with the
                // current time, and those rows would then match here too.
                database.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
                ContentValues values = new ContentValues(1);
                values.put("last_enqueue_time", Long.valueOf(System.currentTimeMillis()));
                // Rows with a nonzero interval and a zero enqueue time get the current time in
                // milliseconds. Rows with interval 0 are left alone.
                database.update("WorkSpec", 3, values, "last_enqueue_time = 0 AND interval_duration <> 0 ", new Object[0]);
                return;
            default:
                // In every mode but 12, a zero enqueue time becomes -1, and rows with other values
                // are untouched.
                database.execSQL("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
                return;
        }
    }

    public void setViewFlags(int visibility, View view) {
        // The lookup runs once per process. viewFlagsFetched is set even when the field is
        // missing, so a failed lookup is never retried and viewFlagsField stays null.
        if (!viewFlagsFetched) {
            try {
                Field declaredField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException unused) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        Field field = viewFlagsField;
        // With no field, the call does nothing, and a failed read or write is ignored, leaving the
        // view as it was.
        if (field != null) {
            try {
                // Example: flags 0x18 with visibility 4 (INVISIBLE) become 0x10 | 4 = 0x14.
                // VISIBLE (0), INVISIBLE (4) and GONE (8) all fit in the replaced bits.
                int i = field.getInt(view);
                // Replaces the visibility bits (0xc) of the view flags
                viewFlagsField.setInt(view, (i & -13) | visibility);
            } catch (IllegalAccessException unused2) {
            }
        }
    }

    /**
     * Stores the mode that accept and migrate read.
     */
    public WorkSpecMigration(int i) {
        this.mode = i;
    }
}
