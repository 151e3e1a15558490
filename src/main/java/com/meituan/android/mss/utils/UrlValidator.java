/*
 * Static checks on strings before they are used in storage URLs: the shape of a host label, the
 * characters allowed in an object key, and whether a string starts with an http or https scheme.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class UrlValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isValidHost(String host) {

        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 8315577)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 8315577);
        }

        // Allows 3 to 63 lowercase letters, digits or hyphens, with no hyphen at either end. Dots
        // and uppercase fail, for example "my.host" or "Bucket".
        return Pattern.matches("^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$", host);
    }

    public static boolean isValidPath(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12901360)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12901360);
        }

        // The key must be non-null, or length() throws. Valid keys are 1 to 1023 characters,
        // contain none of the listed characters or a space, and do not start with "/".
        return (key.length() < 1
                || key.length() > 1023
                || key.contains("#")
                || key.contains("&")
                || key.contains("?")
                || key.contains("^")
                || key.contains("|")
                || key.contains("\\")
                || key.contains("*")
                || key.contains(" ")
                || key.startsWith("/"))
                ? false : true;
    }

    public static boolean isHttpUrl(String protocol) {

        if (PatchProxy.isSupport(new Object[]{protocol}, null, changeQuickRedirect, 14660887)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{protocol}, null, changeQuickRedirect, 14660887);
        }

        if (UrlUtils.isEmpty(protocol)) {
            return false;
        }
        protocol = protocol.toLowerCase();
        return !(!(protocol.startsWith("http://") || protocol.startsWith("https://")));
    }
}
