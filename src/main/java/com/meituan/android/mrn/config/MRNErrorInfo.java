package com.meituan.android.mrn.config;

/**
 * An error of an MRN page: its code and the stage it failed in (the page instance could not be
 * created, the base bundle failed, or the page bundle could not be obtained).
 */
public class MRNErrorInfo {

    /**
     * The kinds of page errors, with the code that reports carry.
     */
    public enum ErrorType {
        UNKNOWN(0),
        INSTANCE_CREATION(1),
        BASE(2),
        BUNDLE_OBTAIN(3);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final int errorCode;
    private final ErrorType errorType;

    public MRNErrorInfo(int errorCode, ErrorType errorType) {
        this.errorCode = errorCode;
        this.errorType = errorType == null ? ErrorType.UNKNOWN : errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isInstanceCreationError() {
        return errorType == ErrorType.INSTANCE_CREATION;
    }

    public boolean isBaseError() {
        return errorType == ErrorType.BASE;
    }

    public boolean isBundleObtainError() {
        return errorType == ErrorType.BUNDLE_OBTAIN;
    }

    /**
     * The kind of the error; UNKNOWN for none.
     */
    public static ErrorType getErrorType(MRNErrorInfo errorInfo) {
        return errorInfo == null ? ErrorType.UNKNOWN : errorInfo.errorType;
    }
}
