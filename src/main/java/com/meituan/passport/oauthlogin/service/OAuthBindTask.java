/*
 * Binds a WeChat or QQ account to the user who is already signed in. afterSubmit reads the OAuth
 * result from the request ticket and builds a resume chain of request and result handlers. It then
 * picks the bind API by platform and launches it with RequestLauncher, which passes the BindStatus
 * to the result converter. Channel and app id come from the plugin OAuth hook when it supplies
 * them, and otherwise from the platform name and the OauthManager config.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.oauthlogin.handler.OAuthRequestHandler;
import com.meituan.passport.oauthlogin.handler.OAuthResultHandler;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.service.BaseRequestPresenter;
import com.meituan.passport.utils.ApiServiceProvider;
import com.sankuai.meituan.oauth.OauthManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 绑定第三方的Presenter
 */
public class OAuthBindTask extends BaseRequestPresenter<IdentifyTicketRequest<OAuthInfo>, BindStatus> {

    @Override
    public void afterSubmit() {
        // With no activity there is nothing to build handlers or config lookups on, so the method
        // returns without sending a request.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            //没有登录什么也不用做了
            return;
        }
        // authInfo is dereferenced below without a null check, so the ticket must carry a value by
        // this point.
        OAuthInfo authInfo = request.userTicket.getValue();
        ResumeHandler resumeHandler = HandlerChainBuilder.instance.<BindStatus>createChain()
                .addHandler(new OAuthRequestHandler(activity, request, getResultConverter(), getExceptionConverter()))
                .addHandler(new OAuthResultHandler(activity, authInfo, getResultConverter(), getExceptionConverter()))
                .build();
        Map<String, Object> extra = new HashMap<>();
        // The signed-in user's token, guaranteed by the isLogin check above, names the account to
        // bind to; confirm is sent as the string "0".
        extra.put("token", userCenter.getUser().token);
        extra.put("confirm", "0");

        Observable<BindStatus> observable = null;
        // WeChat binds with the authorization code and the app key from OauthManager's weixin
        // config, while QQ binds with openId and the access token.
        if ("weixin".equals(authInfo.platform)) {
            String weixinAppID = OauthManager.getInstance(activity).getConfig("weixin").appKey;
            // An empty hook channel falls back to the platform name, so with no hook value the
            // channel sent is "weixin".
            String channel = PluginManager.getInstance().getOAuthHook().getWeixinChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = authInfo.platform;
            }
            observable = ApiServiceProvider.getInstance().bindOauthCode(channel, authInfo.code, weixinAppID, extra);
        } else if ("tencent".equals(authInfo.platform)) {
            // For QQ the hook's app id takes precedence, and the OauthManager tencent config is
            // read only when the hook value is empty.
            String tencentAppId = PluginManager.getInstance().getOAuthHook().getTencentAppId();
            if (TextUtils.isEmpty(tencentAppId)) {
                tencentAppId = OauthManager.getInstance(activity).getConfig("tencent").appKey;
            }
            String channel = PluginManager.getInstance().getOAuthHook().getQqChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = authInfo.platform;
            }
            observable = ApiServiceProvider.getInstance().bind(channel,
                    authInfo.openId,
                    authInfo.token,
                    tencentAppId,
                    extra);
        }

        // Failures go to the activity-bound exception handler and the resume chain built above,
        // and the resulting BindStatus goes to the result converter.
        RequestLauncher.<BindStatus>instance()
                .withExceptionHandler(buildActivityHandler(activity))
                .withResumeHandler(resumeHandler)
                .withFragmentManager(activity.getSupportFragmentManager())
                .withObservable(observable)
                .withCallback(getResultConverter())
                .execute();
    }
}
