/*
 * Carries a numeric error code and a message for a failed server response as a Throwable, so it
 * can be handed to Observable.error. The nested builder collects both values through chained
 * setters, and build then creates the exception.
 */
package com.meituan.android.edfu.cardscanner.rx;

/**
 * 服务器端返回数据异常
 */
public class ResultException extends Throwable {

    public int errorCode;
    public String errorMessage;

    /** {@link ResultExceptionBuilder}
     */
    public ResultException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * {@link ResultException}构造器。
     */
    public static class ResultExceptionBuilder {

        public int code;

        public String message;

        public ResultExceptionBuilder() {

        }

        /**
         * Fields that were never set keep their defaults, so calling build with no setters gives
         * code 0 and a null message.
         */
        public ResultException build() {
            return new ResultException(code, message);
        }

        public ResultExceptionBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ResultExceptionBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

    }

}
