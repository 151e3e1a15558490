package com.meituan.android.mss.net.error;

/**
 * The failure of one request: a client exception when the request never got an answer, an error
 * detail when the server refused it; one of the two may be null.
 */
public class MssError {
    public ClientException clientException;
    public ErrorDetail errorDetail;

    public MssError(ClientException clientException, ErrorDetail errorDetail) {
        this.clientException = clientException;
        this.errorDetail = errorDetail;
    }
}
