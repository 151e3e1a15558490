package com.meituan.android.common.locate.platform.sniffer;

import com.meituan.android.common.locate.log.Alog;

/**
 * Reports how the sdk's business steps end (success, error, a switch's state) to the locate log.
 */
public class SnifferReporter {
    private static final String TAG = "sniffer";

    /** One step's outcome: its module, its type and, for errors, a description and a log. */
    public static class SnifferModel {
        public String module;
        public String type;
        public String describe;
        public String log;

        public SnifferModel(String module, String type) {
            this(module, type, "", "");
        }

        public SnifferModel(String module, String type, String describe, String log) {
            this.module = module;
            this.type = type;
            this.describe = describe;
            this.log = log;
        }

        @Override
        public String toString() {
            return module + "|" + type + "|" + describe + "|" + log;
        }
    }

    public static void common(SnifferModel model) {
        if (model != null) {
            Alog.w(TAG, "common " + model);
        }
    }

    public static void error(SnifferModel model) {
        if (model != null) {
            Alog.w(TAG, "error " + model);
        }
    }

    public static void reportSwitch(String name, boolean isOn) {
        Alog.w(TAG, "switch " + name + "=" + isOn);
    }
}
