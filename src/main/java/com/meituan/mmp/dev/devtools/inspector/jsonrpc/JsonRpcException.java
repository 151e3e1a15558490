package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

/**
 * A protocol method's failure, answered to the caller as a JSON-RPC error with its code.
 */
public class JsonRpcException extends Exception {
    /** JSON-RPC's "invalid params", the code used when no other is given. */
    public static final int INVALID_PARAMS = -32602;

    private final int code;

    public JsonRpcException(String message) {
        this(INVALID_PARAMS, message);
    }

    public JsonRpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
