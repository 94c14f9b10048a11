/*
 * Shared instance returning the SdkExtensions version read by SdkVersion.
 */
package sdk;

public final class SdkVersionProvider {
  public static final SdkVersionProvider INSTANCE = new SdkVersionProvider();

  public final int getVersion() {
    return SdkVersion.getExtensionVersion();
  }
}
