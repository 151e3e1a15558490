/*
 * Keeps two string-to-string maps, params and tags, in one shared instance that the nested holder
 * class builds on the first getInstance call. The public constructor can still create separate,
 * independent instances.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamStore {

    public HashMap<String, String> params;
    public HashMap<String, String> tags;

    public static ParamStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ParamStore() {
        params = new HashMap<String, String>();
        tags = new HashMap<String, String>();
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // A null or empty key, or a key never stored, yields an empty string, but a key stored
        // with a null value returns null.
        if (params.containsKey(key))
            return params.get(key);
        else
            return "";
    }

    public void putTag(String key, String value) {
        tags.put(key, value);
    }

    public String getSafeParam(String key) {
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        // Gives exactly the same result as getParam.
        if (params.containsKey(key)) {
            value = params.get(key);
        }
        return value;
    }

    public static class SingletonHolder {
        public static final ParamStore INSTANCE = new ParamStore();
    }
}
