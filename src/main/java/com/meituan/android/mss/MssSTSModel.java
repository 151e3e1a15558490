package com.meituan.android.mss;

/**
 * Temporary credentials: the access key, the secret key and the security token that goes with
 * them.
 */
public class MssSTSModel {
    public String ak;
    public String sk;
    public String token;

    public MssSTSModel(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }
}
