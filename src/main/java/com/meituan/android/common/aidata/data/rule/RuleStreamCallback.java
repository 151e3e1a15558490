/*
 * Receives the message id, matched stream data and stream count for a matched rule.
 */
package com.meituan.android.common.aidata.data.rule;

import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;

public interface RuleStreamCallback {
  void onStreamMatched(String msgId, List<StreamData> list, int streamCount);
}
