/*
 * Wraps a versioned CIPStorageCenter store named "mrn_pre_network_cache" with string set, get and
 * remove calls on the default Callback2 channel. The store version comes from the app build
 * number, with negative values clamped to 0. The ready flag becomes true only when the storage
 * reports an upgrade, while a downgrade clears the channel's stored object.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.android.cipstorage.StorageVersionCallback;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchNetworkCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String MODEL_URL_SET_KEY = "mrn_prefetch_model_url_set";
    private CIPStorageCenter storage;
    private com.meituan.android.cipstorage.Callback2 storageChannel;

    /**
     * Stays false until onUpgrade fires; no other code here sets it.
     */
    private boolean ready = false;

    public PrefetchNetworkCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13564887)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13564887);
            return;
        }
        int buildNumber = AppInfo.getAppEnvInfo().getBuildNumber();
        // The version argument is buildNumber clamped at 0, so a build number of -1 opens the
        // store at version 0.
        storage = CIPStorageCenter.instance(context, "mrn_pre_network_cache", 2, buildNumber >= 0 ? buildNumber : 0, new StorageVersionCallback() {
            @Override
            public void onUpgrade(CIPStorageCenter cipStorageCenter, int oldVersion, int newVersion) {
                ready = true;
            }

            @Override
            public void onDowngrade(CIPStorageCenter cipStorageCenter, int oldVersion, int newVersion) {
                cipStorageCenter.removeChannelObject();
            }
        });
        storageChannel = Callback2.DEFAULT;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean setString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 3741156)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 3741156);
        }
        // Returns the boolean reported by the storage write.
        return storage.setString(key, value, storageChannel);
    }

    public String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11818507)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11818507);
        }
        // Returns null when the key has no stored value.
        return storage.getString(key, null, storageChannel);
    }

    public void removeString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10195934)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10195934);
            return;
        }
        storage.remove(key, storageChannel);
    }


}
