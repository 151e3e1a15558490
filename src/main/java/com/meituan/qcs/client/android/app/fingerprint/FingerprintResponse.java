/*
 * Gson maps the response's code and message fields onto this object.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import com.google.gson.annotations.SerializedName;

public class FingerprintResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;
}
