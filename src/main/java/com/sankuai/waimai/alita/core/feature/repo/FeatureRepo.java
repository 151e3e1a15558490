/*
 * Declares the operations a feature repository offers: reacting to update info, fetching a table
 * filtered by its config, clearing state, listing updated keys, and the older unfiltered
 * fetchData.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.FeatureCallback;
import com.sankuai.waimai.alita.core.feature.FeatureUpdateInfo;
import com.sankuai.waimai.alita.core.feature.TableConfig;

/**
 * Feature仓库
 */
public interface FeatureRepo {
    void handleEvent(@Nullable FeatureUpdateInfo config);
    void fetchTable(@Nullable TableConfig table, @Nullable FeatureCallback callback);
    void reset();
    String getKeyList(@Nullable FeatureUpdateInfo configInfo);
    @Deprecated
    void fetchData(boolean realtime, @Nullable FeatureCallback callback);
}
