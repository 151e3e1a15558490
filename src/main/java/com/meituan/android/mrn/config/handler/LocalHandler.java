package com.meituan.android.mrn.config.handler;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

/**
 * Reads the config files kept on the device: a file is the config of that name as Horn last
 * fetched and cached it.
 */
public class LocalHandler {

    /**
     * The file as a JSON object; null when it is not cached or not an object.
     */
    public JsonObject loadJson(String fileName) {
        String text = Horn.accessCache(fileName);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
