/*
 * Mutable holder for one model execution; AIDispatcher unpacks its external feature, model name,
 * feature params and callback into AIData.executeMLModel.
 */
package com.meituan.android.common.aidata.ai.mlmodel;

import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.feature.JsFeatureParams;
import com.meituan.android.common.aidata.resources.bean.StageRecord;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次模型执行的上下文：模型、外部特征、回调，开始时间、唯一 id 和经过的阶段
 */
public class MLContext {
    public String modelName;
    public JSONObject externalFeature;
    public JsFeatureParams jsFeatureParams;
    public PredictCallback callback;

    public long elapsedStartTime;
    public long startTimeMillis;
    public String uniqueId;

    /**
     * Written only through the synchronized addRecord.
     */
    private final List<StageRecord> records = new ArrayList<>();

    public synchronized void addRecord(StageRecord record) {
        records.add(record);
    }
}
