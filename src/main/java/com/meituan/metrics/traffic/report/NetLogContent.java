/*
 * Holds one network log entry, which is built through the nested Builder: it collects the device
 * environment, the tag map and the details, then hands itself to the constructor. toString nests
 * these three under "env", "tags" and "details" of one JSON object.
 */
package com.meituan.metrics.traffic.report;

import org.json.JSONObject;

import java.util.Map;

/**
 * One network log line: the environment of the device, the tags and the details, as JSON.
 */
public class NetLogContent {

    public final JSONObject env;
    public final Map<String, Object> tags;
    public final JSONObject details;

    public NetLogContent(Builder builder) {
        this.env = builder.env;
        this.tags = builder.tags;
        this.details = builder.details;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("env", env);
            // The tag map is wrapped in a new JSONObject so it prints as an object. A null map
            // stays null, and JSONObject.put with a null value removes the key, so any absent part
            // is left out of the text.
            json.put("tags", tags == null ? null : new JSONObject(tags));
            json.put("details", details);
        } catch (Exception e) {
            // the keys are constant, so put does not fail
        }
        return json.toString();
    }

    public static class Builder {
        public JSONObject env;
        public Map<String, Object> tags;
        public JSONObject details;

        public Builder env(JSONObject env) {
            this.env = env;
            return this;
        }

        public Builder tags(Map<String, Object> tags) {
            this.tags = tags;
            return this;
        }

        public Builder details(JSONObject details) {
            this.details = details;
            return this;
        }

        public NetLogContent build() {
            return new NetLogContent(this);
        }
    }
}
