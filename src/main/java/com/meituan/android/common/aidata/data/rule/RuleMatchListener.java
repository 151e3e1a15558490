/*
 * Notified when a rule matches on a named stream, with the message id, the matched stream data and
 * a count.
 */
package com.meituan.android.common.aidata.data.rule;

import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;

public interface RuleMatchListener {
  void onRuleMatchSucceed(String streamName, String msgId, List<StreamData> list, int streamCount);
}
