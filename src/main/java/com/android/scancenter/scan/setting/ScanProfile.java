/*
 * Holds the UUIDs and scan duration, made through ScanProfileBuilder, whose duration starts at
 * 10000. Equality compares the duration and the UUID arrays element by element in order, matching
 * hashCode.
 */
package com.android.scancenter.scan.setting;

import java.util.Arrays;
import java.util.UUID;

/**
 * What to scan for: the service UUIDs to match (null matches every device) and how long to scan.
 */
public final class ScanProfile {
    public final UUID[] serviceUuids;
    public final int duration;

    private ScanProfile(UUID[] serviceUuids, int duration) {
        this.serviceUuids = serviceUuids;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScanProfile)) {
            return false;
        }
        ScanProfile that = (ScanProfile) o;
        return duration == that.duration && Arrays.equals(serviceUuids, that.serviceUuids);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for a null array, so a profile with null UUIDs and duration 5000
        // hashes to 5000.
        return 31 * Arrays.hashCode(serviceUuids) + duration;
    }

    public static final class ScanProfileBuilder {
        public UUID[] serviceUuids;
        public int duration = 10000;

        public final ScanProfile build() {
            return new ScanProfile(serviceUuids, duration);
        }
    }
}
