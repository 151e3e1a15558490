package com.meituan.passport.utils;

/**
 * Shows phone numbers the way the sign-in pages write them.
 */
public class PhoneFormatUtils {

    /** An 11-digit number in groups of 3-4-4 ("138 **** 0000"); any other text as it is. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
