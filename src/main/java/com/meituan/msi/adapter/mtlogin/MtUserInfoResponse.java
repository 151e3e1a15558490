/*
 * User-info result filled by IMtLogin.fetchUserInfo: the profile in userInfo, type set to "mt",
 * the device's local OneId as unionId and the app UUID.
 */
package com.meituan.msi.adapter.mtlogin;

import android.support.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtUserInfoResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MTUserInfo userInfo;
    public String type;
    public String unionId;
    public String uuid;

    @MsiSupport
    @Keep
    public static class MTUserInfo extends UserInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Text copy of userId, for example 42 becomes "42".
         */
        public String userIdString;
        public long userId;
    }
}
