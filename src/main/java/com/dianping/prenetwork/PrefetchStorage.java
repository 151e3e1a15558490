/*
 * Wraps the pre_network_cache storage channel, versioned by the app build number. On an upgrade
 * the channel only sets dirty, leaving stale data for callers to discard after checking isDirty.
 * On a downgrade it clears the channel. Reads, writes and removals all use the one storage type
 * fixed at construction.
 */
package com.dianping.prenetwork;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.StorageVersionCallback;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String URL_SET_KEY = "prefetch_model_url_set";
    /**
     * Set only by the upgrade callback and never cleared here, so once an upgrade is seen it stays
     * true for this object's life.
     */
    public boolean dirty;
    public CIPStorageCenter storage;
    public a0 storageType;

    public PrefetchStorage(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11680202)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11680202);
            return;
        }
        this.dirty = false;
        // The version defaults to 0 without environment info, and negative build numbers are
        // clamped to 0. A build number of -5, for example, opens the channel as version 0.
        int version = 0;
        if (AppInfo.getAppEnvInfo() != null) {
            version = AppInfo.getAppEnvInfo().getBuildNumber();
        }
        if (version < 0) {
            version = 0;
        }
        // dirty is reset before the channel is opened, so if the upgrade callback fires during
        // this call, its flag is not overwritten afterwards.
        this.storage = CIPStorageCenter.instance(context, "pre_network_cache", 2, version, new StorageVersionCallback() {
            @Override
            public void onUpgrade(CIPStorageCenter storageCenter, int version, int newVersion) {
                // On upgrade, the storage is only flagged as dirty so that callers can discard
                // stale data themselves.
                PrefetchStorage.this.dirty = true;
            }

            @Override
            public void onDowngrade(CIPStorageCenter storageCenter, int version, int newVersion) {
                // On downgrade, the whole channel is cleared.
                storageCenter.removeChannelObject();
            }
        });
        this.storageType = a0.c;
    }

    public String getString(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6288557)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6288557);
        }
        // Yields null when the key is absent, because null is passed as the default.
        return this.storage.getString(key, null, this.storageType);
    }

    public boolean putString(String key, String value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5637477)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5637477);
        }
        // Returns the storage call's own success flag.
        return this.storage.setString(key, value, this.storageType);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void removeKey(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15471212)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15471212);
            return;
        }
        this.storage.remove(key, this.storageType);
    }
}
