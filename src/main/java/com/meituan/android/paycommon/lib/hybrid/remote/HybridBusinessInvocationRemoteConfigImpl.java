/*
 * Supplies per-widget hybrid page settings from a remote config. onValueChanged parses pushed JSON
 * into a shared volatile map, and the default value is a lookup that reads that map on every call,
 * so later updates apply without replacing the lookup. Lookup tries the widget, then "default",
 * then built-in JSON.
 */
package com.meituan.android.paycommon.lib.hybrid.remote;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.base.config.Config;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.SafeRunner;

import java.util.Map;

public class HybridBusinessInvocationRemoteConfigImpl implements Config<PageConfigLookup> {

    /**
     * Volatile so lookups on other threads see the map swapped in by onValueChanged; null until
     * the first successful parse.
     */
    public volatile Map<String, HybridPageConfig> remoteConfigs;

    @Override
    public String getKey() {
        return "pay_hybrid_business_invocation_config";
    }

    @Override
    public Class<PageConfigLookup> getType2() {
        return PageConfigLookup.class;
    }

    @Override
    public PageConfigLookup getDefaultValue() {
        return widget -> findConfig(widget);
    }

    @Override
    public void onValueChanged(String s) {
        try {
            remoteConfigs = GsonUtils2.getGson().fromJson(s, new TypeToken<Map<String, HybridPageConfig>>() {
            }.getType());
        } catch (Exception e) {
            // On malformed JSON the assignment never happens, so the previous map stays in use.
            ThrowableWrapper.wrap(e).logError();
        }
    }

    private HybridPageConfig findConfig(String widget) {
        // Read once into a local so a concurrent update cannot swap the map between containsKey
        // and get.
        Map<String, HybridPageConfig> configs = remoteConfigs;
        if (configs != null) {
            if (configs.containsKey(widget)) {
                return configs.get(widget);
            } else if (configs.containsKey("default")) {
                return configs.get("default");
            }
        }
        HybridPageConfig dftConfig = SafeRunner.run(() -> loadFallbackConfig(widget)).getValue();
        return dftConfig;
    }

    private HybridPageConfig loadFallbackConfig(String widget) throws Throwable {
        String content = "{\n" +
                "    \"default\": {\n" +
                "        \"container\": \"titans\",\n" +
                "        \"load_timeout\": 8000,\n" +
                "        \"reload_timeout\": 5000\n" +
                "    }\n" +
                "}";

        Map<String, HybridPageConfig> backupConfig = GsonUtils2.getFixedNumberGson().fromJson(content, new TypeToken<Map<String, HybridPageConfig>>() {
        }.getType());
        // The built-in JSON holds only "default", so every widget resolves to it.
        if (backupConfig.containsKey(widget)) {
            return backupConfig.get(widget);
        } else {
            return backupConfig.get("default");
        }
    }

}
