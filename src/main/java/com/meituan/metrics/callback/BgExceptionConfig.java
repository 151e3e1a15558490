/*
 * Supplies the background-exception monitor's settings from the cached Horn config and, when
 * enabled, an A/B experiment's resource-load config. enable() first runs initHorn to fill the
 * fields from the cache, then stops unless this is the main process. In the main process it calls
 * listenExpLoadConfig, which merges an experiment config saved by an earlier run into loadConfig
 * and registers a listener that saves the newest one for the next start. The getters then expose
 * the fields to the monitor. initHorn must run before listenExpLoadConfig, which depends on
 * enabled, enableExpLoadConfig and loadConfig.
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.metrics.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台异常监控配置类
 */
public class BgExceptionConfig implements BackgroundExceptionMonitor.MonitorConfig {

    /**
     * Patch redirect checked by the constructor and every method except isEnabled and the getters:
     * when PatchProxy supports the method, the call is handed to it and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Horn key used both to read the cached config and to register for updates.
     */
    public static final String KEY_BG_EXCEPTION = "metrics_bg_exception";

    // 以CIPStorage 的方式存储load 配置项

    public static final String CIP_STORAGE_NAME = "metrics_bg_exp"; // 实验策略存储 cipstorage 名字

    /**
     * Used both as the CIPStorage key for the saved experiment config and as the strategy-extra
     * key inside the experiment.
     */
    public static final String KEY_RESOURCE_LOAD_CONFIG = "resource_load_config"; // 资源加载实验配置 key

    public static final String KEY_AB_ARENA_RESOURCE_LOAD_CONFIG = "ab_arena_resource_load_config_android";

    /**
     * Applies only when a parsed Horn cache lacks page_list_save_num; if the cache is empty,
     * pageListSaveNum stays 0.
     */
    public static final int DEFAULT_PAGE_LIST_SAVE_NUM = 5;

    public boolean enableExpLoadConfig;
    /**
     * Stays false until a Horn cache with "enable": true is parsed, and is forced back to false if
     * parsing throws.
     */
    public boolean enabled;
    public int sample;
    public int threshold;
    public int pageListSaveNum;
    public JSONObject bgExceptionActivityMap;
    /**
     * Horn's load_config, possibly replaced by the merged experiment config; getExtras returns it.
     */
    public JSONObject loadConfig;

