/*
 * Holds a name and a message and serializes them to JSON with those two keys, returning an empty
 * string if serialization fails.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import org.json.JSONObject;

public class ReportMessage {
    public String name;
    public String msg;

    public ReportMessage(String name, String msg) {
        this.name = name;
        this.msg = msg;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
}
