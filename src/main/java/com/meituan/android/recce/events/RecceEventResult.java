package com.meituan.android.recce.events;

/**
 * What a function of the running bundle answered: its result, or the error it failed with.
 */
public class RecceEventResult {

    /**
     * Why a call into the bundle failed.
     */
    public static class Error {
        private final int code;
        private final String errorName;

        public Error(int code, String errorName) {
            this.code = code;
            this.errorName = errorName;
        }

        public int code() {
            return code;
        }

        public String errorName() {
            return errorName;
        }
    }

    private final String result;
    private final Error error;

    public RecceEventResult(String result, Error error) {
        this.result = result;
        this.error = error;
    }

    public static RecceEventResult success(String result) {
        return new RecceEventResult(result, null);
    }

    public static RecceEventResult failure(int code, String errorName) {
        return new RecceEventResult(null, new Error(code, errorName));
    }

    public String getResult() {
        return result;
    }

    /**
     * null when the call succeeded.
     */
    public Error getError() {
        return error;
    }
}
