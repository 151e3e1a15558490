/*
 * Keeps one process-wide object that opens a ChannelStorageCenter for the current process and
 * wraps it in a StorageCenterHolder for SharedPreferences-style access. The channel name is
 * CHANNEL followed by the process's dir-safe name, so each process writes to its own store.
 * getInstance creates the object on its first call under the class lock and returns that same
 * object afterwards, so the context passed on the first call decides the store.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;

import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.meituan.android.cipstorage.StorageCenterHolder;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CIPStorageCenterFileAdapter {
    /**
     * Not final, so a change made before the first getInstance alters the channel name, while
     * later changes leave the existing instance untouched.
     */
    public static String CHANNEL = "map_locate_";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static CIPStorageCenterFileAdapter instance;
    public ChannelStorageCenter cipStorageCenter;
    public StorageCenterHolder cipStorageSPAdapter;

    public static synchronized CIPStorageCenterFileAdapter getInstance(Context context) {
        CIPStorageCenterFileAdapter cIPStorageCenterFileAdapter;
        synchronized (CIPStorageCenterFileAdapter.class) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ac6838e5064060f3f93e6695fe6d8a4c", 4611686018427387904L)) {
                cIPStorageCenterFileAdapter = (CIPStorageCenterFileAdapter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ac6838e5064060f3f93e6695fe6d8a4c");
            } else {
                if (instance == null) {
                    instance = new CIPStorageCenterFileAdapter(context);
                }
                cIPStorageCenterFileAdapter = instance;
            }
        }
        return cIPStorageCenterFileAdapter;
    }

    public CIPStorageCenterFileAdapter(Context context) {
        this.cipStorageCenter = ChannelStorageCenter.getCenter(context, CHANNEL + ProcessInfoProvider.getInstance(context).getDirSafeProcessName(), 1);
        this.cipStorageSPAdapter = StorageCenterHolder.of(this.cipStorageCenter);
    }

    public ChannelStorageCenter getCIPStorageCenter() {
        return this.cipStorageCenter;
    }

    public StorageCenterHolder getCipStorageSPAdapter() {
        return this.cipStorageSPAdapter;
    }
}
