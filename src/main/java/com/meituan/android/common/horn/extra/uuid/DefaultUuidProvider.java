/*
 * Supplies the device uuid through GetUUID in three forms: a cached value loaded once per
 * instance, a fresh lookup on every call, and a callback request. The cached value lives in the
 * volatile uuid field. loadCachedUuid fills it on first use, and the change listener built in the
 * constructor overwrites it whenever GetUUID reports a new uuid. Later loadCachedUuid calls
 * therefore return the updated value without reloading.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class DefaultUuidProvider implements UuidProvider {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile boolean initialized;
    private UUIDChangedListener changedListener;
    private volatile String uuid;

    @Override
    public String loadCachedUuid(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DefaultUuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10254609)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10254609);
        }
        // Double-checked locking: the unlocked read serves calls after the first, and the locked
        // re-check stops two concurrent first callers from both loading.
        if (initialized) return uuid;
        synchronized (this) {
            if (initialized) return uuid;
            // uuid is written before the volatile initialized flag, so any thread that reads
            // initialized as true also sees this uuid; changedListener is already set by the
            // constructor at this point.
            uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, changedListener);
            initialized = true;
            return uuid;
        }
    }

    @Override
    public String getUuid(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DefaultUuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8756205)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8756205);
        }
        // Unlike loadCachedUuid, this call neither reads nor updates the cached uuid field.
        return GetUUID.getInstance().getUUID(context);
    }

    @Override
    public void requestUuid(@NonNull Context context, final UuidCallback callback) {
        Object[] args = {context, callback};
        ChangeQuickRedirect redirect = DefaultUuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5185773)) {
            PatchProxy.accessDispatch(args, this, redirect, 5185773);
            return;
        }
        GetUUID.getInstance().getUUID(context, new UUIDListener() {
            @Override
            public void notify(Context context, final String uuid) {
                // With a null callback the delivered uuid is dropped.
                if (callback != null) callback.notify(context, uuid);
            }
        });
    }

    public DefaultUuidProvider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DefaultUuidProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11487989)) {
            PatchProxy.accessDispatch(args, this, redirect, 11487989);
            return;
        }
        initialized = false;
        changedListener = new UUIDChangedListener() {
            @Override
            public void notifyChanged(String oldUuid, String newUuid) {
                // Keeps the cached value current after the one-time load, which is why uuid is
                // volatile.
                uuid = newUuid;
            }
        };
    }
}