    public BgExceptionConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15588404)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15588404);
            return;
        }
        bgExceptionActivityMap = null;
        loadConfig = null;
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5558588)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5558588);
        }
        // Runs before the process check, so every process registers with Horn and fills the
        // fields, but only the main process can return true.
        initHorn();
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLogger.debug("Metrics.BgExp", "not main process, return");
            return false;
        }

        listenExpLoadConfig();

        return enabled;
    }

    public final void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 334935)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 334935);
            return;
        }
        try {
            // Device level is sent with the Horn request; 0 is used when the level is unknown.
            Map<String, Object> requestCodeMap = new HashMap<>();
            DeviceUtils.DeviceLevel deviceLevel = DeviceUtils.getDeviceLevel(ContextProvider.getInstance().getContext());
            requestCodeMap.put("deviceLevel", deviceLevel == null ? 0 : deviceLevel.getValue());
            // The cache is read before registering, so this start uses the config fetched earlier;
            // onChanged only logs, and new values reach the fields the next time initHorn reads
            // the cache.
            String cache = Horn.accessCache(KEY_BG_EXCEPTION);
            Horn.register(KEY_BG_EXCEPTION, new HornCallback() {
                @Override
                public void onChanged(boolean isDowngrade, String config) {
                    XLogger.debugFormat("Metrics.BgExp", "enable: %b config: %s",
                            isEnabled(BgExceptionConfig.this), config);
                }
            }, requestCodeMap);
            // With an empty cache, the fields keep their current values: false, 0 and null on a
            // first call.
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            JSONObject configObj = new JSONObject(cache);
            enabled = configObj.optBoolean("enable", false);
            sample = configObj.optInt("sample", 0);
            threshold = configObj.optInt("threshold", 0);
            pageListSaveNum = configObj.optInt("page_list_save_num", DEFAULT_PAGE_LIST_SAVE_NUM);
            bgExceptionActivityMap = configObj.optJSONObject("bg_exception_activity_map");
            loadConfig = configObj.optJSONObject("load_config");

            enableExpLoadConfig = configObj.optBoolean("enable_exp_load_config", false);

            XLogger.debugFormat("Metrics.BgExp", "init horn: %s", cache);
        } catch (Throwable e) {
            // A parse failure disables the monitor, though fields assigned before the failure keep
            // their new values.
            enabled = false;
        }
    }

    public final void listenExpLoadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5734508)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5734508);
            return;
        }

        // Both flags must be true; otherwise no stored config is merged and no listener is added.
        if (!enabled || !enableExpLoadConfig) {
            return;
        }

        Context context = ContextProvider.getInstance().getContext();
        if (context == null) {
            return;
        }

        ABTestManager abTestManager = ABTestManagerHolder.getInstance(context);
        if (abTestManager == null) {
            return;
        }

        CIPStorageCenter mCIPStorage = CIPStorageCenter.instance(context, CIP_STORAGE_NAME, 1);

        //取出CIPStorage 中load 配置项, 合并
        if (loadConfig != null) {
            // Merging happens only when Horn supplied load_config, because mergeLoadConfig fills
            // gaps from it.
            String cacheConfig = mCIPStorage.getString(KEY_RESOURCE_LOAD_CONFIG, "");

            if (!TextUtils.isEmpty(cacheConfig)) {
                try {
                    JSONObject tempConfig = new JSONObject(cacheConfig);
                    XLogger.debugArgs("Metrics.BgExp", "exp load config:", cacheConfig);
                    // Example: Horn {"a":1,"b":2} and stored {"b":5} give {"b":5,"a":1}, so
                    // experiment values win.
                    loadConfig = mergeLoadConfig(tempConfig);
                } catch (JSONException e) {
                    // On invalid stored JSON, loadConfig stays as Horn's.
                    XLogger.debugArgs("Metrics.BgExp", "parse cache exp load config exception:", e.getMessage());
                }
            }
        }

        // Each new server data saves the experiment load config for the next start.
        abTestManager.addServerDataListener(
                serverData -> saveResourceLoadConfig(abTestManager, mCIPStorage, serverData));
    }

    private void saveResourceLoadConfig(ABTestManager abTestManager, CIPStorageCenter mCIPStorage,
            ABTestServerData serverData) {
        if (PatchProxy.isSupport(
                new Object[] {abTestManager, mCIPStorage, serverData}, this, changeQuickRedirect, 6206599)) {
            PatchProxy.accessDispatch(new Object[] {abTestManager, mCIPStorage, serverData}, this,
                    changeQuickRedirect, 6206599);
            return;
        }
        String experimentConfig = fetchExpLoadConfig(abTestManager);
        // An absent or invalid experiment config deletes the saved value, so the next start uses
        // only Horn's config.
        if (TextUtils.isEmpty(experimentConfig)) {
            mCIPStorage.remove(KEY_RESOURCE_LOAD_CONFIG);
        } else {
            mCIPStorage.setString(KEY_RESOURCE_LOAD_CONFIG, experimentConfig);
        }
    }

    @Nullable
    public final String fetchExpLoadConfig(ABTestManager abTestManager) {
        if (PatchProxy.isSupport(new Object[] {abTestManager}, this, changeQuickRedirect, 4550050)) {
            return (String) PatchProxy.accessDispatch(new Object[] {abTestManager}, this, changeQuickRedirect, 4550050);
        }

        ABTestExperiment tempExp = abTestManager.getExperiment(KEY_AB_ARENA_RESOURCE_LOAD_CONFIG);
        if (tempExp != null && tempExp.strategyExtras != null) {
            // 读取实验策略中的资源加载配置
            ABTestStrategyExtraBean command = tempExp.strategyExtras.get(KEY_RESOURCE_LOAD_CONFIG);
            // Accepted only with paramType 5 and a non-empty String value.
            if (command != null && command.paramType == 5 &&
                    command.paramValue instanceof String && !TextUtils.isEmpty(command.paramValue.toString())) {
                try {
                    // Parsed only to validate; the string itself is returned, and invalid JSON
                    // falls through to return null.
                    new JSONObject(command.paramValue.toString());
                    XLogger.debugArgs("Metrics.BgExp", "receive exp load config:", command.paramValue);
                    return command.paramValue.toString();
                } catch (JSONException e) {
                    XLogger.debugArgs("Metrics.BgExp", "parse exp load config exception:", e.getMessage());
                }
            } else {
                XLogger.debug("Metrics.BgExp", "receive empty exp load config");
            }
        } else {
            XLogger.debugArgs("Metrics.BgExp", "find no exp load config strategy:", KEY_AB_ARENA_RESOURCE_LOAD_CONFIG);
        }
        return null;
    }

    // 实验配置中缺少的项用 Horn 下发的 load 配置补齐
    public final JSONObject mergeLoadConfig(JSONObject expLoadConfig) throws JSONException {
        if (PatchProxy.isSupport(new Object[] {expLoadConfig}, this, changeQuickRedirect, 10618396)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[] {expLoadConfig}, this, changeQuickRedirect, 10618396);
        }
        // A null or empty experiment config leaves Horn's loadConfig as the result.
        if (loadConfig == null || expLoadConfig == null || expLoadConfig.length() == 0) {
            return loadConfig;
        }
        Iterator<String> iterator = loadConfig.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt gives null only for absent keys; a key holding JSON null yields JSONObject.NULL
            // and keeps the experiment's value.
            Object temp = expLoadConfig.opt(key);
            if (temp == null) {
                temp = loadConfig.opt(key);
                if (temp != null) {
                    // Writes into the passed object, which is returned as the merged result.
                    expLoadConfig.put(key, temp);
                }
            }
        }
        return expLoadConfig;
    }

    /**
     * Static accessor used by the Horn callback to log the current flag.
     */
    public static boolean isEnabled(BgExceptionConfig config) {
        return config.enabled;
    }

    @Override
    public JSONObject getExtras() {
        // Null when Horn sent no load_config.
        return loadConfig;
    }

    @Override
    public int getMaxCount() {
        // threshold from Horn, 0 when absent.
        return threshold;
    }

    @Override
    public int getSampleRate() {
        // pageListSaveNum, which is 5 when a parsed cache omits it.
        return pageListSaveNum;
    }

    @Override
    public int getSampleThreshold() {
        // sample from Horn, 0 when absent.
        return sample;
    }

    @Override
    public JSONObject getActivityMap() {
        // bg_exception_activity_map from Horn, null when absent.
        return bgExceptionActivityMap;
    }
}
