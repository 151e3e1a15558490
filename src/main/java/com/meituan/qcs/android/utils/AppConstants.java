/*
 * Groups the string keys used around app initialization, with a nested set for init failure flags.
 */
package com.meituan.qcs.android.utils;

public interface AppConstants {
    // 应用初始化 key
    String APP_INIT_KEY = "app_init";

    interface InitKeys {
        String SERVICE_LOADER_INIT_FAILED_KEY = "service_loader_init_failed";
    }
}
