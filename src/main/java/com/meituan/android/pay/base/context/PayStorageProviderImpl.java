/*
 * Returns storage and image-loading objects. Stores come from CIPStorageCenter.instance, keyed by
 * the application context from ServiceLocator and a store name. The image builder is taken from
 * PayConfig.
 */
package com.meituan.android.pay.base.context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.imageloader.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayStorageProviderImpl implements PayStorageProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The store name used by getDefaultStorage. Calling getStorage with this same name makes the
     * identical CIPStorageCenter.instance call.
     */
    public static final String STORAGE_NAME = "jinrong_sdk_data_set";

    @Override
    public ImageRequestBuilder getImageLoader2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2386683)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2386683);
        }
        return PayConfig.getInstance().getImageLoader();
    }

    @Override
    public CIPStorageCenter getDefaultStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16308165)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16308165);
        }
        // Each call asks CIPStorageCenter.instance again; this class keeps no reference to the
        // returned store.
        return CIPStorageCenter.instance(ServiceLocator.getContext(), STORAGE_NAME);
    }

    @Override
    public CIPStorageCenter getStorage(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 4618946)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 4618946);
        }
        // The name is passed through without any check, so the caller decides which store is
        // opened.
        return CIPStorageCenter.instance(ServiceLocator.getContext(), name);
    }
}
