package com.meituan.android.upgrade;

/**
 * Failure of an update check; code tells the stage, like UpgradeListener.UpgradeException.
 */
public class UpdateCheckException extends Exception {
    public static final int CODE_NETWORK = 4;
    public final int code;

    public UpdateCheckException(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateCheckException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
