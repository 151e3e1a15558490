/*
 * Creates one shared CIPStorageCenter per process on the first successful initStorage call and
 * exposes it through getStorage, which returns null until then. The volatile initialized flag lets
 * later calls return at once.
 */
package com.dianping.networklog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.networklog.store.ProcessNames;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogStorageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile boolean initialized;
    public static CIPStorageCenter storage;

    public static boolean initStorage(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4054093)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, 4054093)).booleanValue();
        } else if (initialized) {
            return true;
        } else {
            // A null context leaves initialized false, so a later call can still succeed.
            if (context == null || context.getApplicationContext() == null) {
                initialized = false;
                return false;
            }
            Context applicationContext = context.getApplicationContext();
            String processName = ProcessNames.getProcessName(applicationContext);
            // Non-main processes get their own storage
            String storageName = "bfe_logan";
            // For example, process "push" gets storage "bfe_logan.push_config"; the main process
            // or an empty name gets "bfe_logan_config".
            if (!(TextUtils.isEmpty(processName) || "main".equals(processName))) {
                storageName = storageName + "." + processName;
            }
            storage = CIPStorageCenter.instance(applicationContext, storageName + "_config", 1);
            initialized = true;
            return initialized;
        }
    }

    /**
     * Can return null before initStorage succeeds, which each use in LogIndexProducer checks
     * before reading or writing.
     */
    @Nullable
    public static synchronized CIPStorageCenter getStorage() {
        return storage;
    }
}
