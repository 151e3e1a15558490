package com.meituan.android.yoda.retrofit;

/**
 * Why a verification failed: a code and a message for the user.
 */
public class Error {

    public int code;
    public String message;
    /** The check the error belongs to. */
    public String requestCode;
    /** The name and ID number of a failed real-name check, shown back to the user. */
    public String realName;
    public String identityNum;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message='" + message + "'}";
    }
}
