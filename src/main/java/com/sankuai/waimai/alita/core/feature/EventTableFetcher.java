package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

/**
 * Produces a feature table from the produce-feature events (FeatureFacade) that a read sends it;
 * the table comes back through the callback.
 */
public interface EventTableFetcher {
    void fetch(String tableName, @Nullable List<JSONObject> events, @Nullable FeatureCallback callback);
}
