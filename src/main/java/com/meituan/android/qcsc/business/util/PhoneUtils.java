/*
 * Static phone-number helpers that match mainland and Hong Kong mobile formats by regex, check the
 * length and leading digit, and space a number as 3-4-4.
 */
package com.meituan.android.qcsc.business.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneUtils {

    public static boolean isMobileNumber(String mobileNum) throws PatternSyntaxException {
        // Exactly 11 digits: a three-digit prefix from the listed ranges, then eight more, so
        // 13812345678 matches and 14612345678 does not.
        String telRegular = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
        Pattern pattern = Pattern
                .compile(telRegular);
        Matcher matcher = pattern.matcher(mobileNum);
        return matcher.matches();
    }

    // 仅匹配香港移动号段
    public static boolean isHongKongNumber(String number) throws PatternSyntaxException {
        String telRegular = "^(5|6|8|9)\\d{7}$";
        Pattern pattern = Pattern.compile(telRegular);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    //手机号 3-4-4格式
    public static String formatPhone(String phone) {
        // Needs at least 11 characters, or substring throws StringIndexOutOfBoundsException;
        // anything past index 10 is dropped, so 13812345678 becomes 138 1234 5678.
        return new StringBuffer().append(phone.substring(0, 3)).append(" ").append(phone.substring(3, 7)).append(" ")
                .append(phone.substring(7, 11)).toString();
    }

    //手机号是否11位
    public static boolean hasElevenDigits(String phone) {
        return phone.length() == 11;
    }

    // 是否以1开头 但不校验长度和是否有特殊字符
    public static boolean startsWithOne(String phone) {
        return phone.startsWith("1");
    }
}
