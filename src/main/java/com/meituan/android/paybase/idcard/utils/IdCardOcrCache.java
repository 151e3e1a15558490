package com.meituan.android.paybase.idcard.utils;

/**
 * What the ID-card pages of one verification share: the business item, whether a hand-held
 * photo is needed as well ("0": no; the verify type), and the user's name from the server.
 */
public final class IdCardOcrCache {

    private static String item;
    private static String needHandIdPhoto;
    private static String userName;

    private IdCardOcrCache() {
    }

    public static String getItem() {
        return item;
    }

    public static void setItem(String value) {
        item = value;
    }

    public static String getNeedHandIdPhoto() {
        return needHandIdPhoto;
    }

    public static void setNeedHandIdPhoto(String value) {
        needHandIdPhoto = value;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String value) {
        userName = value;
    }
}
