package com.meituan.android.qcsc.business.mainprocess;

import android.os.Bundle;

/**
 * Holds one Bundle of layer data and carries it across Activity or Fragment state save and restore
 * under EXTRA_LAYER_BUNDLE_KEY.
 */
public class LayerBundleHolder {

    /**
     * Layer 数据容器, 首次获取时创建
     */
    public Bundle layerBundle;

    public static final String EXTRA_LAYER_BUNDLE_KEY = "extra_layer_bundle_provider";

    public LayerBundleHolder() {
    }

    //region public

    public Bundle getLayerBundle() {
        // Created lazily, so callers always get a non-null Bundle, while saveState skips the key
        // until this has run once.
        if (layerBundle == null) {
            layerBundle = new Bundle();
        }
        return layerBundle;
    }

    //endregion

    //region 数据持久化恢复

    /**
     * 自定义的 Bundle 数据获取和恢复逻辑, 将传入的savedInstanceState中的数据更新到LayerBundleHolder中
     *
     * @param savedInstanceState 数据容器
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle(EXTRA_LAYER_BUNDLE_KEY);
            // A saved state without the key keeps the current Bundle instead of clearing it.
            layerBundle = bundle != null ? bundle : layerBundle;
        }
    }

    /**
     * 自定义的 Bundle 持久化逻辑, 将当前的 LayerBundleHolder 数据保存到 savedInstanceState 中
     *
     * @param savedInstanceState 待更新的数据容器
     */
    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null && layerBundle != null) {
            savedInstanceState.putBundle(EXTRA_LAYER_BUNDLE_KEY, layerBundle);
        }
    }

    //endregion
}
