/*
 * Runs a third-party OAuth flow and turns its outcome into calls on the subclass or the stored
 * callback. startOauth saves the callback, a weak reference to the activity and the provider,
 * registers a broadcast receiver on the application context, tags the intent from buildIntent with
 * a request code chosen by the subclass type, and launches it. Results handled in onActivityResult
 * either pass the decoded OAuthInfo to the subclass's doOAuth or report failure through
 * onOAuthFail, the third-party hooks or the callback. The receiver state (registered and
 * msgReceiver) is set and cleared together; failure paths unregister it, while a successful login
 * or bind result leaves it registered. Each public method first asks PatchProxy and, when it
 * reports support, dispatches there instead of running its own body.
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.skyeyemonitor.module.LoginInfoProvider;
import com.meituan.passport.oauthlogin.OauthHelper;
import com.meituan.passport.oauthlogin.R;
import com.meituan.passport.oauthlogin.handler.broadcast.OauthMsgBroadcastReceiver;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class OauthBaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OauthServiceHandler.OauthCallback callback;
    /**
     * These codes travel as the "key_oauth_request_code" extra and are matched again in
     * onActivityResult, where code 11 is treated as the phone-binding result.
     */
    public static final int REQUEST_CODE_LOGIN = 10000;
    public static final int REQUEST_CODE_BIND = 10001;
    /**
     * True only while msgReceiver is registered on the application context, so repeated register
     * or unregister calls do nothing.
     */
    public boolean registered;
    /**
     * Held weakly so the handler does not keep the activity alive; once it is collected,
     * onActivityResult ignores every result.
     */
    public WeakReference<Activity> activityRef;
    public OauthMsgBroadcastReceiver msgReceiver;
    /**
     * Provider from the latest startOauth call, compared with "weixin" to choose which login
     * failure message is recorded.
     */
    public String provider;

    public abstract void onOAuthFail(String msg);

    public abstract void doOAuth(FragmentActivity activity, OAuthInfo info);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1578706)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1578706);
            return;
        }
        if (activityRef!=null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (requestCode) {
                    case REQUEST_CODE_BIND:
                    case REQUEST_CODE_LOGIN:
                        // A successful result with decodable info continues in doOAuth and keeps
                        // the receiver registered; if the activity is not a FragmentActivity,
                        // nothing further happens.
                        if (resultCode == Activity.RESULT_OK) {
                            OAuthInfo oauthInfo = OauthHelper.getInstance().getOauthInfo(data);
                            // An OK result without OAuthInfo counts as a failure, using the error
                            // message carried in the same intent.
                            if (oauthInfo == null) {
                                unregisterOauthMsgReceiver();
                                onOAuthFail(OauthHelper.getInstance().getErrorMessage(data));
                                return;
                            }
                            if (activity instanceof FragmentActivity) {
                                doOAuth((FragmentActivity) activity, oauthInfo);
                            }
                        } else {
                            // Any non-OK result unregisters first, then branches by request code.
                            unregisterOauthMsgReceiver();
                            String errorMsg = OauthHelper.getInstance().getErrorMessage(data);
                            // For binding, a nonzero error code goes to onThirdPartyError and zero
                            // goes to onThirdPartyResult; both are empty here, so a bind subclass
                            // that overrides neither reports nothing.
                            if (requestCode == REQUEST_CODE_BIND) {
                                int errorCode = OauthHelper.getInstance().getErrorCode(data);
                                if (errorCode != 0) {
                                    onThirdPartyError(errorCode, errorMsg);
                                } else {
                                    onThirdPartyResult(resultCode, data);
                                }
                                return;
                            } else {
                                onOAuthFail(errorMsg);
                                // Any provider other than "weixin" is recorded with the QQ failure
                                // message before the login failure is reported.
                                if (requestCode == REQUEST_CODE_LOGIN) {
                                    if (TextUtils.equals("weixin", provider)) {
                                        BabelErrorLog.recordError("微信授权失败");
                                    } else {
                                        BabelErrorLog.recordError("QQ授权失败");
                                    }
                                    LoginInfoProvider.onLoginFailed();
                                }
                            }
                        }
                        break;
                    // 绑定手机号的结果
                    case 11:
                        // Phone binding reports success or a localized failure to the callback,
                        // and the receiver is unregistered in both cases.
                        if (resultCode == Activity.RESULT_OK) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            LogUtils.d("OauthBaseHandler.onActivityResult", "bind phone success", "");
                        } else {
                            if (callback != null) {
                                String msg = Utils.getString(activity, R.string.passport_bind_phone_failed);
                                callback.onFailure(new OauthException(msg));
                            }
                            LogUtils.d("OauthBaseHandler.onActivityResult", "bind phone failed", "");
                        }
                        unregisterOauthMsgReceiver();
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Registers only when no receiver exists and a context is available; with a null context
     * nothing happens and registered stays false, so a later unregister is also a no-op.
     */
    public void registerOauthMsgReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1702684)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1702684);
        } else {
            Context context =ContextSingleton.getContext();
            if (!registered && msgReceiver == null && context != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.meituan.passport.action.oauth.msg.callback");
                msgReceiver = new OauthMsgBroadcastReceiver();
                msgReceiver.setHandler(this);
                context.registerReceiver(msgReceiver, intentFilter);
                LogUtils.d("OauthBaseHandler.registerOauthMsgBroadcastReceiver", "", "");
                registered = true;
            }
        }
    }

    /**
     * The receiver is registered and the callback stored before launch, so the failure branch
     * below can still report through the callback.
     */
    public void startOauth(final Activity activity, OauthServiceHandler.OauthCallback callback, String provider, String multiTaskLogin) {
        if (PatchProxy.isSupport(new Object[]{activity, callback, provider, multiTaskLogin}, this, changeQuickRedirect, 9672173)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback, provider, multiTaskLogin}, this, changeQuickRedirect, 9672173);
        } else {
            registerOauthMsgReceiver();
            this.callback = callback;
            this.activityRef = new WeakReference<>(activity);
            this.provider = provider;
            Intent intent = buildIntent(provider);
            if (!TextUtils.isEmpty(multiTaskLogin)) {
                intent.putExtra("mmpMultiTaskLogin", multiTaskLogin);
            }
            // Passes the same action string the receiver listens for to the launched screen.
            intent.putExtra("key_oauth_broad", "com.meituan.passport.action.oauth.msg.callback");
            // The request code depends on the subclass type; a subclass that is neither a login
            // nor a bind handler sends no code.
            if (this instanceof OauthLoginHandler) {
                intent.putExtra("key_oauth_request_code", REQUEST_CODE_LOGIN);
            } else if (this instanceof OauthBindHandler) {
                intent.putExtra("key_oauth_request_code", REQUEST_CODE_BIND);
            }
            // A null resolveActivity means no installed activity handles the intent, so the flow
            // unregisters and fails with the passport_oauth_service_none string instead of
            // starting it.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                // 打开第三方授权的页面不成功，返回错误信息
                unregisterOauthMsgReceiver();
                String errorMsg = Utils.getString(activity, R.string.passport_oauth_service_none);
                if (OauthBaseHandler.this.callback != null) {
                    OauthBaseHandler.this.callback.onFailure(new OauthException(errorMsg));
                }
                LogUtils.d("OauthBaseHandler.startOauth", "failed, errorMessage = ", errorMsg);
            }
        }
    }

    /**
     * Hook for bind results without an error code; empty by default.
     */
    public void onThirdPartyResult(int resultCode, Intent data) {

    }

    /**
     * Hook for bind results carrying a nonzero error code; empty by default.
     */
    public void onThirdPartyError(int errorCode, String errorMsg) {

    }

    /**
     * Unregisters only when registered is true and both the receiver and a context exist;
     * otherwise the state is left unchanged.
     */
    public void unregisterOauthMsgReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 653905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 653905);
        } else {
            Context context = ContextSingleton.getContext() ;
            if (registered) {
                if(msgReceiver != null && context !=null) {
                    context.unregisterReceiver(msgReceiver);
                    registered = false;
                    msgReceiver =null;
                    LogUtils.d("OauthBaseHandler.unregisterReceiver", "", "");
                }
            }
        }
    }

    /**
     * Overridable source of the authorization intent; by default it asks OauthHelper for the
     * intent matching the provider.
     */
    public Intent buildIntent(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 7238203)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 7238203);
        }
        return OauthHelper.getInstance().getOauthIntent(provider);
    }
}
