package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Receives the outcome of one fetch, whether it succeeded or failed.
 */
public interface ResultListener2 {
    /**
     * @param mtaConfigKey  config灰度平台接口lastKey
     * @param fetchRecord   拉取消息，包含消息拉取结果成功/失败，以及loadSource
     * @param requestScene  service scene,是拉取时的场景（会变化的字段）
     * @param url           拉取接口
     * @param okRequest     拉取消息是否ok，包含消息拉取结果成功/失败
     * @param errInfo       拉取消息失败，则可能出现的exception信息
     */
    void onResult(@NonNull String mtaConfigKey,
                  @NonNull FetchRecord fetchRecord,
                  @Nullable String requestScene,
                  @NonNull String url,
                  boolean okRequest,
                  @Nullable String errInfo
                  );
}
