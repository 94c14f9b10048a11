package m1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AnyChart's APIlib (minified as m1.a): collects the JavaScript lines that describe
 * a chart until a chart view takes them.
 */
public final class a {
    private static final a INSTANCE = new a();
    private final List<String> lines = new ArrayList<>();

    public static a b() {
        return INSTANCE;
    }

    /** Adds one JavaScript line. */
    public synchronized void a(String line) {
        lines.add(line);
    }

    /** Hands over the lines collected so far and starts a new script. */
    public synchronized List<String> takeLines() {
        List<String> taken = new ArrayList<>(lines);
        lines.clear();
        return taken;
    }
}
