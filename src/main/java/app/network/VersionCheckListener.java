package app.network;

/**
 * Screen that a VersionCheckTask reports to: it shows the update dialog when the store has a newer
 * version.
 */
public interface VersionCheckListener {
}
