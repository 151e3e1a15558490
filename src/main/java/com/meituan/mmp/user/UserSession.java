package com.meituan.mmp.user;

import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.msi.api.ApiCallback;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;

import rx.Observable;

/**
 * The signed-in user as the mini-program container sees it: the host's passport user center.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private UserCenter getUserCenter() {
        return UserCenter.getInstance(MMPEnvHelper.getContext());
    }

    public boolean isLogin() {
        return getUserCenter().isLogin();
    }

    public User getUser() {
        return getUserCenter().getUser();
    }

    public String getToken() {
        return getUserCenter().getToken();
    }

    public Observable<UserCenter.LoginEvent> loginEventObservable() {
        return getUserCenter().loginEventObservable();
    }

    /**
     * Signs the user out at a mini program's request: the logout id and the caller (the page) go
     * with it as the reason, as msi's user center gives them.
     */
    public void logout(String logoutId, String caller, final IApiCallback callback) {
        getUserCenter().negativeLogout(new LogoutInfo("com.meituan.mmp", new LogoutInfo.MMPData(logoutId, caller), null),
                new ILogoutCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed() {
                        callback.onFail();
                    }
                });
    }

    /**
     * The same sign-out for an msi API: it answers "" on success, as a sign-out by the user does,
     * and 500 on failure (the code the msi user API fails with elsewhere; a guess).
     */
    public void logout(String logoutId, String caller, final ApiCallback callback) {
        logout(logoutId, caller, new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess("");
            }

            @Override
            public void onFail() {
                callback.onFail(500, "logout fail");
            }

            @Override
            public void onFail(JSONObject error) {
                callback.onFail(500, "logout fail");
            }

            @Override
            public void onCancel() {
                callback.onFail(500, "logout cancel");
            }
        });
    }
}
