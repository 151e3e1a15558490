package com.sankuai.waimai.alita.core.base.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.waimai.alita.core.feature.TableConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Feature table helpers.
 */
public class FeatureJsonUtils {

    /**
     * A new table with the entries of data whose keys the table config names (all of them when
     * it names none); keys that data lacks are left out.
     */
    @NonNull
    public static JSONObject filter(@NonNull JSONObject data, @NonNull TableConfig table) {
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(table.featureKeys)) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, data.opt(key));
                }
            } else {
                for (String key : table.featureKeys.split(",")) {
                    key = key.trim();
                    if (data.has(key)) {
                        result.put(key, data.opt(key));
                    }
                }
            }
        } catch (JSONException e) {
            // keys come from data, so they are never null
        }
        return result;
    }
}
