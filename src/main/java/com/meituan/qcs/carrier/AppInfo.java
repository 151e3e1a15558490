/*
 * Supplies identifiers that Carrier stamps into session ids and events; each getter may return
 * null.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;

/**
 * 描述App的基本信息
 *
 */
public interface AppInfo {
    @Nullable
    String getChannel();

    @Nullable
    String getUserId();

    @Nullable
    String getAppId();

    @Nullable
    String getDeviceId();
}
