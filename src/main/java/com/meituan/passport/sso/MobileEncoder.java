package com.meituan.passport.sso;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Keeps a remembered mobile number out of plain sight in the preferences (Base64 of its digits);
 * decode gives "" for what it can't read.
 */
public class MobileEncoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        return Base64.encodeToString(mobile.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
