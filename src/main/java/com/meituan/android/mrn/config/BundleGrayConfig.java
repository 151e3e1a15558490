package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * The bundles in gray release, read from the Horn config "mrn_bundle_gray_android": a bundle named
 * there is left out of the bundles picked by tag. Its single instance registers the list when the
 * class loads.
 */
public class BundleGrayConfig {
    public static final String CONFIG_NAME = "mrn_bundle_gray_android";
    public static final String GRAY_BUNDLES = "grayBundles";

    private static final BundleGrayConfig INSTANCE = new BundleGrayConfig();

    public BundleGrayConfig() {
        MRNConfigLoader.loadConfig(GRAY_BUNDLES, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), CONFIG_NAME, "灰度中的 bundle 列表");
    }

    public static BundleGrayConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the bundle is in gray release; none is by default. */
    public boolean isGrayHit(String bundleName) {
        List<String> names = (List<String>) MRNConfigLoader.INSTANCE.getValue(GRAY_BUNDLES);
        return bundleName != null && names != null && names.contains(bundleName);
    }
}
