package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * 特征：以名字登记到特征中心，每个名字对应一个repo
 */
public interface BatchIdCollector {

    List<String> getFeatureNames();

    @Deprecated
    JSONObject getFeatureConfig(@NonNull String name);
}
