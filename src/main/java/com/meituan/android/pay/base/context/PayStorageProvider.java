/*
 * Provides CIPStorageCenter stores, either the default store or one by name, plus an image request
 * builder.
 */
package com.meituan.android.pay.base.context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.imageloader.ImageRequestBuilder;

public interface PayStorageProvider {
    CIPStorageCenter getDefaultStorage();

    CIPStorageCenter getStorage(String name);

    ImageRequestBuilder getImageLoader2();
}
