/*
 * Wraps an exception in a TraceAnalyzer subtype that marks a full database, so listeners can tell
 * it apart by type.
 */
package com.sankuai.xm.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DBFullException extends TraceAnalyzer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DBFullException(Exception e) {
        super(e);
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is registered for this constructor, PatchProxy runs it after
        // super(e).
        if (PatchProxy.isSupport(args, this, redirect, 5088463)) {
            PatchProxy.accessDispatch(args, this, redirect, 5088463);
        }
    }
}
