package com.sankuai.meituan.retrofit2.exception;

import java.io.IOException;

/**
 * A request the network layer refused or failed with its own error code (for example 10: the
 * request was limited); a() is that code.
 */
public class c extends IOException {

    private final int code;

    public c(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
