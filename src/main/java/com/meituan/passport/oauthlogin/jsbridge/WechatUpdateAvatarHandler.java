/*
 * Lets a web page run a WeChat OAuth step through the bridge for a user who is already signed in,
 * and returns the fetched data to the page. exec fails with "请登录" when no user is logged in;
 * otherwise it hands off to the base handler. On OAuth success, the token and secret go to
 * AsyncTaskRunner. A non-null result is sent to the page under "userInfo", and a non-null error
 * becomes a failure callback. Each failure path that calls back to the page ends in doOAuthFail,
 * which reports error code 0.
 */
package com.meituan.passport.oauthlogin.jsbridge;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.PassportDebug;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.handler.exception.ErrorHandler;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.utils.AsyncTaskRunner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatUpdateAvatarHandler extends WechatBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag prepended to the debug log line in exec.
     */
    public String LOG_TAG;

    public WechatUpdateAvatarHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd482b56d26e019f2880a4bd6d0a09c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd482b56d26e019f2880a4bd6d0a09c5");
        } else {
            // If a patch handles construction instead, LOG_TAG stays null.
            this.LOG_TAG = "WechatUpdateAvatar";
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31e5711eda0fdfc379588e21e91ca378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31e5711eda0fdfc379588e21e91ca378");
        } else if (jsHost() == null) {
        } else {
            // Reached only when a host is attached; when jsHost() is null, exec returns silently
            // without calling back to the page.
            UserCenter userCenter = UserCenter.getInstance(jsHost().getContext());
            // A null UserCenter and a logged-out user are treated alike: the page gets the "请登录"
            // failure and OAuth never starts.
            if (userCenter == null || !userCenter.isLogin()) {
                if (!PassportDebug.isDebug()) {
                    doOAuthFail("请登录");
                    return;
                }
                // Debug builds also print the reason to standard output before failing the same
                // way.
                System.out.println("LoginActivity-->" + this.LOG_TAG + "userCenter == null || !userCenter.isLogin()");
                doOAuthFail("请登录");
                return;
            }
            // Only a logged-in user reaches the base handler's OAuth flow.
            super.exec();
        }
    }

    @Override
    public void doOAuthSuccess(FragmentActivity fragmentActivity, OAuthResult oAuthResult) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, oAuthResult}, this, changeQuickRedirect, false, "140110f6f0e32c6dbb42e8ec898f0643", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, oAuthResult}, this, changeQuickRedirect, false, "140110f6f0e32c6dbb42e8ec898f0643");
        } else if (fragmentActivity == null || oAuthResult == null) {
        } else {
            // A null activity or OAuth result ends the call above without any callback. Otherwise,
            // the work runs through AsyncTaskRunner, with the token and secret passed as its
            // trailing arguments.
            AsyncTaskRunner.runAsync(new ResultCallback<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onResult(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "5ae8d943b8dab56e3c9687929cf6dc61", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "5ae8d943b8dab56e3c9687929cf6dc61");
                    } else if (obj == null) {
                    } else {
                        // A null result sends nothing; otherwise its toString() text is returned
                        // to the page under the key "userInfo".
                        WechatUpdateAvatarHandler.this.doJsStatusCallback("userInfo", obj.toString());
                    }
                }
            }, new ErrorHandler(null) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Throwable handleError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "8043a2d933d25ce9beb6f1c3fdacf1dc", 4611686018427387904L)) {
                        return (Throwable) PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "8043a2d933d25ce9beb6f1c3fdacf1dc");
                    }
                    if (th != null) {
                        // When the message is empty, the text falls back to th.toString(), which
                        // includes the exception class name.
                        if (TextUtils.isEmpty(th.getMessage())) {
                            WechatUpdateAvatarHandler.this.doOAuthFail(th.toString());
                        } else {
                            WechatUpdateAvatarHandler.this.doOAuthFail(th.getMessage());
                        }
                    }
                    // A null Throwable produces no failure callback, and the handler returns null
                    // in every case.
                    return null;
                }
            }, fragmentActivity, oAuthResult.token, oAuthResult.secret);
        }
    }

    @Override
    public void doOAuthFail(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "f5ce74dd6c3b077621e0d83c5c6e80c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "f5ce74dd6c3b077621e0d83c5c6e80c9");
        } else {
            // Every failure reaches the page as error code 0 with the given message.
            jsCallbackError(0, str);
        }
    }

    @Override
    public String getSignature() {
        // Returns a fixed signature string for this handler unless a patch supplies one.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69b6719c0cb2c833b55feb0a4a6f65da", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69b6719c0cb2c833b55feb0a4a6f65da") : "YPGK1c7dgTpi2c1BxV6ySiXYq41F5nyRjjVqR1xyYaJ90C3jGPwSfh0oP3g9LzcRWr8PygeOTQHNAe2BBk/dIw==";
    }
}
