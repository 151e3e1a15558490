package com.sankuai.meituan.mapsdk.mapcore.report;

import org.json.JSONObject;

import java.util.Map;

/**
 * One statistics event of the map: its kind (view or click), the channel (vic), the button id
 * (bid), the page id (cid) and its values.
 */
public class OceanEvent {

    public enum EventType2 {
        Type_MV,
        Type_MC
    }

    public EventType2 type;
    public String vic;
    public String bid;
    public String cid;
    public Map<String, Object> extras;

    public OceanEvent(EventType2 type, String vic, String bid, String cid, Map<String, Object> extras) {
        this.type = type;
        this.vic = vic;
        this.bid = bid;
        this.cid = cid;
        this.extras = extras;
    }

    /** The event as JSON text, or "" on a JSON error. */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type == null ? "" : type.name());
            jsonObject.put("vic", vic);
            jsonObject.put("bid", bid);
            jsonObject.put("cid", cid);
            jsonObject.put("extras", extras == null ? new JSONObject() : new JSONObject(extras));
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }
}
