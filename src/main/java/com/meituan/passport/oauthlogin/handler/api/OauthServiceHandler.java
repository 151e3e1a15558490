/*
 * Public entry point that turns an integer service type and provider into a newly created login or
 * bind handler and starts its authorization flow. A lazily created singleton, guarded by a
 * double-checked lock on a volatile field, serves as the access object. Only WEIXIN maps to a
 * provider name; any other provider value passes an empty name. A type other than LOGIN or BIND
 * starts nothing, and the callback is never invoked. The two start methods differ only in
 * forwarding multiTaskLogin.
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.app.Activity;

import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OauthServiceHandler实现快速登陆逻辑
 * 对外提供登陆和绑定两种接口
 */
public class OauthServiceHandler {
    /**
     * The annotations are kept only in source, so the int constants are checked by tools at build
     * time and nothing is checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceType {
        int LOGIN = 1;
        int BIND = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceProvider {
        int WEIXIN = 1;
    }

    /**
     * volatile makes sure the second null check in getInstance sees a fully built instance once it
     * is published.
     */
    public static volatile OauthServiceHandler instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OauthServiceHandler getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 13637197)) {
            return (OauthServiceHandler) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 13637197);
        }

        if (instance == null) {
            synchronized (OauthServiceHandler.class) {
                if (instance == null) {
                    instance = new OauthServiceHandler();
                }
            }

        }
        return instance;
    }

    public void startOauth(@OauthServiceType int oauthServiceType, @OauthServiceProvider int oauthServiceProvider, final Activity activity, OauthCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oauthServiceType), new Integer(oauthServiceProvider), activity, callback}, this, changeQuickRedirect, 3504704)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oauthServiceType), new Integer(oauthServiceProvider), activity, callback}, this, changeQuickRedirect, 3504704);
            return;
        }
        // Stays empty for any provider other than WEIXIN, and the empty name is still passed to
        // buildIntent.
        String provider = "";
        if (oauthServiceProvider == OauthServiceProvider.WEIXIN) {
            provider = "weixin";
        }
        if (oauthServiceType == OauthServiceType.LOGIN) {
            // Each call builds a new handler, so no state from an earlier flow is carried over;
            // multiTaskLogin is "" and adds no intent extra.
            new OauthLoginHandler().startOauth(activity, callback, provider, "");
        } else if (oauthServiceType == OauthServiceType.BIND) {
            new OauthBindHandler().startOauth(activity, callback, provider, "");
        }
    }

    /**
     * 拉起登录绑定接口
     * @param oauthServiceType 登录或者绑定
     * @param oauthServiceProvider 第三方/自建
     * @param activity 拉起第三方授权的activity
     * @param callback 第三方授权的回调
     * @param multiTaskLogin 任务入口/多任务等
     */
    public void startOauthWithParam(int oauthServiceType, int oauthServiceProvider, final Activity activity, OauthCallback callback, String multiTaskLogin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oauthServiceType), new Integer(oauthServiceProvider), activity, callback, multiTaskLogin}, this, changeQuickRedirect, 15087680)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oauthServiceType), new Integer(oauthServiceProvider), activity, callback, multiTaskLogin}, this, changeQuickRedirect, 15087680);
            return;
        }
        String provider = "";
        if (oauthServiceProvider == OauthServiceProvider.WEIXIN) {
            provider = "weixin";
        }
        if (oauthServiceType == OauthServiceType.LOGIN) {
            new OauthLoginHandler().startOauth(activity, callback, provider, multiTaskLogin);
        } else if (oauthServiceType == OauthServiceType.BIND) {
            new OauthBindHandler().startOauth(activity, callback, provider, multiTaskLogin);
        }
    }

    /**
     * Implemented by callers; each flow ends with either onSuccess or onFailure carrying an
     * OauthException.
     */
    public interface OauthCallback {
        void onSuccess();

        void onFailure(OauthException exception);
    }
}
