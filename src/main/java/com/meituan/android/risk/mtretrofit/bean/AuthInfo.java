package com.meituan.android.risk.mtretrofit.bean;

/**
 * The account a request is made for: its user id and token; both empty when nobody is signed
 * in.
 */
public class AuthInfo {
    public String userId;
    public String token;

    public AuthInfo() {
    }

    public AuthInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
