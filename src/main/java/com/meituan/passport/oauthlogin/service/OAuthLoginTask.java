/*
 * Signs a user in with a WeChat authorization code or a QQ access token. afterSubmit resolves the
 * channel, app id and login flag for both platforms. It builds a LoginCallback for captcha retries
 * and a resume handler chain for the server's error cases. It then launches the platform's request
 * through RequestLauncher, and the User result goes to the result converter. callbackUrl and state
 * only take effect if set before submit. The private request methods and the static accessors let
 * both the first request and VerifyFunc's retry build params from this presenter's request.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.resume.ActionResumeHandler;
import com.meituan.passport.handler.resume.AccountResumeHandler;
import com.meituan.passport.handler.resume.ExpiredResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.SessionResumeHandler;
import com.meituan.passport.handler.resume.ThirdPartyResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.DefaultErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.service.BaseRequestPresenter;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.AppConfig;
import com.meituan.passport.utils.ObservableUtils;
import com.sankuai.meituan.oauth.OauthManager;

import rx.Observable;

public class OAuthLoginTask extends BaseRequestPresenter<IdentifyTicketRequest<OAuthInfo>, User> {

    /**
     * Given to the action, expired and account handlers; it stays null unless setCallbackUrl is
     * called.
     */
    public String callbackUrl;
    /**
     * When non-empty, replaces the platform name as the state handed to the resume handlers.
     */
    public String state;

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void afterSubmit() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Captured by both request lambdas as their needConfirm argument.
        final boolean isConfirm = PluginManager.getInstance().getOAuthHook().isConfirmRequired();

        OAuthInfo oAuthInfo = request.userTicket.getValue();
        // Without OAuth data there is nothing to send, so the method returns without launching a
        // request.
        if (oAuthInfo == null) {
            return;
        }

        // Example: with state unset and platform "tencent", stateValue is "tencent".
        String stateValue = TextUtils.isEmpty(state) ? oAuthInfo.platform : state;


        // The app id is read from the OAuth params under "appid", with the configured WeChat app
        // key passed as the default.
        String weixinAppID = oAuthInfo.getParam("appid", OauthManager.getInstance(activity).getConfig("weixin").appKey);
        String wechatLoginValue = AppConfig.getInstance().getString("wechat_login");
        String channel = PluginManager.getInstance().getOAuthHook().getWeixinChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = oAuthInfo.platform;
        }

        // The QQ app id is chosen in three layers: the hook value, else the OauthManager tencent
        // config, then a "client_id" OAuth param that is given the previous result as its default.
        String tencentAppID = PluginManager.getInstance().getOAuthHook().getTencentAppId();
        if (TextUtils.isEmpty(tencentAppID)) {
            tencentAppID = OauthManager.getInstance(activity).getConfig("tencent").appKey;
        }
        tencentAppID = oAuthInfo.getParam("client_id", tencentAppID);
        // Example: with no hook channel, tencentChannel becomes the platform "tencent", matches
        // it, and is rewritten to "qq"; a hook channel such as "x" differs from the platform and
        // is kept.
        String tencentChannel = PluginManager.getInstance().getOAuthHook().getQqChannel();
        if (TextUtils.isEmpty(tencentChannel)) {
            tencentChannel = oAuthInfo.platform;
        }
        if (TextUtils.equals(tencentChannel, oAuthInfo.platform)) {
            tencentChannel = "qq";
        }
        String qqLoginValue = AppConfig.getInstance().getString("qq_login");

        // channel here is the WeChat channel; the callback carries values for both platforms, and
        // VerifyFunc picks between them by platform.
        LoginCallback callback = new LoginCallback(this, oAuthInfo, channel, wechatLoginValue, tencentChannel, qqLoginValue);

        // In recommend mode the third-party, action and expired handlers get the fixed state
        // "-999", while the session and account handlers still get stateValue.
        String loginState = RecommendHelper.getInstance().isRecommendMode() ? "-999" : stateValue;

        // ThirdPartyResumeHandler is the handler given the LoginCallback, whose verify reissues
        // the login through VerifyFunc with captcha ids.
        ResumeHandler resumeHandler = HandlerChainBuilder.instance.<User>createChain()
                .addHandler(new ThirdPartyResumeHandler<User>(activity, callback, loginState, "login"))
                .addHandler(new ActionResumeHandler(activity, getResultConverter(), getConverter(), callbackUrl,
                        loginState, "action"))
                .addHandler(new ExpiredResumeHandler(activity, "", 700, callbackUrl,
                        loginState, "login"))
                .addHandler(new SessionResumeHandler(activity, getResultConverter(), getConverter(), stateValue, "login"))
                .addHandler(new AccountResumeHandler(activity, stateValue, callbackUrl))
                .addHandler(new BindNewPhoneErrorResumeHandler<User>(activity, getFragment(), oAuthInfo.platform))
                .addHandler(new LoginCommonErrorResumeHandler<User>(activity))
                .addHandler(new DefaultErrorResumeHandler<User>(activity))
                .addHandler(new NotBindPhoneErrorResumeHandler<User>(activity, 700, getResultConverter()))
                .build();

        Observable<User> observable = null;

        // Locals are copied into final variables for the lambda; fromCallback supplies the two
        // strings that become gtCaptchaId and captchaId.
        if ("weixin".equals(oAuthInfo.platform)) {
            final String finalChannel = channel;
            final OAuthInfo finalOAuthInfo = oAuthInfo;
            final String finalWechatLoginValue = wechatLoginValue;
            observable = ObservableUtils.fromCallback((first, second) -> requestCodeOauth(finalChannel, weixinAppID, finalOAuthInfo, isConfirm, finalWechatLoginValue, first, second));
        } else if ("tencent".equals(oAuthInfo.platform)) {
            final String finalTencentChannel = tencentChannel;
            final String finalTencentAppID = tencentAppID;
            final OAuthInfo finalOAuthInfo = oAuthInfo;
            final String finalQQLoginValue = qqLoginValue;
            observable = ObservableUtils.fromCallback((first, second) -> requestAccessToken(finalTencentChannel, finalTencentAppID, finalOAuthInfo, isConfirm, finalQQLoginValue, first, second));
        }

        // The User result goes to the result converter, and failures go through the resume chain
        // and an activity handler built with the platform name.
        RequestLauncher.<User>instance()
                .withResumeHandler(resumeHandler)
                .withExceptionHandler(buildActivityHandlerWithMessage(activity, 700, oAuthInfo.platform))
                .withFragmentManager(activity.getSupportFragmentManager())
                .withObservable(observable)
                .withCallback(getResultConverter())
                .execute();
    }

    // Give VerifyFunc access to the presenter's request.
    public static IdentifyTicketRequest<OAuthInfo> getRequest(OAuthLoginTask task) {
        return task.request;
    }

    /**
     * Returns the same request as getRequest; VerifyFunc uses this accessor on its QQ branch.
     */
    public static IdentifyTicketRequest<OAuthInfo> getVerifyRequest(OAuthLoginTask task) {
        return task.request;
    }

    /**
     * Sends the WeChat code together with the presenter's request params, the fixed empty-string
     * slots and the captcha ids received from the fromCallback invocation.
     */
    private Observable<User> requestCodeOauth(String channel, String weixinAppID, OAuthInfo finalOAuthInfo, boolean needConfirm, String wechatLoginValue, String gtCaptchaId, String captchaId) {
        return ApiServiceProvider.getInstance().codeOauth(request.buildParams(),
                channel,
                weixinAppID,
                finalOAuthInfo.code,
                needConfirm,
                "", "",
                gtCaptchaId,
                captchaId,
                wechatLoginValue, finalOAuthInfo.extra);
    }

    /**
     * QQ counterpart of requestCodeOauth: it sends the access token instead of a code, to
     * accessTokenOauth, with the same argument layout.
     */
    private Observable<User> requestAccessToken(String channel, String tencentAppID, OAuthInfo finalQQInfo, boolean needConfirm, String qqLoginValue, String gtCaptchaId, String captchaId) {
        return ApiServiceProvider.getInstance().accessTokenOauth(request.buildParams(),
                channel,
                tencentAppID,
                finalQQInfo.token,
                needConfirm,
                "", "",
                gtCaptchaId,
                captchaId,
                qqLoginValue, finalQQInfo.extra);
    }

}
