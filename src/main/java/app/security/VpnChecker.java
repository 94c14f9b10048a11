/*
 * Checks whether the active network carries a VPN transport by asking ConnectivityManager.
 * isVpnConnected is just a second name for isVpnActive.
 */
package app.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Tells whether the device's active network runs through a VPN; the app closes its screens
 * behind VPNActivity while one is on.
 */
public final class VpnChecker {

    private VpnChecker() {
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the connectivity service is unavailable, no VPN is reported.
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        // When there is no active network, or its capabilities cannot be read, the result is also
        // false.
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isVpnConnected(Context context) {
        return isVpnActive(context);
    }
}
