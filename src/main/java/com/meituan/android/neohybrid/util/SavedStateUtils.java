/*
 * Saves values into an Android Bundle as strings and reads them back through Gson, so objects can
 * survive a save and restore cycle. Saving stores Strings and JSONObjects by toString and anything
 * else as Gson JSON; restoring parses only a stored String into the requested type. Errors are
 * reported through NeoReportUtils and end in null or no write.
 */
package com.meituan.android.neohybrid.util;

import android.os.Bundle;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.gson.GsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class SavedStateUtils {

    public static Map<String, Object> restoreMapFromBundle(Bundle bundle, String key) {
        return restoreFromBundle(bundle, key, TypeTokens.MapType.mapTypeToken);
    }

    public static <T> T restoreFromBundle(Bundle bundle, String key, Type type) {
        if (bundle == null || key == null || type == null) {
            return null;
        }
        // Any non-String value under the key, such as a Parcelable, falls through to null.
        Object value = bundle.get(key);
        if (value instanceof String) {
            try {
                return GsonFactory.getGson().fromJson((String) value, type);
            } catch (Exception e) {
                // Parse failures are reported and swallowed, so callers only see null.
                NeoReportUtils.reportMessage(null, "neo_error", "SavedStateUtils.restoreFromBundle:key=" + key + ";e=" + e.getMessage());
            }
        }
        return null;
    }

    public static void saveMapToBundle(Bundle bundle, String key, Map<String, Object> map) {
        saveToBundle(bundle, key, map);
    }

    public static void saveToBundle(Bundle bundle, String key, Object value) {
        if (bundle != null && key != null && value != null) {
            String str = null;
            try {
                // A plain String is stored as-is, so restoring it only works if it is valid JSON
                // for the requested type.
                str = value instanceof String || value instanceof JSONObject ? value.toString() : GsonFactory.getGson().toJson(value);
            } catch (Error | Exception e) {
                NeoReportUtils.reportError(null, "SavedStateUtils.saveToBundle:key=" + key + ";e=" + e.toString());
            }
            // When serialization fails, the key is left untouched and any earlier value under it
            // stays.
            if (str != null) {
                bundle.putString(key, str);
            }
        }
    }
}
