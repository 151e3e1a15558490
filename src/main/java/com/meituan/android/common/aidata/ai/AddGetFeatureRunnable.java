/*
 * Holds one feature-calculation request. When run, it forwards the request straight to the
 * dispatcher if hornInitTask has finished. Otherwise it registers an AddGetFeatureCallback, which
 * forwards the same four fields later.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.JsFeatureParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取特征Runnable
 * 兼容HornInitTask没有执行完毕的情况
 */
class AddGetFeatureRunnable implements Runnable {
    /**
     * Package-private so that AddGetFeatureCallback can read these fields when it replays the
     * request.
     */
    final AIDispatcher dispatcher;
    final List<String> featureNames;
    final JSONObject params;
    final JsFeatureParams featureParams;
    final FeatureCallback callback;

    AddGetFeatureRunnable(AIDispatcher dispatcher,
                          List<String> featureNames,
                          JSONObject params,
                          JsFeatureParams featureParams,
                          FeatureCallback callback) {
        this.dispatcher = dispatcher;
        this.featureNames = featureNames;
        this.params = params;
        this.featureParams = featureParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (dispatcher.hornInitTask.isFinished()) {
            dispatcher.realAddGetFeatureTask(featureNames, params, featureParams, callback);
        } else {
            // The callback keeps this runnable, so the request's arguments stay reachable until
            // the init task calls back.
            dispatcher.hornInitTask.addListener(new AddGetFeatureCallback(this));
        }
    }
}
