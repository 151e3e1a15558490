/*
 * Gives access to storage for the fixed data set name DATA_SET_NAME through StorageCenterFactory,
 * either as the global instance without a Context or as one obtained with a Context.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public final class SdkStorage {

    public static final String DATA_SET_NAME = "jinrong_sdk_data_set";


    /**
     * 获取默认全局 {@link CIPStorageCenter}
     */
    public static CIPStorageCenter getDefaultStorage() {
        return StorageCenterFactory.getGlobalStorage(DATA_SET_NAME);
    }

    /**
     * 获取全局 {@link CIPStorageCenter}
     *
     * @param context {@link Context}
     */
    public static CIPStorageCenter getStorage(Context context) {
        return StorageCenterFactory.getStorage(context, DATA_SET_NAME);
    }
}
