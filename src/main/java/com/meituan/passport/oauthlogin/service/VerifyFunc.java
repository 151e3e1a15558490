/*
 * Reissues a third-party login as a first-verify request after a captcha check. It reads the
 * platform from the LoginCallback's OAuth info and sends the presenter's request params, the
 * platform's channel, the two stored values, the captcha ids passed to call, and the platform's
 * login config value.
 */
package com.meituan.passport.oauthlogin.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.OAuthNavigator;

import rx.Observable;
import rx.functions.Func2;

public class VerifyFunc implements Func2<String, String, Observable<User>> {

    public final LoginCallback callback;
    public final String firstValue;
    public final String secondValue;

    public VerifyFunc(LoginCallback callback, String firstValue, String secondValue) {
        this.callback = callback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }


    @Override
    public Observable<User> call(String gtCaptchaId, String captchaId) {
        // WeChat uses bindChannel and wechatLoginValue, while QQ uses tencentChannel, which
        // OAuthLoginTask sets to "qq" unless a hook channel differs from the platform name.
        if (OAuthNavigator.isWeixinPlatform(callback.oauthInfo.platform)) {
            return ApiServiceProvider.getInstance().firstVerify(OAuthLoginTask.getRequest(callback.loginTask).buildParams(),
                    callback.bindChannel,
                    firstValue,
                    secondValue,
                    gtCaptchaId,
                    captchaId,
                    callback.wechatLoginValue, callback.oauthInfo.extra);
        } else if (OAuthNavigator.isQqPlatform(callback.oauthInfo.platform)) {
            return ApiServiceProvider.getInstance().firstVerify(OAuthLoginTask.getVerifyRequest(callback.loginTask).buildParams(),
                    callback.tencentChannel,
                    firstValue,
                    secondValue,
                    gtCaptchaId,
                    captchaId,
                    callback.qqLoginValue, callback.oauthInfo.extra);
        } else {
            // When neither platform check matches, call returns null instead of an Observable.
            return null;
        }
    }
}
