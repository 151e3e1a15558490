/*
 * Singleton dispatcher for a ReportPayload. The event entry is logged at once on the caller's
 * thread, and the metric is queued onto ReportExecutor's background executor. A null part is
 * skipped, so a payload may carry either part or both.
 */
package com.meituan.msi.lib.map.utils.report;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.EventModel;
import com.sankuai.meituan.mapfoundation.datacollector.MetricData;

public class ReportManager2 {
  public void report(String businessId, ReportPayload payload) {
    if (payload == null) {
      return;
    }
    try {
      collectReport(businessId, payload);
      // This catch covers only collection and queueing. An exception inside the queued upload
      // happens on the executor thread and is not caught here.
      uploadValues(payload);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void collectReport(String businessId, @NonNull ReportPayload payload) {
    if (payload.ocean == null) {
      return;
    }
      final ReportEntry entry = payload.ocean;
      // Entries missing a channel, label or action are dropped silently. An MC entry sends a click
      // and then also a view, because the view call sits after the switch; other types send only
      // the view.
      if (!TextUtils.isEmpty(entry.channel) && !TextUtils.isEmpty(entry.label) && !TextUtils.isEmpty(entry.action)) {
        switch (entry.reportType) {
          case Type_MC:
            DataCollector.reportClick(new EventModel(entry.channel, businessId, entry.action, entry.label, entry.values));
            break;
        }
        DataCollector.reportView(new EventModel(entry.channel, businessId, entry.action, entry.label, entry.values));
      }
  }

  public final void uploadValues(@NonNull ReportPayload payload) {
    if (payload.raptor == null) {
      return;
    }

    ReportExecutor.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // A null tag map is replaced on the payload itself before sending, which uses a sampling
        // rate of 0.1.
        if (payload.raptor.tags == null) {
          payload.raptor.tags = new ArrayMap<>();
        }
        DataCollector.reportSampledMetrics(ReportConstants.reportId, new MetricData(payload.raptor.tags, payload.raptor.values), 0.1);
      }
    });
  }

  public static ReportManager2 getInstance() {
    return InstanceHolder.getInstance();
  }

  public static class InstanceHolder {
    public static final ReportManager2 instance = new ReportManager2();

    public static ReportManager2 getInstance() {
      return instance;
    }
  }
}
