/*
 * Collects app events for one key next to the identifiers and anonymous id fixed at construction;
 * adding and counting are synchronized on the session, so one thread can add while another counts.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

import app.attribution.DeviceIdentifiers;

/**
 * Events of one key waiting to be sent, with the device identifiers and anonymous id they go out
 * with.
 */
public final class EventSession {
    public final DeviceIdentifiers identifiers;
    public final String anonymousId;
    /**
     * Private, so addEvent and getEventCount are the only access and both hold the lock.
     */
    private final List<AppEvent> events = new ArrayList<>();

    public EventSession(DeviceIdentifiers identifiers, String anonymousId) {
        this.identifiers = identifiers;
        this.anonymousId = anonymousId;
    }

    public synchronized void addEvent(AppEvent event) {
        events.add(event);
    }

    public synchronized int getEventCount() {
        return events.size();
    }
}
