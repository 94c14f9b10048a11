package app.callbacks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import g.X_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import t0.u_2;

import x1.E_2;
import x1.k_2;

/**
 * One class serves many roles. The mode picks the behaviour, and the no-argument constructor sets
 * mode 18.
 */
public class WorkSpecMigration implements dialogs.ActionHandler, X0.b_2, O1.a, z1.a, A1.c_2 {
    public static Field viewFlagsField;
    public static boolean viewFlagsFetched;
    public int mode;

    public WorkSpecMigration() {
        this(18);
    }

    /**
     * Parameters are 1-based. Booleans are bound as 1 or 0. An unsupported type throws and names
     * the failing index.
     */
    public static void bindArguments(u_2 statement, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        int i = 1;
        for (Object obj : bindArgs) {
            if (obj == null) {
                statement.W(i);
            } else if (obj instanceof byte[]) {
                statement.N(i, (byte[]) obj);
            } else if (obj instanceof Float) {
                statement.v(i, ((Number) obj).floatValue());
            } else if (obj instanceof Double) {
                statement.v(i, ((Number) obj).doubleValue());
            } else if (obj instanceof Long) {
                statement.G(i, ((Number) obj).longValue());
            } else if (obj instanceof Integer) {
                statement.G(i, ((Number) obj).intValue());
            } else if (obj instanceof Short) {
                statement.G(i, ((Number) obj).shortValue());
            } else if (obj instanceof Byte) {
                statement.G(i, ((Number) obj).byteValue());
            } else if (obj instanceof String) {
                statement.m(i, (String) obj);
            } else if (!(obj instanceof Boolean)) {
                throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
            } else {
                statement.G(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
            }
            i++;
        }
    }

    /**
     * The connection is instrumented for performance monitoring and opened before it is wrapped.
     */
    public static d1.a openGetConnection(String str) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(str).openConnection());
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new d1.a(httpURLConnection);
    }

    public static y0.c_2 getOrCreateDatabase(X_2 refHolder, SQLiteDatabase sqLiteDatabase) {
        j3.a.j(refHolder, "refHolder");
        j3.a.j(sqLiteDatabase, "sqLiteDatabase");
        y0.c_2 wrappedDatabase = (y0.c_2) refHolder.b;
        // The wrapper is reused only while it still wraps the same SQLiteDatabase; otherwise it is
        // replaced and stored.
        if (wrappedDatabase == null || !j3.a.b(wrappedDatabase.a_2, sqLiteDatabase)) {
            wrappedDatabase = new y0.c_2(sqLiteDatabase);
            refHolder.b = wrappedDatabase;
        }
        return wrappedDatabase;
    }

    @Override
    public File a(v1.h_2 key) {
        return null;
    }

    @Override
    public boolean b(float f) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public h1.a c() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean d(float f) {
        return false;
    }

    @Override
    public Object e() {
        return new E_2();
    }

    /**
     * Both modes do the same thing and just close the dialog.
     */
    @Override
    public void accept(dialogs.ActionCallback dialog) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    @Override
    public void g(v1.h_2 key, k_2 writer) {
    }

    @Override
    public float h() {
        return 1.0f;
    }

    @Override
    public float i() {
        return 0.0f;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    public void migrate(x0.b_2 db) {
        int i = this.mode;
        y0.c_2 database = (y0.c_2) db;
        switch (i) {
            // Mode 12 marks periodic work that has already been enqueued with period_count 1, then
            // stamps unenqueued periodic rows with the current time.
            case 12:
                database.l("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
                ContentValues values = new ContentValues(1);
                values.put("last_enqueue_time", Long.valueOf(System.currentTimeMillis()));
                // Conflict algorithm 3 is used for the update.
                database.f("WorkSpec", 3, values, "last_enqueue_time = 0 AND interval_duration <> 0 ", new Object[0]);
                return;
            default:
                // Every other mode turns a last_enqueue_time of 0 into -1.
                database.l("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
                return;
        }
    }

    public void setViewFlags(int visibility, View view) {
        // The reflection lookup runs only once. If the field is missing, the method does nothing
        // from then on.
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
        if (field != null) {
            try {
                int i = field.getInt(view);
                // Replaces the visibility bits (0xc) of the view flags
                viewFlagsField.setInt(view, (i & -13) | visibility);
            } catch (IllegalAccessException unused2) {
            }
        }
    }

    public WorkSpecMigration(int i) {
        this.mode = i;
    }
}
