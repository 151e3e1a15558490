package com.sankuai.meituan.retrofit2.exception;

import java.io.IOException;

/**
 * A request the network layer refused or failed with its own error code (for example 10: the
 * request was limited); code() is that code.
 */
public class NetworkCodeException extends IOException {

    private final int code;

    public NetworkCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
