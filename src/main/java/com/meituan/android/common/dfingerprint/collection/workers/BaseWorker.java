/*
 * Shared base for collection workers, holding a Context, optionally the IDFPManager that supplies
 * it, and an error hook that passes throwables to DFPLog. One constructor takes the context from
 * the manager, and the other from the given Context's application context. If either argument is
 * null, mContext (and mManager) stay null, so subclasses must handle that case.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.content.Context;

import com.meituan.android.common.dfingerprint.interfaces.IDFPManager;
import com.meituan.android.common.dfingerprint.utils.log.DFPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String EMPTY_STRING;
    public Context mContext;
    public IDFPManager mManager;

    public BaseWorker(IDFPManager manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c5a6b5ddd98e1376555e019bb92f4a13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c5a6b5ddd98e1376555e019bb92f4a13");
            return;
        }
        this.EMPTY_STRING = "";
        if (manager != null) {
            this.mManager = manager;
            this.mContext = manager.getContext();
        }
    }

    /**
     * This constructor never sets mManager, so it stays null for workers built from a Context.
     */
    public BaseWorker(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "885d505bc667dd07c207471d5e0f795d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "885d505bc667dd07c207471d5e0f795d");
            return;
        }
        this.EMPTY_STRING = "";
        if (context != null) {
            // The application context is kept instead of the one passed in, so the worker holds
            // the long-lived context rather than the caller's.
            this.mContext = context.getApplicationContext();
        }
    }

    public void report(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a120c47b54902b37d62be73672de1987", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a120c47b54902b37d62be73672de1987");
        } else {
            // Only logs through DFPLog and does not rethrow, so callers continue after reporting.
            DFPLog.error(e);
        }
    }
}
