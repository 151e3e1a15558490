/*
 * Builds a new string map of app, SDK, device and OS identifiers under alita_-prefixed keys. Most
 * values are read from AlitaInitializer's config at the moment of the call.
 */
package com.sankuai.waimai.alita.core.datadownload.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.common.CommonConfig;
import com.sankuai.waimai.alita.platform.init.AlitaInitializer;

import java.util.HashMap;
import java.util.Map;

public final class AlitaCommonParams {

    public static final String APP_NAME = "alita_app_name";

    public static final String APP_VERSION = "alita_app_version";

    public static final String SDK_VERSION = "alita_sdk_version";

    public static final String DEVICE_TYPE = "alita_device_type";

    public static final String OS_NAME = "alita_os_name";

    public static final String OS_VERSION = "alita_os_version";

    public static final String UUID = "alita_uuid";

    public static final String DPID = "alita_dpid";

    public static final String UNION_ID = "alita_union_id";

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Each call returns a new HashMap with nine entries, so a caller can add to it without
     * affecting others. HashMap accepts nulls, so an id the config lacks is stored as a null value
     * rather than dropped.
     */
    public static Map<String, String> getCommonParams() {
        // When PatchProxy reports a replacement registered for this method id, the replacement's
        // result is returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6813003)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 6813003);
        }
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put(APP_NAME, AlitaInitializer.getConfig().appName());
        commonParams.put(APP_VERSION, AlitaInitializer.getConfig().appVersion());
        // The SDK version and device type come from static fields, not from the config object.
        commonParams.put(SDK_VERSION, CommonConfig.sdkVersion);
        commonParams.put(DEVICE_TYPE, AlitaInitializer.deviceType);
        // The OS name is a constant rather than a config value.
        commonParams.put(OS_NAME, "android");
        commonParams.put(OS_VERSION, AlitaInitializer.getConfig().osVersion());
        commonParams.put(UUID, AlitaInitializer.getConfig().uuid());
        commonParams.put(DPID, AlitaInitializer.getConfig().dpid());
        commonParams.put(UNION_ID, AlitaInitializer.getConfig().unionId());
        return commonParams;
    }

}
