package com.meituan.android.paybase.fingerprint.auth.model.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A signed fingerprint authentication: the auth data as JSON and its signature.
 */
public class AuthSignatureResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("auth_json")
    private String authJson;
    @SerializedName("auth_json_signature")
    private String authJsonSignature;

    public String getAuthJson() {
        return authJson;
    }

    public String getAuthJsonSignature() {
        return authJsonSignature;
    }
}
