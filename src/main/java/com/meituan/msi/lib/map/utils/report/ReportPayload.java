/*
 * Bundles an optional event entry and an optional metric and serialises each as a JSON string
 * field. A null part becomes an empty string, and a failed build returns null.
 */
package com.meituan.msi.lib.map.utils.report;

import org.json.JSONObject;

public class ReportPayload {
  public ReportEntry ocean;
  public TagValueReport raptor;

  public String toJsonString() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("ocean", ocean == null ? "" : ocean.toJsonString());
      jsonObject.put("raptor", raptor == null ? "" : raptor.toJsonString());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    return jsonObject.toString();
  }
}
