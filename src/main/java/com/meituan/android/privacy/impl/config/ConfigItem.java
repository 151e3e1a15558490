/*
 * Holds one key's item and converts it to and from a JSON object keyed by ConfigManager2's hash,
 * config and policy names, the form LaunchStore saves and reloads.
 */
package com.meituan.android.privacy.impl.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration of one privacy key: its content hash, its settings and its policy.
 */
public class ConfigItem {

    public String hash;
    public JSONObject config;
    public String policy;

    public ConfigItem(String hash, JSONObject config, String policy) {
        this.hash = hash;
        this.config = config;
        this.policy = policy;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null field is simply absent in the
        // output.
        json.put(ConfigManager2.HASH_KEY, hash);
        json.put(ConfigManager2.CONFIG_KEY, config);
        json.put(ConfigManager2.POLICY_KEY, policy);
        return json;
    }

    /**
     * An absent hash or policy comes back as null, not an empty string, and an absent or
     * non-object config as null, so a null field survives the round trip.
     */
    public static ConfigItem fromJson(JSONObject json) {
        return new ConfigItem(json.optString(ConfigManager2.HASH_KEY, null),
                json.optJSONObject(ConfigManager2.CONFIG_KEY),
                json.optString(ConfigManager2.POLICY_KEY, null));
    }
}
