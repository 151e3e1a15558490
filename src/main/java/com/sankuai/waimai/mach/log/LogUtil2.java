/*
 * Formats log text and sends report lines to MonitorManager.loganReport, tagged with MachLog's
 * info or error type. The report methods build their message with joinWithSpaces, while format and
 * mapToString are standalone string helpers.
 */
package com.sankuai.waimai.mach.log;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.manager.monitor.MonitorManager;

import java.util.Map;

public class LogUtil2 {

    public static final String TAG = "b";

    public static void logFormattedQuiet(@NonNull String tag, String logInfo, Object... args) {
        // Only formats the message; the result is not used.
        format(logInfo, args);
    }

    public static void logFormatted(@NonNull String tag, String logInfo, Object... args) {
        // Only formats the message; the result is not used.
        format(logInfo, args);
    }

    /**
     * With null or no args the text is returned untouched, so a literal '%' stays as written.
     * Otherwise String.format applies, e.g. format("id %s", "t1") gives "id t1", and a pattern
     * that does not match the args throws an IllegalFormatException.
     */
    public static String format(String logInfo, Object... args) {
        if (args == null || args.length == 0) {
            return logInfo;
        }
        return String.format(logInfo, args);
    }

    /**
     * Parameters are joined with single spaces and reported under MachLog.INFO_TYPE; reportError
     * does the same with ERROR_TYPE.
     */
    public static void reportInfo(String tag, String... params) {
        String logStr = joinWithSpaces(params);
        MonitorManager.loganReport(MachLog.INFO_TYPE, tag, logStr);
    }

    public static void reportError(String tag, String... params) {
        String logStr = joinWithSpaces(params);
        MonitorManager.loganReport(MachLog.ERROR_TYPE, tag, logStr);
    }

    /**
     * A null or empty map gives "{}". Entries are appended back to back as key:value with no
     * separator, in the map's iteration order, so {a=1, b=2} may give "{a:1b:2}".
     */
    public static String mapToString(Map<String, Object> mapObject) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        if (mapObject != null && mapObject.size() > 0) {
            for (Map.Entry<String, Object> entry : mapObject.entrySet()) {
                stringBuilder.append((entry.getKey() + ":" + entry.getValue()));
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * A null or empty array gives "". A space goes between items but not after the last, e.g.
     * ("a", "b", "c") gives "a b c". A null item is appended as "null".
     */
    public static String joinWithSpaces(String... items) {
        StringBuilder result = new StringBuilder();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                result.append(items[i]);
                if (i < items.length - 1) {
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }
}
