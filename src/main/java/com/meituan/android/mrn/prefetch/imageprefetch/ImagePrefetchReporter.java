package com.meituan.android.mrn.prefetch.imageprefetch;

import com.meituan.android.mrn.monitor.MRNMetricsReporter;

/**
 * Reports image prefetching through the container's metrics, tagged with the bundle, its version
 * and the prefetch key, the script's answer as the extra: the result ("MRNImagePrefetchResult", 1
 * or 0, with the error type), the time from the response to the images asked for
 * ("MRNImagePrefetchTotalTime") and the script's run ("MRNImagePrefetchJsExecTime"). The metric
 * and tag names are chosen here.
 */
public class ImagePrefetchReporter {

    public static final String RESULT = "MRNImagePrefetchResult";
    public static final String TOTAL_TIME = "MRNImagePrefetchTotalTime";
    public static final String JS_EXEC_TIME = "MRNImagePrefetchJsExecTime";

    public enum ErrorType {
        /** No bundle, no script file or an empty one. */
        FILE_EMPTY,
        /** The request's prefetch config lacks the bundle, the key or a known request type. */
        CONFIG_INVALID,
        /** The response or the script's answer could not be read. */
        CONFIG_PROCESS_ERROR,
        /** The request's config could not be prepared. */
        PROCESS_EXCEPTION
    }

    private static MRNMetricsReporter reporter(String bundleName, String version, String prefetchKey, String result) {
        return MRNMetricsReporter.create()
                .withBundleName(bundleName)
                .withBundleVersion(version)
                .withTag("prefetch_key", prefetchKey)
                .setExtra(result);
    }

    public static void reportResult(boolean success, String bundleName, String version, String prefetchKey, String result, ErrorType errorType) {
        reporter(bundleName, version, prefetchKey, result)
                .withTag("error_type", errorType == null ? "" : errorType.name())
                .reportNow(RESULT, success ? 1 : 0);
    }

    public static void reportTotalTime(long time, String bundleName, String version, String prefetchKey, String result) {
        reporter(bundleName, version, prefetchKey, result).reportNow(TOTAL_TIME, time);
    }

    public static void reportJsExecTime(long time, String bundleName, String version, String prefetchKey, String result) {
        reporter(bundleName, version, prefetchKey, result).reportNow(JS_EXEC_TIME, time);
    }
}
