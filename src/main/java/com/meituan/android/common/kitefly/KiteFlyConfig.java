/*
 * Holds the log SDK's sampling switches in one shared instance. The instance is filled from the
 * cached config the first time getInstance runs, and each later update replaces its values. The
 * query methods only read volatile fields, so callers on any thread see the last values written.
 */
package com.meituan.android.common.kitefly;

import com.meituan.android.common.horn.Horn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The log SDK's remote switches, read from the cached remote config "kitefly_config"; with no
 * cached config every switch is off.
 */
public class KiteFlyConfig {

    public static final String HORN_TYPE = "kitefly_config";
    public static final KiteFlyConfig INSTANCE = new KiteFlyConfig();

    public volatile boolean periodSampleEnabled;
    public volatile boolean thermalSampleEnabled;
    public volatile boolean deviceThermal;
    public volatile Set<String> periodSampleTags = new HashSet<>();
    public volatile Set<String> whiteListTags = new HashSet<>();
    public volatile boolean loaded;

    public static KiteFlyConfig getInstance() {
        INSTANCE.loadOnce();
        return INSTANCE;
    }

    public void loadOnce() {
        if (loaded) {
            return;
        }
        // The flag is set before the read, so a read that throws is not tried again; after that,
        // new values come in only through update.
        loaded = true;
        try {
            update(Horn.accessCache(HORN_TYPE));
        } catch (Throwable e) {
            ScriptSource.getInstance().log("KiteFlyConfig", "load failed: " + e);
        }
    }

    /**
     * Reads the switches from the config text; a text that is empty or not JSON keeps them as they
     * are.
     */
    public synchronized void update(String config) {
        if (config == null || config.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // A key missing from the JSON turns its switch off and leaves its tag set empty, so a
            // partial config does not keep older values.
            periodSampleEnabled = json.optBoolean("periodSampleEnabled", false);
            thermalSampleEnabled = json.optBoolean("thermalSampleEnabled", false);
            deviceThermal = json.optBoolean("deviceThermal", false);
            // Each set is built in full and then assigned, so readers never see a half-filled set.
            periodSampleTags = toSet(json.optJSONArray("periodSampleTags"));
            whiteListTags = toSet(json.optJSONArray("periodWhiteList"));
        } catch (Exception e) {
            ScriptSource.getInstance().log("KiteFlyConfig", "bad config: " + e);
        }
    }

    public static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        // A null array, meaning the key is absent or is not an array, gives an empty set; elements
        // that are not strings are kept as their text.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                set.add(array.optString(i));
            }
        }
        return set;
    }

    public boolean isPeriodSampleEnabled(String tag) {
        // An empty tag set means every tag. With the switch on and tags ["a"], tag "a" gives true
        // and "b" gives false; with no tags, both give true.
        return periodSampleEnabled && (periodSampleTags.isEmpty() || periodSampleTags.contains(tag));
    }

    public boolean isWhiteListPeriodSample(String tag) {
        return whiteListTags.contains(tag);
    }

    public boolean isThermalSampleEnabled() {
        return thermalSampleEnabled;
    }

    public boolean isDeviceThermal() {
        return deviceThermal;
    }
}
