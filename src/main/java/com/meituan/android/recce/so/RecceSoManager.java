/*
 * Keeps the latest recce_so configuration received from Horn and answers queries from it. init
 * installs the environment provider, turns on Horn debug mode for debuggable apps and registers
 * for the config. Each delivered config replaces the stored one through applyConfig, which also
 * starts DynSoLoader when dynamic loading is enabled. Until a config arrives, the getters fall
 * back to downgrading, the 6000 ms default timeout and dynamic loading off.
 */
package com.meituan.android.recce.so;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.recce.utils.ActivityUtils;
import com.meituan.android.recce.utils.HornConfigHelper;

import java.util.HashMap;
import java.util.Map;

public class RecceSoManager {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    public static RecceSoManager instance;
    public static final String MODULE_NAME = "recce_so";
    /**
     * Null until the first Horn result arrives; every getter branches on this.
     */
    public RecceSoHornConfig config;

    public synchronized static RecceSoManager getInstance() {
        if (instance == null) {
            instance = new RecceSoManager();
        }

        return instance;
    }

    public static void applyConfig(final RecceSoManager manager, final RecceSoHornConfig config) {
        manager.config = config;
        // startDynSo is called for every delivered config with the flag set, not only the first
        // one.
        if (config.isEnableDynamicSo()) {
            DynSoLoader.startDynSo();
        }
    }

    public boolean shouldDowngrade() {
        if (config == null) {
            return true;
        } else {
            return config.isDowngradeWhenNoSoCache();
        }
    }

    /**
     * Returns an empty map when no provider is set; entries can still hold null, for example
     * userId when the app has no env provider.
     */
    public final Map<String, Object> getEnvParams() {
        Map<String, Object> envParams = new HashMap<>();
        RecceEnvProvider envProvider = RecceEnvProvider.getInstance();
        if (envProvider != null) {
            envParams.put("app", envProvider.getAppName());
            envParams.put("userId", envProvider.getUserId());
            envParams.put("cityId", envProvider.getCityId());
            envParams.put("deviceModel", envProvider.getDeviceModel());
            envParams.put("uuid", envProvider.getUuid());
        }

        return envParams;
    }

    public long getTimeout() {
        if (config == null) {
            return RecceSoHornConfig.defaultTimeOut;
        } else {
            return config.getTimeout();
        }
    }

    public boolean isDynamicSoEnabled() {
        if (config == null) {
            return false;
        } else {
            return config.isEnableDynamicSo();
        }
    }

    public void init(final Context context, final RecceEnvProvider provider) {
        RecceEnvProvider.setInstance(provider);
        if (ActivityUtils.isDebuggable(context)) {
            Horn.debug(context, MODULE_NAME, true);
        }
        // The anonymous TypeToken subclass records RecceSoHornConfig as the target type, and the
        // callback sends each result to applyConfig on this manager.
        HornConfigHelper.registerWithoutParams(context, MODULE_NAME, new TypeToken<RecceSoHornConfig>() {
        }, HornConfigCallback.create(this));
    }
}
