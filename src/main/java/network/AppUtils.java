package network;

import app.network.AppHelper;

/**
 * The app's helpers under the name some screens import: the static helpers and session fields of
 * AppHelper (encrypt, showStatusToast, loadImage, session, latitude, longitude ...).
 */
public abstract class AppUtils extends AppHelper {
}
