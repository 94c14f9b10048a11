package sdk;

import android.os.ext.SdkExtensions;

/**
 * Helper for accessing the extension version.
 */
public abstract class SdkVersion {

  /**
   * Passes a fixed extension constant; every call queries the platform again.
   */
  public static int getExtensionVersion() {
    return SdkExtensions.getExtensionVersion(1000000);
  }
}
