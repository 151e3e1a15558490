/*
 * Writes click events for cached views to the Statistics SDK, and declares the status codes used
 * to describe rendering-cache outcomes.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class RenderingCacheLxUtils {
    public static final String logTag = "RenderingCacheLxUtils";

    /**
     * SOURCE retention means the annotation is dropped at compile time, so the constants are used
     * as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderingCacheStatus {
        int SUCCESS = 0;
        int HORN = 1;
        int SHOWING = 2;
        int TARGET_PATH_OR_APP_ID_EMPTY = 3;
        int CACHE_FILE_NOT_EXISTS = 4;
        int BLINK_INIT_ERROR = 5;
        int BLINK_CHECK = 6;
        int CANCEL = 7;
        int BLINK_CALLBACK_FAIL = 8;
    }

    public static void reportClick(String channel, String pageInfoKey,
                                      String cid, String bid, Map<String, Object> valLabMap,
                                      Map<String, Object> scpLabMap) {
        // If any of the four identifiers is empty, the method returns with neither a log line nor
        // a report.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(pageInfoKey) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }
        ReporterLogger.logInfo(logTag, "reportClick channelName:" + channel + " " +
                "pageInfoKey:" + pageInfoKey
                + " cid:" + cid + " bid:" + bid + " valLabMap:" + valLabMap + " " + scpLabMap);
        // Only map-valued entries update tags, on the default channel and keyed by the entry key;
        // other entries are ignored. Tags are updated before the click is written.
        if (scpLabMap != null) {
            for (Map.Entry<String, Object> entry : scpLabMap.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    Statistics.getChannel().updateTag(entry.getKey(), (Map) entry.getValue());
                }
            }
        }

        // The click itself goes to the named channel, not the default one.
        Statistics.getChannel(channel).writeModelClick(pageInfoKey, bid, valLabMap,
                cid);
    }

}
