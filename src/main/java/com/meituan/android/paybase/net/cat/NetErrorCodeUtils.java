/*
 * Maps the exception from a failed network call to a fixed negative code by testing its type, most
 * specific first.
 */
package com.meituan.android.paybase.net.cat;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * The code a failed network call is reported with, by the kind of exception.
 */
public final class NetErrorCodeUtils {

    public static final int CODE_UNKNOWN_HOST = -101;
    public static final int CODE_TIMEOUT = -102;
    public static final int CODE_CONNECT = -103;
    public static final int CODE_SSL = -104;
    public static final int CODE_IO = -105;
    public static final int CODE_OTHER = -199;

    private NetErrorCodeUtils() {
    }

    /**
     * The order matters because the first four types are all IOException subclasses, so the
     * IOException test has to come last or it would catch them. For example, a
     * SocketTimeoutException gives -102, a plain IOException gives -105, and anything else,
     * including null, gives -199.
     */
    public static int getErrorCode(Exception e) {
        if (e instanceof UnknownHostException) {
            return CODE_UNKNOWN_HOST;
        }
        if (e instanceof SocketTimeoutException) {
            return CODE_TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return CODE_CONNECT;
        }
        if (e instanceof SSLException) {
            return CODE_SSL;
        }
        if (e instanceof IOException) {
            return CODE_IO;
        }
        return CODE_OTHER;
    }
}
