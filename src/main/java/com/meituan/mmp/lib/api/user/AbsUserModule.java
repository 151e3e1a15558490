package com.meituan.mmp.lib.api.user;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;

/**
 * The user APIs of the old mini-program container, each a function the host implements, with
 * their parameters and results.
 */
public class AbsUserModule {

    public static class LoginParams {
        /**
         * Milliseconds to wait for the sign-in; negative when not given.
         */
        public long timeout = -1;
    }

    public static class LoginResult {
        public String code;
    }

    public static class MtLoginResult {
        public String code;
    }

    public static class GetUserInfoParams {
        public boolean withCredentials;
    }

    /**
     * The signed-in user as the container answers it, in the form of msi's user info.
     */
    public static class GetMTUserInfoResult extends MtUserInfoResponse {
    }

    public abstract static class AbsLogin extends ApiFunction<LoginParams, LoginResult> {
    }

    public abstract static class AbsMtLogin extends ApiFunction<Empty, MtLoginResult> {
    }

    public abstract static class AbsMtLogout extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsMtCheckSession extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsCheckSession extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsGetMTUserInfo extends ApiFunction<Empty, GetMTUserInfoResult> {
    }

    public abstract static class AbsAuthorizeFail extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsGetUserInfo extends ApiFunction<GetUserInfoParams, Object> {
    }

    public abstract static class AbsGetPhoneNumber extends ApiFunction<Empty, Object> {
    }
}
