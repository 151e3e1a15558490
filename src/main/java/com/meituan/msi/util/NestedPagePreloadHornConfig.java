package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote switch and list of nested-container preloads: for a page (app id, page path and its
 * container), the sub-containers to preload. Read from the Horn cache on first use and kept
 * current by Horn pushes; without a config, preloading is off.
 */
public class NestedPagePreloadHornConfig {
    public static final String HORN_KEY = "msi_nested_page_preload";
    public static final Gson gson = new GsonBuilder().setLenient().create();
    public static volatile PreloadConfig config;

    public static class PreloadConfig {
        public boolean enabled;
        public List<PageConfig> pageConfigs = new ArrayList<>();

        public boolean isEnabled() {
            return enabled;
        }

        public List<PageConfig> getPageConfigs() {
            return pageConfigs;
        }

        public static class PageConfig {
            public String appId;
            public String pagePath;
            public String containerName;
            public List<BundleConfig> bundleConfigs = new ArrayList<>();

            public String getAppId() {
                return appId;
            }

            public String getPagePath() {
                return pagePath;
            }

            public String getContainerName() {
                return containerName;
            }

            public List<BundleConfig> getBundleConfigs() {
                return bundleConfigs;
            }
        }

        /** One sub-container to preload: its container, its page and the bundles it loads. */
        public static class BundleConfig {
            public String containerName;
            public String pagePath;
            public List<SubBundleData> subBundles = new ArrayList<>();

            public String getContainerName() {
                return containerName;
            }

            public String getPagePath() {
                return pagePath;
            }

            public List<SubBundleData> getSubBundles() {
                return subBundles;
            }
        }
    }

    /** A bundle that a sub-container loads, handed as it is to the container's factory. */
    public static class SubBundleData {
    }

    public static PreloadConfig getConfig() {
        PreloadConfig current = config;
        if (current != null) {
            return current;
        }
        synchronized (NestedPagePreloadHornConfig.class) {
            if (config == null) {
                updateConfig(Horn.accessCache(HORN_KEY));
                if (config == null) {
                    config = new PreloadConfig();
                }
                Horn.register(HORN_KEY, new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String result) {
                        if (b) {
                            updateConfig(result);
                        }
                    }
                });
            }
            return config;
        }
    }

    /** A text that doesn't parse leaves the current config in place. */
    public static void updateConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        PreloadConfig parsed = null;
        try {
            parsed = gson.fromJson(result, PreloadConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsed != null) {
            config = parsed;
        }
    }
}
