/*
 * Integer codes for engine errors, with a short text for each; getMessage turns a code into the
 * text that RecceInnerExceptionDispatcher hands to the page's handler as info.
 */
package com.meituan.android.recce.exception;

/**
 * Error codes handed to RecceExceptionHandler.handleException.
 */
public class RecceException {
    /**
     * The five codes run from 1001 to 1005.
     */
    public static final int RECCE_CONTEXT_ERROR = 1001;
    public static final int INIT_SO_FAILED = 1002;
    public static final int RECCE_SO_UN_AVAILABLE = 1003;
    public static final int OFFLINE_RESOURCE_FAILED = 1004;
    public static final int INIT_HOST_FAILED = 1005;

    /**
     * Never returns null: any code other than the five constants, such as 0 or 2000, gives
     * "unknown error".
     */
    public static String getMessage(int code) {
        switch (code) {
            case RECCE_CONTEXT_ERROR:
                return "recce context error";
            case INIT_SO_FAILED:
                return "init so failed";
            case RECCE_SO_UN_AVAILABLE:
                return "recce so unavailable";
            case OFFLINE_RESOURCE_FAILED:
                return "offline resource failed";
            case INIT_HOST_FAILED:
                return "init host failed";
            default:
                return "unknown error";
        }
    }
}
