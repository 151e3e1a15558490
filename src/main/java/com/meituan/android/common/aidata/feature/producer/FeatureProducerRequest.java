/*
 * Answers a feature request by running its value as SQL through SensorDataHelper under this
 * producer's identifier and storing the rows under the request's subKey. query is synchronous.
 * requestAsync runs the same query on the shared single-thread executor and reports the map, or an
 * error, to the callback.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 以请求的 value 为 SQL 查本地库的生产者；结果按请求的 subKey（特征名）放进返回的表
 */
public class FeatureProducerRequest extends BaseProducer {

    /**
     * One worker for all SQL producers, so queries run off the caller's thread one at a time.
     */
    public static final ExecutorService QUERY_EXECUTOR = Executors.newSingleThreadExecutor();

    public FeatureProducerRequest(String identifier) {
        super(identifier);
    }

    @Override
    public Map<String, List<CacheResult2>> query(FeatureRequest request) {
        // Rejects a null request and any value that is not a non-empty String; for example, an
        // Integer value returns null without touching the database.
        if (request == null || !(request.value instanceof String) || TextUtils.isEmpty((String) request.value)) {
            return null;
        }
        List<CacheResult2> rows = SensorDataHelper.getInstance().query((String) request.value, null, getIdentifier());
        if (rows == null) {
            return null;
        }
        Map<String, List<CacheResult2>> result = new HashMap<>();
        // A null subKey is a legal HashMap key, so the rows are then stored under null.
        result.put(request.subKey, rows);
        return result;
    }

    @Override
    public void requestAsync(final FeatureRequest request, @Nullable final ProducerCallback callback) {
        QUERY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, List<CacheResult2>> result = query(request);
                // With no callback the query still runs and its result is dropped.
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    // A rejected request and a null row list both surface as this same error code.
                    callback.onError(new RaptorUploadResult("param invalid", "-150003"));
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
