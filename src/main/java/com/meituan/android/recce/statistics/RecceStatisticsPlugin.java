/*
 * Connects Recce's reporting hook to the statistics library. init installs a StatisticsReporter
 * through Recce.setReporter, so reports reach this code only after the plugin has been
 * initialized. The report method writes each event to the "pay" statistics channel, choosing the
 * write call by a short type code. The reportMetrics method packs a list of values and a set of
 * tags into a MetricBuffer and sends it.
 */
package com.meituan.android.recce.statistics;

import android.content.Context;

import com.dianping.monitor.impl.MetricBuffer;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.reporter.RecceReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecceStatisticsPlugin extends ReccePluginAdapter {
  @Override
  public String getPluginName() {
    return "RecceStatisticsPlugin";
  }

  @Override
  public String getPluginVersion() {
    return StatisticsConfig.VERSION_NAME;
  }

  @Override
  public String[] getDependencies() {
    return new String[0];
  }

  @Override
  public void init(Context context) {
    Recce.setReporter(new StatisticsReporter());
  }

  public static class StatisticsReporter implements RecceReporter {
    @Override
    public void report(
        String type,
        String modelName,
        String viewName,
        String requestUUID,
        Map<String, Object> data) {
      // When the "pay" channel is unavailable, the event is dropped without any report or error.
      Channel payChannel = Statistics.getChannel("pay");
      if (payChannel == null) {
        return;
      }
      // The data is copied into a fresh map, so a null data argument becomes an empty map and the
      // caller's map is never passed to the channel.
      Map<String, Object> val = new HashMap<>();
      if (data != null) {
        val.putAll(data);
      }
      // An unknown or null type writes nothing. PV and PD pass only modelName, while SC, MC and MV
      // also pass viewName.
      if ("SC".equals(type)) {
        payChannel.writeSystemCheck(requestUUID, viewName, val, modelName);
      } else if ("MC".equals(type)) {
        payChannel.writeModelClick(requestUUID, viewName, val, modelName);
      } else if ("MV".equals(type)) {
        payChannel.writeModelView(requestUUID, viewName, val, modelName);
      } else if ("PV".equals(type)) {
        payChannel.writePageView(requestUUID, modelName, val);
      } else if ("PD".equals(type)) {
        payChannel.writePageDisappear(requestUUID, modelName, val);
      }
    }

    @Override
    public void reportMetrics(String prefix, Map<String, Object> tags, List<Float> values) {
      // A new buffer is built for each call and receives the context that Recce currently holds.
      final MetricBuffer metricBuffer = new MetricBuffer(26, Recce.getContext());
      metricBuffer.addValues(prefix, values);
      final Map<String, Object> val = new HashMap<>();
      if (tags != null) {
        val.putAll(tags);
      }
      // Each tag value is turned into text with String.valueOf, so a null value is sent as the
      // string "null".
      for (Map.Entry<String, Object> entry : val.entrySet()) {
        metricBuffer.addTags(entry.getKey(), String.valueOf(entry.getValue()));
      }
      metricBuffer.send();
    }
  }
}
