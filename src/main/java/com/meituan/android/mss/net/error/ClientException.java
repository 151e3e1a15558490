package com.meituan.android.mss.net.error;

/**
 * A request that failed on this side: a transport failure (kept as the cause) or a refused call.
 */
public class ClientException extends Exception {
    public int code;
    public int type;

    public ClientException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    /**
     * A call refused before it was sent: the kind of refusal, its code and the reason.
     */
    public ClientException(int type, int code, Throwable cause) {
        this(code, cause);
        this.type = type;
    }

    public ClientException(String message) {
        super(message);
    }

    /**
     * The transport failure when there is one, else this exception.
     */
    public Throwable getException() {
        return getCause() != null ? getCause() : this;
    }
}
