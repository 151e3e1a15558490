/*
 * Extracts trace ids from profiling events and view snapshots, and decides whether a resource
 * request belongs to the same profiling record. Ids come from the "ffp_trace_id" extra or from the
 * start event's traceId field; isMatchingRequest then requires both a compatible id and a matching
 * resource path.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

import java.util.Map;

public class TraceIdUtils {

    public static String getTraceIdFromEvent(FFPCollectRequest event) {
        if (event == null || event.getExtras() == null) {
            return null;
        }
        return extractTraceId(event.getExtras());
    }

    public static String getTraceIdFromSnapshot(FFPViewInfo.FFPViewInfoEntry viewSnapshot) {
        if (viewSnapshot == null || viewSnapshot.getExtras() == null) {
            return null;
        }
        return extractTraceId(viewSnapshot.getExtras());
    }

    public static String extractTraceId(Map<String, Object> extra) {
        if (extra == null) {
            return null;
        }
        Object traceId = extra.get("ffp_trace_id");
        if (traceId == null) {
            return null;
        }
        // Any non-null value is accepted and converted with toString(), so a numeric id becomes
        // its decimal text.
        return traceId.toString();
    }

    public static boolean isSameResourcePath(String requestPath, String localPath) {
        if (requestPath != null) {
            // Everything up to and including the first "/" is dropped; e.g. "app/pages/index.js"
            // yields "pages/index.js", which matches a localPath of "pages/index.js". A null
            // requestPath or one without a slash gives false.
            int spaceIndex = requestPath.indexOf("/");
            if (spaceIndex >= 0) {
                String resourcePath = requestPath.substring(spaceIndex + 1);
                if (localPath.equals(resourcePath)) {
                    return true;
                }
                // When the raw strings differ, both paths are compared again after
                // PathUtils.normalizePath.
                return TextUtils.equals(PathUtils.normalizePath(resourcePath), PathUtils.normalizePath(localPath));
            }
        }
        return false;
    }

    public static boolean isCompatibleValue(String value1, String value2) {
        // Lenient by design of the checks: with matching switched off, or with either id missing,
        // the values count as compatible, so only two present and different ids reject a match.
        if (!MSCHornRollbackConfig.enableTraceIdMatch()) {
            return true;
        }

        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            return true;
        }
        return TextUtils.equals(value1, value2);
    }

    public static String getTraceIdFromInfo(FFPLogEvent logInfo) {
        if (logInfo == null) {
            return null;
        }
        return getTraceIdOf(logInfo.startEvent);
    }

    public static String getTraceIdOf(FFPStartEvent startEvent) {
        if (startEvent == null) {
            return null;
        }
        return startEvent.traceId;
    }

    public static boolean isMatchingRequest(String ffpTraceId, String requestTraceId, String requestSpace, String requestPath) {
        // requestSpace is passed as the prefixed request path, and requestPath as the local path
        // it is compared against.
        return isCompatibleValue(ffpTraceId, requestTraceId) && isSameResourcePath(requestSpace, requestPath);
    }
}
