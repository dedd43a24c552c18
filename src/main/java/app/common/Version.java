/*
 * Describes the fixed version 1.7.10, with ordering, equality and hash taken only from a packed
 * integer code and a dotted text form built from the three components.
 */
package app.common;

import ranges.ValueRange;
import util.Checks;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int code;
    public final int major;
    public final int minor;
    public final int patch;

    public Version() {
        this.major = 1;
        this.minor = 7;
        this.patch = 10;
        // Each component is tested only against the end of a 0 to 255 range, keeping it within the
        // 8 bits it gets in the packed code.
        if (!(1 <= new ValueRange(0, 255).end && 7 <= new ValueRange(0, 255).end
                && 10 <= new ValueRange(0, 255).end)) {
            throw new IllegalArgumentException(("Version components are out of range: 1.7.10").toString());
        }
        // Packed as (major << 16) + (minor << 8) + patch
        this.code = 67338;
    }

    @Override
    public final int compareTo(Object other) {
        Version version = (Version) other;
        Checks.checkParameterNotNull(version, "other");
        // Negative, zero or positive as this code is below, equal to or above the other's; for two
        // instances built here it is 67338 - 67338 = 0.
        return this.code - version.code;
    }

    public final boolean equals(Object obj) {
        Version version = obj instanceof Version ? (Version) obj : null;
        return version != null && this.code == version.code;
    }

    public final int hashCode() {
        return this.code;
    }

    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
