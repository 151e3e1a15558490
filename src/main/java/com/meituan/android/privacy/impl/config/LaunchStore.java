/*
 * A process-wide ConfigSource, built through getInstance, that reads the previous launch's
 * snapshot from the CHANNEL storage. Until init runs, both views are empty, so every key reports
 * UNKNOWN and getConfig returns null. init decodes the Base64 bytes under KEY_ADDITIONAL through
 * deserialize and loads the not-registered set. serialize produces the UTF-8 JSON text that
 * deserialize parses back, one object per key.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.interfaces.config.ConfigEntry;
import com.meituan.android.privacy.interfaces.config.ConfigValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * What the last launch saved: the items its launch used ("additional_launch") and the keys it
 * asked for that no configuration knows ("not_registered"). Read once by {@link #init()}, it
 * answers for those keys until the configuration of this launch has them.
 */
public class LaunchStore implements ConfigSource {

    public static final String CHANNEL = "privacy_launch";
    public static final String KEY_ADDITIONAL = "additional_launch";
    public static final String KEY_NOT_REGISTERED = "not_registered";
    /**
     * One charset for both directions, so serialized bytes decode back to the same text.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Whether a key is known to the configuration.
     */
    public enum RegStatus {
        REGISTERED,
        NOT_REGISTERED,
        UNKNOWN
    }

    /**
     * The key-value store of the launch snapshot; bytes are kept as Base64 strings.
     */
    public static class Storage {
        public final CIPStorageCenter center;

        public Storage(CIPStorageCenter center) {
            this.center = center;
        }

        public void setBytes(String key, byte[] bytes) {
            // NO_WRAP keeps the stored string free of line breaks, and getBytes decodes with the
            // same flag.
            center.setString(key, Base64.encodeToString(bytes, Base64.NO_WRAP));
        }

        public byte[] getBytes(String key) {
            String value = center.getString(key, null);
            // A key never written yields null, which deserialize turns into an empty map.
            return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
        }

        public void setStringSet(String key, Set<String> values) {
            center.setStringSet(key, values);
        }

        public Set<String> getStringSet(String key) {
            // A missing set comes back empty rather than null, so getConfigStatus can call
            // contains without a null check.
            return center.getStringSet(key, Collections.<String>emptySet());
        }
    }

    public static volatile LaunchStore instance;

    @NonNull
    public final Context context;
    public final Storage storage;
    /**
     * Both views are swapped whole by init rather than mutated, so a reader on another thread sees
     * either the empty default or the complete loaded value.
     */
    public volatile Map<String, ConfigItem> launchConfigs = Collections.emptyMap();
    public volatile Set<String> notRegistered = Collections.emptySet();

    public LaunchStore(@NonNull Context context) {
        // Keeping the application context stops the singleton from holding an activity; the given
        // context is the fallback when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.storage = new Storage(CIPStorageCenter.instance(this.context, CHANNEL));
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static LaunchStore getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (LaunchStore.class) {
                if (instance == null) {
                    instance = new LaunchStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the snapshot of the last launch; a damaged snapshot counts as none.
     */
    public void init() {
        try {
            launchConfigs = deserialize(storage.getBytes(KEY_ADDITIONAL));
        } catch (JSONException e) {
            // Unparsable JSON counts as no saved items, and the not-registered set is still read
            // afterwards.
            launchConfigs = Collections.emptyMap();
        }
        notRegistered = storage.getStringSet(KEY_NOT_REGISTERED);
    }

    public byte[] serialize(Map<String, ConfigItem> items) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ConfigItem> entry : items.entrySet()) {
            json.put(entry.getKey(), entry.getValue().toJson());
        }
        return json.toString().getBytes(UTF8);
    }

    public Map<String, ConfigItem> deserialize(byte[] bytes) throws JSONException {
        Map<String, ConfigItem> items = new HashMap<>();
        // Null or empty input gives an empty mutable map instead of a parse error.
        if (bytes == null || bytes.length == 0) {
            return items;
        }
        JSONObject json = new JSONObject(new String(bytes, UTF8));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values that are not JSON objects are skipped: {"a":{...},"b":3} yields only "a".
            JSONObject item = json.optJSONObject(key);
            if (item != null) {
                items.put(key, ConfigItem.fromJson(item));
            }
        }
        return items;
    }

    @Override
    public ConfigItem getConfig(String key, boolean monitor) {
        // The monitor flag plays no part here; the answer depends only on the saved items.
        return launchConfigs.get(key);
    }

    @Override
    public ConfigValue getConfigOrDefault(String key) {
        // The snapshot holds no defaults, so every key gets the empty value.
        return ConfigValue.empty();
    }

    @Override
    public RegStatus getConfigStatus(String key) {
        // Saved items are checked first, so a key present in both the items and the not-registered
        // set reports REGISTERED.
        if (launchConfigs.containsKey(key)) {
            return RegStatus.REGISTERED;
        }
        if (notRegistered.contains(key)) {
            return RegStatus.NOT_REGISTERED;
        }
        return RegStatus.UNKNOWN;
    }

    @Override
    public String getVersion() {
        return LocalConfig.DEFAULT_VERSION;
    }

    @Override
    public ConfigEntry createConfigEntry(ConfigItem item, String key, String state) {
        // No global configuration is passed, so entries built from the snapshot carry only their
        // item.
        return ConfigFactory.create(key, state, null, item);
    }
}
