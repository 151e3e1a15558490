/*
 * Parses a JSON body into a YodaCodeInfo only when it asks for native handling: yodaCode 406,
 * yodaReady "native", and a non-empty customData.requestCode. Every other input, including
 * malformed JSON, makes parse return null. isNative and isReadyForRequest recheck these same
 * fields on an instance.
 */
package com.meituan.android.risk.mapi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class YodaCodeInfo {
    public static final int HTTP_CODE_418 = 418;
    public static final int HTTP_CODE_452 = 452;
    public static final int YODA_CODE_NATIVE = 406;

    public static final String KEY_YODA_CODE = "yodaCode";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_CUSTOM_DATA = "customData";
    public static final String KEY_CODE = "code";

    public int yodaCode;
    public String requestCode;
    public String yodaReady;

    public int status;

    public YodaCodeInfo() {
        // -1 marks no code, so both checks below return false on a default instance.
        yodaCode = -1;
        requestCode = null;
        yodaReady = null;
    }

    public static YodaCodeInfo parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (!json.has(KEY_YODA_CODE)) {
                return null;
            }

            // getInt throws if the value cannot be read as an int, and the catch below turns that
            // into null.
            int yodaCode = json.getInt(KEY_YODA_CODE);
            if (yodaCode != YODA_CODE_NATIVE) {
                return null;
            }
            // A missing yodaReady gives null, which fails the equals check.
            String yodaReady = json.optString("yodaReady", null);
            if (!"native".equals(yodaReady)) {
                return null;
            }
            if (!json.has(KEY_CUSTOM_DATA)) {
                return null;
            }
            JSONObject customData = json.getJSONObject(KEY_CUSTOM_DATA);
            if (customData == null) {
                return null;
            }
            if (!customData.has(KEY_REQUEST_CODE)) {
                return null;
            }
            // An empty string is rejected below, so any object parse returns passes isNative.
            String requestCode = customData.getString(KEY_REQUEST_CODE);
            if (TextUtils.isEmpty(requestCode)) {
                return null;
            }
            YodaCodeInfo yodaCodeInfo = new YodaCodeInfo();
            yodaCodeInfo.yodaCode = yodaCode;
            yodaCodeInfo.requestCode = requestCode;
            yodaCodeInfo.yodaReady = yodaReady;
            return yodaCodeInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断是否需要native验证
     *
     * @return true - 需要native验证
     */
    public boolean isNative() {
        return yodaCode == YODA_CODE_NATIVE && "native".equals(yodaReady) && !TextUtils.isEmpty(requestCode);
    }

    /**
     * @return 是否已经得到requestCode, 可以进行请求
     */
    public boolean isReadyForRequest() {
        // Unlike isNative, this ignores yodaReady. For example, code 406 with requestCode "abc"
        // and yodaReady null still returns true.
        return yodaCode == YODA_CODE_NATIVE && !TextUtils.isEmpty(requestCode);
    }
}
