package com.meituan.android.upgrade;

/**
 * Failure of an update check; code tells the stage, like UpgradeListener.UpgradeException.
 */
public class d extends Exception {
    public static final int CODE_NETWORK = 4;
    public final int code;

    public d(int code, String message) {
        super(message);
        this.code = code;
    }

    public d(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
