/*
 * Plain data holder for a message with code and type strings and a nested Data carrying a message
 * text and a numeric userid; it has no logic.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;

public class UserDeviceLogoutMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String code;
    public Data data;
    public String type;

    public class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;
        public long userid;
    }
}
