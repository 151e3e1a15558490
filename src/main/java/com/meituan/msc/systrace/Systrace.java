package com.meituan.msc.systrace;

import android.os.Trace;

/**
 * Sections of the platform trace; the tag is kept for the callers, the platform has one.
 */
public class Systrace {

    public static void beginSection(long tag, String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection(long tag) {
        Trace.endSection();
    }
}
