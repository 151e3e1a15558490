/*
 * Keeps one process-wide sampling config, replaced whole from a JSON string that Horn delivers
 * under a single key. registerListener sends each successful Horn update through updateConfig to
 * parseConfig, which swaps in a newly parsed SamplingConfig. Readers get that config through
 * getConfig and ask it whether a container's bizId is whitelisted and whether either switch is on.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.bean.ContainerInfo;

import java.util.List;

/**
 * 只对外部传入的 bizId 是否上报采样进行管理
 */
public class DynamicSamplingManager {

    public static final String configKey = "msi_dynamic_sampling_config";
    public static final Gson gson = new GsonBuilder().setLenient().create();

    public static SamplingConfig config = new SamplingConfig();

    /**
     * An empty string, or one Gson cannot parse, leaves the current config in place, so a bad push
     * never resets the switches to defaults.
     */
    public static void parseConfig(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }

        SamplingConfig config = null;
        try {
            config = gson.fromJson(val, SamplingConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (config != null) {
            synchronized (SamplingConfig.class) {
                DynamicSamplingManager.config = config;
            }
        }
    }

    public static void updateConfig(String val) {
        parseConfig(val);
    }

    public static SamplingConfig getConfig() {
        return config;
    }

    public static void registerListener() {
        Horn.register(configKey, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    updateConfig(s);
                }
            }
        });
    }

    /**
     * Gson builds this through its no-arg constructor, so keys missing from the payload keep the
     * defaults: dynamic sampling off and API sampling on.
     */
    public static class SamplingConfig {

        /**
         * 是否启动动态采样功能
         */
        @SerializedName("enableDynamicSampling")
        public boolean enableDynamicSampling;

        /**
         * 是否对 Api 使用动态采样策略
         */
        @SerializedName("enableSamplingAPI")
        public boolean enableSamplingApi;

        /**
         * 需要动态采样的容器业务 bizId 白名单
         */
        @SerializedName("bizSamplingWhiteList")
        public List<String> bizSamplingWhiteList;

        public SamplingConfig() {
            enableDynamicSampling = false;
            enableSamplingApi = true;
        }

        /**
         * Matches the container's bizId exactly against the whitelist. For example, list ["a",
         * "b"] with bizId "b" gives true, while a null info or a missing list gives false.
         */
        public boolean isSampledContainer(ContainerInfo info) {
            if (info == null) {
                return false;
            }
            String bizId = info.bizId;
            if (bizSamplingWhiteList != null) {
                for (String item : bizSamplingWhiteList) {
                    if (item.equals(bizId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isSamplingApiEnabled() {
            return enableSamplingApi;
        }

        public boolean isDynamicSamplingEnabled() {
            return enableDynamicSampling;
        }
    }
}
