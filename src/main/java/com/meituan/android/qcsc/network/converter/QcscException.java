package com.meituan.android.qcsc.network.converter;

import com.meituan.android.qcsc.network.error.ErrorResponse;

/**
 * A failed request of the business API, with the server's code and messages when the failure came
 * from the server (a {@link QcsNetworkException}); other failures keep code -1.
 */
public class QcscException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public int code = -1;
    public String msg;
    public String errorMsg;
    public ErrorResponse errorData;

    public QcscException(Throwable cause) {
        super(cause);
        if (cause instanceof QcsNetworkException) {
            QcsNetworkException networkException = (QcsNetworkException) cause;
            code = networkException.code;
            msg = networkException.message;
            errorMsg = networkException.errorMessage;
            errorData = networkException.errorData;
        } else if (cause != null) {
            msg = cause.getMessage();
        }
    }
}
