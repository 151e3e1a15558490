/*
 * Serializes a map of string tags and a map of float values into one JSON object with "tags" and
 * "values" members.
 */
package com.meituan.msi.lib.map.utils.report;

import java.util.Map;

import org.json.JSONObject;

public class TagValueReport {
  public Map<String, String> tags;
  public Map<String, Float> values;

  public TagValueReport(Map<String, String> tags, Map<String, Float> values) {
    this.tags = tags;
    this.values = values;
  }

  public String toJsonString() {
    JSONObject jsonObject = new JSONObject();
    try {
      // Under org.json, putting null removes the key, so a null map leaves its member out.
      jsonObject.put("tags", tags == null ? null : new JSONObject(tags));
      jsonObject.put("values", values == null ? null : new JSONObject(values));
    } catch (Exception e) {
      e.printStackTrace();
      // A failure yields an empty string instead of partial JSON.
      return "";
    }

    return jsonObject.toString();
  }
}
