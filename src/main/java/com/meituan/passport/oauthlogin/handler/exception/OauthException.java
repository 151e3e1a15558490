package com.meituan.passport.oauthlogin.handler.exception;

/**
 * Why a third-party sign-in or bind failed: the server's code and type when it answered, else
 * the message alone (code 0).
 */
public class OauthException extends Exception {
    public final int code;
    public final String type;

    public OauthException(String message) {
        this(0, message, null);
    }

    public OauthException(int code, String message, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }
}
