/*
 * Holds compile-time integer resource constants grouped by kind, plus the static patch redirect
 * slot that each class here carries.
 */
package com.dianping.nvreqresp;

import com.meituan.robust.ChangeQuickRedirect;

public final class ResourceIds {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class StringIds {
        public static final int app_name = 2131623992;

        // no instance
        private StringIds() {
        }
    }

}
