package com.meituan.msi.lib.map.utils.report;

import java.util.Map;

import org.json.JSONObject;

/**
 * One statistics event: its type (click or view), channel, page id (label), event id (action) and
 * values; the values map is kept by reference.
 */
public class ReportEntry {
  public enum ReportType {
    Type_MC,
    Type_MV
  }

  public ReportType reportType;
  public String channel;
  public String label;
  public String action;
  public Map<String, Object> values;

  public ReportEntry(ReportType reportType, String channel, String label, String action, Map<String, Object> values) {
    this.reportType = reportType;
    this.channel = channel;
    this.label = label;
    this.action = action;
    this.values = values;
  }

  /**
   * Returns an empty string rather than null when building the JSON fails.
   */
  public String toJsonString() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("reportType", reportType);
      jsonObject.put("channel", channel);
      jsonObject.put("label", label);
      jsonObject.put("action", action);
      jsonObject.put("values", values == null ? null : new JSONObject(values));
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    return jsonObject.toString();
  }
}
