// Stand-in for the dynamic-layout template engine's reporter: its report service can't be had,
// so a report goes to the log.
package com.meituan.android.dynamiclayout.utils;

import android.util.Log;

import com.meituan.android.dynamiclayout.controller.EventController;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {
    public static final String TAG = "DynamicLayoutReport";

    public static Map<String, Object> buildExtra(String reportTag, Map<String, Object> reportExtra,
            EventController controller) {
        Map<String, Object> extra = new HashMap<>();
        if (reportExtra != null) {
            extra.putAll(reportExtra);
        }
        extra.put("tag", reportTag);
        return extra;
    }

    public static void report(int type, int subType, String value, Map<String, Object> reportInfo,
            Map<String, Object> extra) {
        Log.d(TAG, type + "/" + subType + " " + value + " " + reportInfo + " " + extra);
    }
}
