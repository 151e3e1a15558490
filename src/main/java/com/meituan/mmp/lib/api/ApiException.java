package com.meituan.mmp.lib.api;

/**
 * An API call that could not be made.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
