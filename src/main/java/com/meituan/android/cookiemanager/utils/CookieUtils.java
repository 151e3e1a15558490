/*
 * Builds a Set-Cookie style string from a CookieInfo: the name, the URL-encoded value, then
 * optional Expires, Secure and HttpOnly attributes joined by "; ". formatExpires writes the expiry
 * in GMT with English day and month names. Both methods return an empty string, not an exception,
 * on the failures they catch.
 */
package com.meituan.android.cookiemanager.utils;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtils {

    public static final String TAG = "CookieUtils";
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toHeaderString(CookieInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a hot patch is registered for this method, its result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 2060652)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2060652);
        }
        if (info == null) {
            return "";
        }
        try {
            String name = info.getName();
            String value = info.getValue();
            // URLEncoder uses form encoding, so a space becomes '+' and '=' becomes %3D. A null
            // value makes encode throw NullPointerException, which this method does not catch.
            value = URLEncoder.encode(value, "UTF-8");

            // The name goes in unencoded. For example, name "cityid", value "a b", no expiry and
            // secure only gives "cityid=a+b; Secure".
            StringBuilder sb = new StringBuilder(name + "=" + value);
            if (info.getExpires() != null) {
                sb.append("; Expires=" + formatExpires(info.getExpires()));
            }
            if (info.isSecure()) {
                sb.append("; Secure");
            }
            if (info.isHttpOnly()) {
                sb.append("; HttpOnly");
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String formatExpires(final Date date) {
        Object[] args = {date};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5605334)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 5605334);
        }
        // SimpleDateFormat is not thread-safe, so a new one is built on each call instead of being
        // shared.
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the device's default zone would be used, and the literal 'GMT' suffix would
        // then mislabel the time.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
