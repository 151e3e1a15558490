/*
 * Answers script requests for A/B experiment data. For each requested test key it picks a lookup
 * source by the item's cache type, substitutes an empty experiment when nothing is found, and
 * flattens the strategy fields into JSON keyed by test key. The async entry point runs the same
 * sync path and passes the result to the callback. The AbTestManager created in the constructor
 * backs the provider methods and is cleared in onDestroy.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.meituan.msc.common.abtest.AbTestManager;
import com.meituan.msc.common.abtest.AbTestProvider;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.android.turbo.JsonUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验计划模块
 */

@ModuleName(name = "ABTest")
public class ABTestModule extends ModuleBase implements AbTestProvider {
    public static final String TAG = "MSCABTestModule";
    public static final int CACHE_TYPE_NONE = 0;
    public static final int CACHE_TYPE_LOCAL = 1;
    public static final int CACHE_TYPE_REMOTE = 2;
    public AbTestManager abTestManager;

    public ABTestModule() {
        abTestManager = new AbTestManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        abTestManager.clear();
    }

    @MSCMethod(isSync = true)
    public JSONObject getMSCABSync(@NonNull JSONArray jsArray) {
        JSONObject ret = new JSONObject();
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject item = jsArray.optJSONObject(i);
            validateItem(item);
            if (item != null) {
                try {
                    String testKey = item.optString("testKey");
                    // getInt throws when cacheType is missing or not numeric; the catch below logs
                    // it and only this item is skipped, while the loop continues with the rest.
                    int cacheType = item.getInt("cacheType");
                    // An item is processed only when its key is non-empty and cacheType is 0, 1 or
                    // 2; for example, cacheType 3 produces no entry and no log.
                    if (isValidCacheRequest(testKey, cacheType)) {
                        ABTestStrategy experiment;
                        // Type 2 uses getStrategy, type 1 the engine-scoped lookup, and type 0
                        // falls through to the environment lookup.
                        if (cacheType == CACHE_TYPE_REMOTE) {
                            experiment = AbTestHelper.getStrategy(testKey);
                        } else if (cacheType == CACHE_TYPE_LOCAL) {
                            experiment = AbTestHelper.getStrategyForModule(getAppEngine(), testKey);
                        } else {
                            experiment = AbTestHelper.getStrategyFromEnv(testKey);
                        }
                        // With no strategy found, the result still holds an entry with this test
                        // key and empty params, so callers can tell that the key was processed.
                        if (experiment == null) {
                            experiment = new ABTestExperiment();
                            experiment.testKey = testKey;
                            experiment.params = new HashMap<>();
                        }
                        JSONObject ab = new JSONObject();
                        // putOpt skips null values, so absent strategy fields are left out rather
                        // than written as JSON null.
                        ab.putOpt("strategyKey", experiment.strategyKey);
                        ab.putOpt("strategyInfo", experiment.strategyInfo);
                        ab.putOpt("testKey", experiment.testKey);
                        ab.putOpt("flowKey", experiment.flowKey);
                        ab.putOpt("flowStrategy", experiment.flowStrategyKey);
                        ab.putOpt("layerId", experiment.layerId);
                        if (experiment.params != null) {
                            ab.putOpt("params", new JSONObject(JsonUtils.toJson(experiment.params)));
                        }
                        // If the same key is requested twice, the later item's result replaces the
                        // earlier one.
                        ret.putOpt(testKey, ab);
                    }
                } catch (Exception e) {
                    // Failures also include converting params to JSON; each one is reported under
                    // this module's tag.
                    ReporterLogger.reportException(TAG, e);
                }
            }
        }
        return ret;
    }

    public final void validateItem(final JSONObject item) {
        // no checks are performed
    }

    @Nullable
    @Override
    public ABTestStrategy getStrategy(@NonNull String testKey) {
        return abTestManager.getStrategy(testKey);
    }

    public final boolean isValidCacheRequest(String testKey, int cacheType) {
        // The bounds check tracks the CACHE_TYPE constants, so adding a type means widening this
        // range.
        return testKey != null && !testKey.isEmpty() && cacheType >= CACHE_TYPE_NONE && cacheType <= CACHE_TYPE_REMOTE;
    }

    @MSCMethod(isSync = false)
    public void getMSCABAsync(@NonNull JSONArray jsArray, CompletionCallback<JSONObject> callback) throws JSONException, com.meituan.android.turbo.exceptions.JsonConvertException {
        // The callback is invoked on the calling thread once the synchronous lookup finishes.
        callback.onComplete(getMSCABSync(jsArray));
    }

    @Nullable
    @Override
    public String getStrategyValue(@NonNull String testKey) {
        return abTestManager.getStrategyValue(testKey);
    }
}
