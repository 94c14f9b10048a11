package util;

import app.network.VersionCheckListener;

/**
 * The screen a store version check reports to (VersionCheckTask's callback).
 */
public interface CompletionCallback extends VersionCheckListener {
}
