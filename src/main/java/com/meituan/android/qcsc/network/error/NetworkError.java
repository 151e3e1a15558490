package com.meituan.android.qcsc.network.error;

/**
 * A failed request as the screens show it: the server's error code and the message for the user.
 */
public class NetworkError {
    public int code;
    public String message;

    public NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
