/*
 * Pairs an optional Ocean event with optional Raptor metrics; toJson nests each part's own JSON
 * string, using an empty string for a missing part.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import org.json.JSONObject;

/**
 * 聚合后的地图日志上报载荷。
 * <p>
 * 该对象将 Ocean 事件与 Raptor 指标整合到一起。
 * </p>
 */
public class ReportPayload {

    public OceanEvent ocean;
    public RaptorMetrics raptor;

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ocean", ocean == null ? "" : ocean.toJson());
            jsonObject.put("raptor", raptor != null ? raptor.toJson() : "");
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the parts' toJson, failure here yields null, which is what
            // ReportListener.onReport then receives.
            return null;
        }
        return jsonObject.toString();
    }
}
