package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's answer that a payment may be verified with a fingerprint, handed to the fingerprint
 * verify page under "fingerprintPay"; the finger type is the kind of fingerprint the page uses
 * (1 the system fingerprint).
 */
@JsonBean
public class FingerprintPayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("verify_by_fingerprint")
    private boolean verifyByFingerprint;

    @SerializedName("finger_type")
    private int fingerType;

    public boolean isVerifyByFingerprint() {
        return verifyByFingerprint;
    }

    public int getFingerType() {
        return fingerType;
    }

    public void setFingerType(int fingerType) {
        this.fingerType = fingerType;
    }
}
