package org.apache.flink.cep.mlink.bean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the stream that the patterns run on: its name, time, category and the ids it
 * carries.
 */
public class StreamData {
    /** Event name. */
    public String nm;
    /** Event time in milliseconds. */
    public long tm;
    public String category;
    public String val_bid;
    public String val_cid;
    /** Network type. */
    public int nt;
    /** Server time in milliseconds. */
    public long stm;
    public Map<String, Object> val_lab;
    public String val_act;

    /** The event as a JSON object, with the field names as keys; null fields are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nm", nm);
            json.put("tm", tm);
            json.put("category", category);
            json.put("val_bid", val_bid);
            json.put("val_cid", val_cid);
            json.put("nt", nt);
            json.put("stm", stm);
            json.put("val_lab", val_lab == null ? null : new JSONObject(val_lab));
            json.put("val_act", val_act);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
