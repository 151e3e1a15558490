/*
 * Wraps an exception in a TraceAnalyzer subtype that marks a corrupt database and adds no fields
 * of its own.
 */
package com.sankuai.xm.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DBCorruptException extends TraceAnalyzer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DBCorruptException(Exception e) {
        super(e);
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is registered for this constructor, PatchProxy runs it after
        // super(e).
        if (PatchProxy.isSupport(args, this, redirect, 8289028)) {
            PatchProxy.accessDispatch(args, this, redirect, 8289028);
        }
    }
}
