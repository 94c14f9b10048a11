/*
 * A fixed version value, 1.9.0, stored as one packed int so that versions compare by subtraction
 * and equality is a single int test.
 */
package core;

import checks.Checks;
import kotlin.ranges.IntRange;

public final class VersionInfo implements Comparable {

    public final int encodedVersion;

    public static final VersionInfo CURRENT = new VersionInfo();

    public VersionInfo() {
        boolean check1 = new IntRange(0, 255).contains(1);
        if (check1 && new IntRange(0, 255).contains(9) && new IntRange(0, 255).contains(0)) {
            // Each component is checked against 0..255 so it fits one byte. The packed value is
            // 1*65536 + 9*256 + 0 = 67840.
            this.encodedVersion = 67840;
        } else {
            throw new IllegalArgumentException(("Version components are out of range: 1.9.0").toString());
        }
    }

    @Override
    public int compareTo(Object obj) {
        VersionInfo versionInfo = (VersionInfo) obj;
        Checks.requireParameter(versionInfo, "other");
        // The subtraction cannot overflow, because packed values stay below 2^24.
        return this.encodedVersion - versionInfo.encodedVersion;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any object that is not a VersionInfo, null included, is mapped to null and yields false.
        boolean z = obj instanceof VersionInfo;
        if (!z) {
            obj = null;
        }
        VersionInfo versionInfo = (VersionInfo) obj;
        if (versionInfo == null) {
            return false;
        }
        return this.encodedVersion == versionInfo.encodedVersion;
    }

    @Override
    public int hashCode() {
        return this.encodedVersion;
    }

    @Override
    public String toString() {
        return "1.9.0";
    }
}
