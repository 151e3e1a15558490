package com.meituan.android.risk.mtretrofit.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a verification challenge (HTTP 418): the code, the message and the challenge
 * data that the verification SDK takes.
 */
public class SignResponse {

    public static final int CHALLENGE_STATUS = 418;

    public int code;
    public String message;
    public String yodaInfo;
    public int statusCode;

    /**
     * Null when the text is not a JSON object.
     */
    public static SignResponse parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            SignResponse response = new SignResponse();
            response.code = json.optInt("code");
            response.message = json.optString("message");
            Object data = json.opt("customData");
            if (data == null) {
                data = json.opt("data");
            }
            response.yodaInfo = data == null ? null : data.toString();
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A usable challenge: answered with 418 and holding challenge data.
     */
    public boolean isSuccess() {
        return statusCode == CHALLENGE_STATUS && !TextUtils.isEmpty(yodaInfo);
    }
}
