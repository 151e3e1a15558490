/*
 * Null-or-empty check for character sequences, used across the comparison code.
 */
package com.dianping.ELinkToLog.Compare;

public class TextUtils2 {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
