package com.dianping.nvtunnelkit.utils;

/**
 * String checks of the tunnel kit.
 */
public class TextUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
