/*
 * Holds what is needed to repeat a third-party login when the resume chain asks for a captcha
 * check: the login task, the OAuth data, and the channel and login config value for each platform.
 * verify wraps a VerifyFunc in an Observable, so the retry runs through the same request path as
 * the first login.
 */
package com.meituan.passport.oauthlogin.service;

import com.meituan.passport.handler.resume.ThirdPartyResumeHandler;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class LoginCallback implements ThirdPartyResumeHandler.ResumeCallback<User> {

    public final OAuthLoginTask loginTask;
    public final OAuthInfo oauthInfo;
    public final String bindChannel;
    public final String wechatLoginValue;
    public final String tencentChannel;
    public final String qqLoginValue;

    public LoginCallback(OAuthLoginTask loginTask, OAuthInfo oauthInfo, String bindChannel, String wechatLoginValue, String tencentChannel, String qqLoginValue) {
        this.loginTask = loginTask;
        this.oauthInfo = oauthInfo;
        this.bindChannel = bindChannel;
        this.wechatLoginValue = wechatLoginValue;
        this.tencentChannel = tencentChannel;
        this.qqLoginValue = qqLoginValue;
    }

    @Override
    public Observable<User> verify(String gtCaptchaId, String captchaId) {
        // VerifyFunc stores gtCaptchaId and captchaId as its first and second values, and sends
        // the two strings that fromCallback later passes to call alongside them.
        return ObservableUtils.fromCallback(new VerifyFunc(this, gtCaptchaId, captchaId));
    }
}
