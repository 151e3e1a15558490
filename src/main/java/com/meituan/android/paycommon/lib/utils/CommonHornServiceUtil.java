/*
 * Registers a configuration tag with the Horn service and filters the updates it delivers.
 * registerHorn builds a map of app, device, network and user attributes from PayConfig, merges in
 * the caller's extras, and registers a wrapper callback. The wrapper sends each update through
 * notifyHornChanged. That method logs every update, then forwards it only when the flag is true
 * and the text parses as a JSON object with at least one key. Parse errors, and exceptions thrown
 * by the caller's callback, are logged and not rethrown.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.downgrading.DowngradeUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CommonHornServiceUtil {
    /**
     * 处理配置更新，仅在配置为非空 JSON 对象时回调
     */
    public static void notifyHornChanged(String tag, HornCallback callback, boolean b, String config) {
        // Logging happens before any filtering, so updates that are later dropped still appear in
        // the log.
        PayLogger.logHornConfig(tag, b, config);
        if(!b){
            return;
        }
        try {
            if (TextUtils.isEmpty(config)) {
                return;
            }
            // Text that is not a JSON object throws and is caught below, while "{}" parses but is
            // dropped by the length check.
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.length() == 0) {
                return;
            }
            if (callback != null) {
                // The raw string is forwarded rather than the parsed object, so the callback must
                // parse it again.
                callback.onChanged(b, config);
            }
        } catch (Exception ignore) {
            PayLogger.error("CommonHornServiceUtil_load", ignore.getMessage());
        }
    }

    /**
     * 注册Horn
     */
    public static void registerHorn(final Context context, Map<String, Object> extraParams, final String tag, final HornCallback callback) {
        /*
            在debug环境下，开启horn调试模式
         */
        if (DeviceUtils.isDebugEnvironment(context)) {
            // The third argument is true only when downgrade is not enabled.
            Horn.debug(context, tag, !DowngradeUtils.isDowngradeEnabled());
        }

        Map<String, Object> customParams = new HashMap<>();
        customParams.put("app", PayConfig.getInstance().getAppName());
        customParams.put("appVersion", PayConfig.getInstance().getAppVersionName());
        customParams.put("channel", PayConfig.getInstance().getChannel());
        customParams.put("city", PayConfig.getInstance().getCityId());

        // The same model string is sent under both deviceModel and device_type.
        String deviceModel = Build.MODEL;
        customParams.put("deviceModel", deviceModel);
        // Several attributes go out under two keys with the same value: the uuid here, and also
        // platform, network name and user id below.
        customParams.put("deviceid", PayConfig.getInstance().getUuid());
        customParams.put("uuid", PayConfig.getInstance().getUuid());

        customParams.put("osVersion", PayConfig.getInstance().getOsVersion());
        customParams.put("platform", PayConfig.getInstance().getPlatform());

        customParams.put("os", PayConfig.getInstance().getPlatform());
        // queryNetworkName is called once for each key, so each value reflects the network state
        // at the moment of its own call.
        customParams.put("net_status", PayUtils.queryNetworkName(PayConfig.getInstance().getApplicationContext()));
        customParams.put("hybrid_net_type", PayUtils.queryNetworkName(PayConfig.getInstance().getApplicationContext()));

        customParams.put("user_id", PayConfig.getInstance().getUserId());
        customParams.put("hybrid_user_id", PayConfig.getInstance().getUserId());
        customParams.put("pay_sdk_version", "13.6.0");
        customParams.put("packageName", PayConfig.getInstance().getApplicationContext().getPackageName());
        customParams.put("device_type", deviceModel);

        // Extras are merged last, so an extra key such as city replaces the value taken from
        // PayConfig.
        if (!CollectionUtils.isEmpty(extraParams)) {
            customParams.putAll(extraParams);
        }

        HornCallback hornCallback = new HornCallback() {
            // Every update from Horn passes through this wrapper, and the caller's callback is
            // reached only through notifyHornChanged's checks.
            public void onChanged(boolean b, String config) {
            	/*
                    处理horn配置
                 */
                notifyHornChanged(tag, callback, b, config);
            }
        };
        /*
            注册HornService
         */
        Horn.register(tag, hornCallback, customParams);
    }
}
