package com.dianping.jscore;

/**
 * An error raised while running JS: a script error, or an engine that cannot run.
 */
public class JSRuntimeException extends Exception {

    public JSRuntimeException(String message) {
        super(message);
    }

    public JSRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
