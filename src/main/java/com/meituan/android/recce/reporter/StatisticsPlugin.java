package com.meituan.android.recce.reporter;

import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.CustomTagsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins every page (RecceContext2 takes the plugin whose version is "StatisticsPlugin" for all
 * bundles) and gives it the RaptorBridge, through which the bundle sets the custom tags of its
 * reports.
 */
public class StatisticsPlugin extends ReccePluginAdapter {
    public static final String NAME = "StatisticsPlugin";

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public String getPluginVersion() {
        return NAME;
    }

    @Override
    public String[] getDependencies() {
        return new String[0];
    }

    @Override
    public Map<String, CustomApi> getCustomApis() {
        Map<String, CustomApi> apis = new HashMap<>();
        apis.put(CustomTagsBridge.NAME, new CustomTagsBridge());
        return apis;
    }
}
