package com.sankuai.xm.login;

/**
 * Login state of the IM connection; here only the clock offset between this device and the IM
 * server, which the server's replies set.
 */
public class LoginSdk {

    private static final LoginSdk INSTANCE = new LoginSdk();

    /**
     * Server time minus local time, in milliseconds.
     */
    public volatile long serverTimeOffset;

    public static LoginSdk getInstance() {
        return INSTANCE;
    }

    /** The server time at the given local time. */
    public long toServerTime(long localTime) {
        return localTime + serverTimeOffset;
    }
}
