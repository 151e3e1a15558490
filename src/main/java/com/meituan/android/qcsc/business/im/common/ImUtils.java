package com.meituan.android.qcsc.business.im.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the IM pre-check result and the JSON extension of a message.
 */
public class ImUtils {

    public static final int CHECK_CODE_PASS = 0;

    /**
     * A check code is valid when the server set one; an unset code stays negative.
     */
    public static boolean isValidCheckCode(ImCheckInfo info) {
        return info != null && info.checkCode >= CHECK_CODE_PASS;
    }

    public static boolean isCheckPassed(ImCheckInfo info) {
        return info != null && info.checkCode == CHECK_CODE_PASS;
    }

    public static String getCheckMessage(ImCheckInfo info) {
        return info != null && info.checkMessage != null ? info.checkMessage : "";
    }

    /**
     * Top-level keys of a JSON object; null when the text is empty or not a JSON object.
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
