package com.meituan.crashreporter.container;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What is known about one container (a page engine or module) when a crash happens: its id,
 * when it was first seen, and the key-value pairs it put in.
 */
public class ContainerRecord {

    public final String cid;
    public final long createTime;
    public final Map<String, String> values = new LinkedHashMap<>();

    public ContainerRecord(String cid) {
        this.cid = cid;
        this.createTime = System.currentTimeMillis();
    }

    public synchronized ContainerRecord put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cid", cid);
            json.put("createTime", createTime);
            for (Map.Entry<String, String> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // the keys are plain strings; nothing to do
        }
        return json;
    }
}
