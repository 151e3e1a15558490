package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushService;
import com.meituan.android.common.horn.extra.sharkpush.HornSharkPushService;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.common.horn.extra.uuid.HornUuidProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * A client that the app fills in with its device level, push service and uuid source.
 */
public abstract class AppHornClient extends HornClient {

    public static final String DIM_DEVICE_LEVEL = "deviceLevel";

    /** The device level (see the metrics device levels); unknown (-1) unless the client knows it. */
    public int getDeviceLevel() {
        return com.meituan.metrics.util.DeviceUtils.DeviceLevel.UN_KNOW.value;
    }

    /** The push service of config changes. */
    public abstract HornSharkPushService getPushService();

    /** The uuid source. */
    public abstract HornUuidProvider getUuidSource();

    @Override
    public Map<String, String> getExtraDims() {
        Map<String, String> dims = new HashMap<>();
        dims.put(DIM_DEVICE_LEVEL, String.valueOf(getDeviceLevel()));
        return dims;
    }

    @Override
    public SharkPushService getSharkPushService() {
        return getPushService();
    }

    @Override
    public UuidProvider getUuidProvider() {
        return getUuidSource();
    }
}
