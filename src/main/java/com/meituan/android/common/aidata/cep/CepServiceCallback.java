/*
 * Single-method callback that receives the matched feature, the rule id, the matched stream data,
 * the current match count and the rule's result.
 */
package com.meituan.android.common.aidata.cep;

import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;

/**
 * CEP 订阅回调：订阅的特征命中规则时通知
 */
public interface CepServiceCallback {
    void onCepMatched(String feature, String cepId, List<StreamData> results, int curMatchTimes, CepResult cepResult);
}
