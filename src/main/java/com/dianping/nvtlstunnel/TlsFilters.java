/*
 * Predicates that TlsTunnel checks before dropping errors, frames or requests; each one returns
 * false, so nothing is filtered out.
 */
package com.dianping.nvtlstunnel;

import com.meituan.robust.ChangeQuickRedirect;

public class TlsFilters {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isIgnorableError(Throwable throwable) {
        return false;
    }

    public static boolean isIgnorableFrame(TlsFrame frame) {
        return false;
    }

    public static boolean isIgnorableRequest(TlsRequest request) {
        return false;
    }
}
