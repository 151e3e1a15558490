/*
 * An IOException subtype for channel I/O failures, so a caller that catches IOException, as
 * WebSocketClient.sendRequest declares, also catches it. Each constructor passes its message and
 * cause to IOException.
 */
package com.meituan.qcs.xchannel.exception;

import java.io.IOException;

public class XChannelIOException extends IOException {

    public static final long serialVersionUID = 1L;

    public XChannelIOException() {
        super();
    }

    public XChannelIOException(String message) {
        super(message);
    }

    public XChannelIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public XChannelIOException(Throwable cause) {
        super(cause);
    }
}
