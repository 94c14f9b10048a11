/*
 * Interface that a receiver hands each intent it receives to.
 */
package app.broadcast;

import android.content.Intent;

/**
 * Follows one broadcast: RechargePopupReceiver type 1 hands it every intent it receives.
 */
public interface BroadcastTracker {
    void onBroadcast(Intent intent);
}
