/*
 * Remembers objects that have failed so that callers can skip them from then on. Entries are held
 * weakly, and the set is synchronized.
 */
package app.safety;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps an object that has thrown once from being used again: handle marks it, isCrashing tells.
 */
public final class CrashShield {
    /**
     * Weak keys let a marked object still be garbage collected, and the synchronized wrapper
     * allows calls from several threads.
     */
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashShield() {
    }

    public static boolean isCrashing(Object object) {
        return crashing.contains(object);
    }

    public static void handle(Object object, Throwable throwable) {
        crashing.add(object);
        throwable.printStackTrace();
    }
}
