package com.meituan.snare;

import java.util.Map;

/**
 * Adds fields to a crash or ANR report: collectCrashInfo runs while the report is built, and
 * onCrashReported after it was sent.
 */
public abstract class CrashInfoCallback {

    public abstract Map<String, String> collectCrashInfo(String mtRavenId, boolean usingAnr);

    public void onCrashReported(String mtRavenId, boolean usingAnr, boolean crashSuccess) {
    }
}
