/*
 * Holds the fixed lists of cookie names and cookie domains that the cookie manager code shares.
 */
package com.meituan.android.cookiemanager.consts;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.List;

public class CookieConstants {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final List<String> cookieKeys = Arrays.asList("latlng" , "cityid" , "token" , "mt_c_token" , "token" , "uuid" , "network");
    /**
     * Each entry starts with a dot, so it names a domain suffix rather than one exact host.
     */
    public static final List<String> cookieDomains = Arrays.asList(".shop.example" , ".delivery.example" , ".services.example");
}
