/*
 * Removes every character outside printable ASCII (0x20 through 0x7E) except tab, and returns the
 * input object itself when nothing was removed.
 */
package com.meituan.msc.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringSanitizer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String filterPrintable(String input) {
        Object[] objects = new Object[]{input};
        ChangeQuickRedirect changeQuickRedirect = StringSanitizer.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 8653747)) {
            return (String) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 8653747);
        }
        boolean allPrintable = true;
        // A null input throws NullPointerException here.
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);
            // For example, "a\nb" drops the newline (0x0A) and yields "ab"; non-ASCII letters such
            // as é are removed as well.
            if ((c > 0x1F && c < 0x7F) || c == '\t') {
                sb.append(c);
            } else {
                allPrintable = false;
            }
        }
        if (allPrintable) {
            return input;
        }
        return sb.toString();
    }
}
