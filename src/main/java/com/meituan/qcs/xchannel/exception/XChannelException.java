/*
 * Checked exception for channel failures, built with a message, a cause, or neither.
 */
package com.meituan.qcs.xchannel.exception;

public class XChannelException extends Exception {
    public XChannelException() {
    }

    public XChannelException(String message) {
        super(message);
    }

    public XChannelException(Throwable cause) {
        super(cause);
    }
}
