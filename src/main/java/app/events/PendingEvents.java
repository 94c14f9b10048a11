/*
 * A plain map from each key to the list of events stored for it.
 */
package app.events;

import java.util.HashMap;
import java.util.List;

/**
 * Events kept from an earlier run, by key, to be merged into the sessions.
 */
public final class PendingEvents {
    public final HashMap<AccessTokenAppKey, List<AppEvent>> events = new HashMap<>();
}
