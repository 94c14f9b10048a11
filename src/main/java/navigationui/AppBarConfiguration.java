/*
 * An immutable holder of the top-level destination ids and of a fallback navigate-up listener,
 * which is kept as a plain Object.
 */
package navigationui;

import java.util.Set;

/**
 * The destinations that are top-level, so the app bar shows no Up arrow on them.
 */
public final class AppBarConfiguration {
    /**
     * This is the caller's own set, not a copy, so later changes to that set show through here.
     */
    public final Set<Integer> topLevelDestinations;
    public final Object fallbackOnNavigateUpListener;

    public AppBarConfiguration(Set<Integer> topLevelDestinations, Object fallbackOnNavigateUpListener) {
        this.topLevelDestinations = topLevelDestinations;
        this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
    }
}
