/*
 * Declares a user-info response whose nested info class adds password, first-login and
 * safety-level fields to the base info. Note that hasPassword is an int, not a boolean.
 */
package com.meituan.msi.user;

import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 在 {@link MtUserInfoResponse.MTUserInfo}基础上，可返回额外字段:
 *  hasPassword\ isNewUser \ safetyLevel
 */
@MsiSupport
public class MTUserInfoImplResponse extends MtUserInfoResponse{
    @MsiSupport
    public static class MTUserInfoImpl extends MTUserInfo{
        /**
         * 是否有密码
         */
        public int hasPassword;
        /**
         * 是否为首次登陆
         */
        public boolean isNewUser;
        /**
         * 安全等级
         */
        public int safetyLevel;
    }
}
