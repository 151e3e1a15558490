/*
 * Payload for a change in login status: the uuid, a status string, and the user's profile.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UserLoginStatusChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The status values are stored as plain, non-final strings.
     */
    public static String STATUS_LOGIN = "login";
    public static String STATUS_UNKNOWN = "unknown";
    public static String STATUS_UPDATE = "update";
    public static String STATUS_LOGOUT = "logout";

    public String uuid;
    public String status;
    public MtUserInfoResponse.MTUserInfo userInfo;
}
