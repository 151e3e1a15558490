/*
 * Describes a scan configuration as plain values: a connect mode, a ScanProfile, a name, a
 * ScanOptions bundle and a mutable tag. ScanOptionsBuilder collects the filter flag, RSSI
 * threshold, connectable flag and PHY mask, and its build copies them into a fresh ScanOptions.
 * ScanSettingBuilder needs a profile up front, takes an optional connect mode, name and options,
 * and supplies default options in build when none were set. Equality and hashing cover connect
 * mode, profile, name and options but not the tag. Nothing here starts a scan; the class only
 * stores settings.
 */
package com.android.scancenter.scan.setting;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public final class ScanSetting {
    public static final int SCAN_MODE_LOW = 1;
    public static final int SCAN_MODE_MEDIUM = 2;
    public static final int SCAN_MODE_HIGH = 3;
    public static final int CONNECT_MODE_AUTO = 4;
    public static final int CONNECT_MODE_BOTH = 6;
    public static final int CONNECT_MODE_DIRECT = 2;
    private static final String DEFAULT_NAME = "default";
    /**
     * These fields are fixed at construction, but options refers to a ScanOptions whose public
     * fields can still be reassigned.
     */
    public final int connectMode;
    public final ScanOptions options;
    public final ScanProfile profile;
    public final String name;
    /**
     * The only mutable field of the outer class; equals and hashCode never read it, so changing
     * the tag never changes equality.
     */
    @NonNull
    public String tag = "lib-blescan";

    public static final class ScanOptions {
        public boolean connectableOnly;
        public boolean filterEnabled;
        public int phyMask;
        public int rssiThreshold;

        @Deprecated
        private ScanOptions(boolean filterEnabled, int rssiThreshold, boolean connectableOnly) {
            this.filterEnabled = filterEnabled;
            this.rssiThreshold = rssiThreshold;
            this.connectableOnly = connectableOnly;
        }

        public static ScanOptions createDefault() {
            return new ScanOptionsBuilder().build();
        }

        @Deprecated
        public static ScanOptions createFromFilter(boolean filterEnabled, int rssiThreshold) {
            // Fields not passed in keep the builder defaults, so createFromFilter(false, 70)
            // yields filter off, threshold 70, connectableOnly true and phyMask 6.
            ScanOptionsBuilder builder = new ScanOptionsBuilder();
            builder.filterEnabled = filterEnabled;
            builder.rssiThreshold = rssiThreshold;
            return builder.build();
        }

        @Deprecated
        public static ScanOptions createFromFilterAndConnectable(boolean filterEnabled, int rssiThreshold, boolean connectableOnly) {
            ScanOptionsBuilder builder = new ScanOptionsBuilder();
            builder.filterEnabled = filterEnabled;
            builder.rssiThreshold = rssiThreshold;
            builder.connectableOnly = connectableOnly;
            return builder.build();
        }

        private ScanOptions() {
        }

        /**
         * These package-private writers are called by ScanOptionsBuilder.build; the public fields
         * can also be assigned directly.
         */
        final void setFilterEnabled(boolean z) {
            this.filterEnabled = z;
        }

        final void setRssiThreshold(int i) {
            this.rssiThreshold = i;
        }

        final void setConnectableOnly(boolean z) {
            this.connectableOnly = z;
        }

        final void setPhyMask(int i) {
            this.phyMask = i;
        }

        public final boolean isFilterEnabled() {
            return this.filterEnabled;
        }

        public final int getRssiThreshold() {
            return this.rssiThreshold;
        }

        public final boolean isConnectableOnly() {
            return this.connectableOnly;
        }

        public final int getPhyMask() {
            return this.phyMask;
        }

        public static final class ScanOptionsBuilder {
            public boolean connectableOnly = true;
            public boolean filterEnabled = true;
            /**
             * With these defaults a freshly built ScanOptions has connectableOnly and
             * filterEnabled true, phyMask 6 and rssiThreshold 50; rssiThreshold, unlike the
             * others, is package-private and set from outside only through its setter.
             */
            public int phyMask = 6;
            int rssiThreshold = 50;

            public final ScanOptionsBuilder setFilterEnabled(boolean filterEnabled) {
                this.filterEnabled = filterEnabled;
                return this;
            }

            public final ScanOptionsBuilder setRssiThreshold(int rssiThreshold) {
                this.rssiThreshold = rssiThreshold;
                return this;
            }

            public final ScanOptionsBuilder setConnectableOnly(boolean connectableOnly) {
                this.connectableOnly = connectableOnly;
                return this;
            }

            // The argument is stored as the PHY mask.
            @RequiresApi(26)
            public final ScanOptionsBuilder setPhyMask(int phyMask) {
                // No range check is made and any int is stored; @RequiresApi only marks the call
                // for API level 26 and up, it does not guard it at runtime.
                this.phyMask = phyMask;
                return this;
            }

            public final ScanOptions build() {
                // Each build returns a new instance, so changing the builder afterwards does not
                // affect options already built.
                ScanOptions options = new ScanOptions();
                options.setPhyMask(phyMask);
                options.setConnectableOnly(connectableOnly);
                options.setFilterEnabled(filterEnabled);
                options.setRssiThreshold(rssiThreshold);
                return options;
            }
        }
    }

    public static final class ScanSettingBuilder {
        public ScanOptions options;
        public String name = ScanSetting.DEFAULT_NAME;
        /**
         * Defaults to 2, the same value as CONNECT_MODE_DIRECT; setConnectMode stores any int
         * without checking it against the constants.
         */
        public int connectMode = 2;
        ScanProfile profile;

        /**
         * The profile is the one value without a default, and equals calls profile.equals on it,
         * so it must be non-null as the annotation requires.
         */
        public ScanSettingBuilder(@NonNull ScanProfile profile) {
            this.profile = profile;
        }

        public final ScanSettingBuilder setConnectMode(int connectMode) {
            this.connectMode = connectMode;
            return this;
        }

        public final ScanSettingBuilder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public final ScanSettingBuilder setOptions(@NonNull ScanOptions options) {
            this.options = options;
            return this;
        }

        public final ScanSetting build() {
            // The default is written back into the builder, so every build after the first reuses
            // that same ScanOptions instance unless setOptions is called again.
            if (this.options == null) {
                this.options = new ScanOptions.ScanOptionsBuilder().build();
            }
            return new ScanSetting(this.connectMode, this.profile, this.name, this.options);
        }
    }

    private ScanSetting(int connectMode, ScanProfile profile, String name, ScanOptions options) {
        this.connectMode = connectMode;
        this.profile = profile;
        this.name = name;
        this.options = options;
    }

    public final boolean equals(Object o) {
        // The class check comes before the identity check, so null and other types return false at
        // once; fields are then compared as connect mode, profile, name, options, stopping at the
        // first mismatch.
        if (o != null && getClass() == o.getClass()) {
            if (this == o) {
                return true;
            }
            ScanSetting that = (ScanSetting) o;
            if (this.connectMode == that.connectMode && this.profile.equals(that.profile) && this.name.equals(that.name) && this.options.equals(that.options)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // connectMode is boxed so the same four values that equals compares can be hashed
        // together, with the tag left out on both sides.
        return Arrays.hashCode(new Object[]{this.connectMode, this.profile, this.name, this.options});
    }

    @NonNull
    public final String getTag() {
        return this.tag;
    }

    public final void setTag(@NonNull String str) {
        this.tag = str;
    }

    public final ScanOptions getOptions() {
        return this.options;
    }

    public final int getConnectMode() {
        return this.connectMode;
    }

    public final ScanProfile getProfile() {
        return this.profile;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Source-retention markers with no members; they are not kept for reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceConnectMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanMode {
    }
}
