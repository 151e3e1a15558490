package com.sankuai.xm.login.beans;

/**
 * The IM login state of the user: uid and the status of the login.
 */
public class LoginInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOGGING_IN = 1;
    public static final int STATUS_LOGGED_IN = 2;
    public static final int STATUS_FAILED = 3;

    public long uid;
    public int status = STATUS_NONE;

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    /** Whether the info names a user. */
    public boolean isValid() {
        return uid != 0;
    }
}
