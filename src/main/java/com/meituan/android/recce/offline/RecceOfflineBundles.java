package com.meituan.android.recce.offline;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The Horn config that lists the businesses with offline bundles: business id to the name of
 * its own Horn config.
 */
public class RecceOfflineBundles {
    @SerializedName("bundles")
    public HashMap<String, String> bundleHornConfigNames;
    @SerializedName("test_env")
    public boolean testEnv;

    public HashMap<String, String> getBundleHornConfigNames() {
        return bundleHornConfigNames;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public boolean contains(String businessId) {
        return bundleHornConfigNames != null && bundleHornConfigNames.containsKey(businessId);
    }

    public int size() {
        return bundleHornConfigNames == null ? 0 : bundleHornConfigNames.size();
    }

    @Override
    public String toString() {
        return "RecceOfflineBundles{" + bundleHornConfigNames + ", testEnv=" + testEnv + "}";
    }
}
