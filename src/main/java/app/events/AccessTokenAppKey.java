package app.events;

/**
 * Key under which app events are grouped: one group per access token and app id pair.
 */
public final class AccessTokenAppKey {
}
