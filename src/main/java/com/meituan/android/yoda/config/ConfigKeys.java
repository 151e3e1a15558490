/*
 * Holds four fixed string keys as public compile-time constants for other classes to read, with no
 * behaviour of its own.
 */
package com.meituan.android.yoda.config;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigKeys {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String appKey = "jcyf-0268d593bb3f5183";
    public final static String secretKey = "jcyf-3e2361e8b87eaf2d";
    public final static String signKey = "jcyf-7f184de1913fbddc";
    public final static String tokenKey = "jcyf-379eb4d25a873259";

}
