package com.meituan.android.turbo.exceptions;

/**
 * A value could not be turned into JSON, or JSON into a value.
 */
public class JsonConvertException extends Exception {

    public JsonConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
