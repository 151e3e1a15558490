/*
 * String helpers for URLs. They test for null or empty, percent-encode a value in the style of RFC
 * 3986 rather than form encoding, and substitute a fallback for the keyword "default". encodeUri
 * first runs URLEncoder, then uses ENCODE_PATTERN to rewrite the tokens that differ between the
 * two encodings.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pattern.quote makes "+" and "*" match literally instead of as regex operators.
     */
    public static final Pattern ENCODE_PATTERN = Pattern.compile(Pattern.quote("+") + "|" +
            Pattern.quote("*") + "|" + Pattern.quote("%7E") + "|" + Pattern.quote("%2F"));

    public static boolean isEmpty(String str) {

        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 15612705)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 15612705);
        }
        return str == null || str.length() == 0;
    }

    /**
     * Example: "a b/c~*" is form-encoded to "a+b%2Fc%7E*". With the flag true the result is
     * "a%20b/c~%2A"; with it false, "a%20b%2Fc~%2A". A null input gives "".
     */
    public static String encodeUri(String str, boolean isEncodeSlash) {

        if (PatchProxy.isSupport(new Object[]{str, new Byte(isEncodeSlash ? (byte)1 : (byte)0)}, null, changeQuickRedirect, 866737)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Byte(isEncodeSlash ? (byte)1 : (byte)0)}, null, changeQuickRedirect, 866737);
        }
        if (str == null) {
            return "";
        }
        try {
            String target = URLEncoder.encode(str, "UTF-8");
            Matcher buffer = ENCODE_PATTERN.matcher(target);
            StringBuffer cache = new StringBuffer(target.length());
            while (buffer.find()) {
                String value = buffer.group(0);
                if ("+".equals(value)) {
                    value = "%20";
                } else if ("*".equals(value)) {
                    value = "%2A";
                } else if ("%7E".equals(value)) {
                    value = "~";
                } else if (isEncodeSlash && "%2F".equals(value)) {
                    value = "/";
                }
                // None of the replacement strings contains "$" or "\", which appendReplacement
                // would otherwise treat as group references or escapes.
                buffer.appendReplacement(cache, value);
            }
            buffer.appendTail(cache);
            return cache.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported; Java requires every runtime to support it, and in
        // that case the input is returned unencoded.
        return str;
    }

    public static String resolveDefault(String param, String defaultParam) {

        if (PatchProxy.isSupport(new Object[]{param, defaultParam}, null, changeQuickRedirect, 2441276)) {
            return (String) PatchProxy.accessDispatch(new Object[]{param, defaultParam}, null, changeQuickRedirect, 2441276);
        }
        // The match ignores case, so "DEFAULT" also selects defaultParam; a null param is returned
        // as null.
        return "default".equalsIgnoreCase(param) ? defaultParam : param;
    }

}
