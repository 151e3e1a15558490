package com.meituan.android.common.utils.mtguard;

import com.meituan.android.common.utils.mtguard.network.MTGContentType;

/**
 * Fixed values of the guard SDK.
 */
public class MTGConfigs {

    public static final String MTG_VERSION_NAME = "5.0.0";
    /** Seconds, for connecting, reading and writing alike. */
    public static final int TIME_OUT = 10;
    public static final String HOST = "mtguard.example";
    public static final int PORT = 443;
    public static final String SCHEME = "https";
    public static final String PATH = "/report";

    /**
     * The SDK's version name, sent with its reports.
     */
    public static String getMtgVN() {
        return MTG_VERSION_NAME;
    }

    public static int getTimeOut() {
        return TIME_OUT;
    }

    public static String getHost() {
        return HOST;
    }

    public static int getPort() {
        return PORT;
    }

    public static String getScheme() {
        return SCHEME;
    }

    public static String getPath() {
        return PATH;
    }

    /**
     * The Content-Type header value of a report body.
     */
    public static String getContentType(MTGContentType type) {
        return type.getMediaType();
    }
}
