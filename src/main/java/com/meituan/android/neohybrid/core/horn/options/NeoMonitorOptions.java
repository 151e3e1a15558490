/*
 * Holds white-screen monitoring settings parsed by Gson, with a getter that falls back to defaults
 * when the JSON omits that section.
 */
package com.meituan.android.neohybrid.core.horn.options;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

@JsonBean
public class NeoMonitorOptions {

    @SerializedName("white_screen")
    public WhiteScreenOptions whiteScreen;

    public WhiteScreenOptions getWhiteScreen() {
        // A missing section yields a fresh object on each call, so callers never get null, but
        // changes made to it are not kept.
        if (whiteScreen == null) {
            return new WhiteScreenOptions();
        }
        return whiteScreen;
    }

    public static class WhiteScreenOptions {
        @SerializedName("action")
        public String action;

        @SerializedName("min_version")
        public String minVersion;

        @SerializedName("delay_time")
        public long delayTime;

        @SerializedName("interval_time")
        public long intervalTime;

        public String getAction() {
            return action;
        }

        /**
         * The primitive is boxed, and an absent key leaves it at 0, so this never returns null.
         */
        public Long getDelayTime() {
            return delayTime;
        }

        public Long getIntervalTime() {
            return intervalTime;
        }

        public String getMinVersion() {
            return minVersion;
        }
    }

}
