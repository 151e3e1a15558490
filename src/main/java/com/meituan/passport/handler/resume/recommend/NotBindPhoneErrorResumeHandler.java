/*
 * In recommend mode, turns a login-expired error with data into an H5 flow: an unlock page or a
 * bind-phone page opens, chosen by userstatus and needVerify. It then registers a one-shot
 * listener through BindMobileReceiverManager and KnbChannelRouter, shows a progress dialog, and
 * returns a subject observable. That observable stays open until the page sends
 * ACTION_BIND_MOBILE. The payload is parsed as JSON into BindPhoneH5Result, copeWithH5Result acts
 * on bindPhoneType or refreshUserState, and the subject completes. errorResume stores preferStatus
 * before calling buildH5Params, which reads it.
 */
package com.meituan.passport.handler.resume.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.KnbChannelRouter;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.api.webapi.PassportPageUrls;
import com.meituan.passport.api.webapi.PassportUnlockUrls;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindPhoneH5Result;
import com.meituan.passport.handler.resume.recommend.data.NotBindPhoneErrorData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.recommend.BindMobileReceiverManager;
import com.meituan.passport.recommend.UserIdBindMobileBroadcastReceiver;
import com.meituan.passport.successcallback.RecommendSuccessCallback;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NotBindPhoneErrorResumeHandler<T> extends ResumeHandler<T> {

    /**
     * Only an intent with this exact action is parsed and completes resultSubject.
     */
    public static final String ACTION_BIND_MOBILE = "KNB.Channel.Account.RecommendLogin.BindMobile";
    /**
     * Scene for the bind-phone page; buildH5Params adds notitlebar and needVerify only for this
     * scene.
     */
    public static final String SCENE_RECOMMEND_LOGIN = "recommendLogin";
    /**
     * Scene for the unlock pages, chosen when userstatus is 100 or 128.
     */
    public static final String SCENE_NO_BIND_PHONE = "noBindPhone";
    public PublishSubject<T> resultSubject;
    /**
     * A value of 200 makes a successful bind launch dynamic login instead of calling
     * successCallback; the value is also passed on to LoginRouter.onLoginSuccess.
     */
    public int loginType;
    /**
     * Null when the one-argument constructor is used, so a successful bind then only reaches
     * LoginRouter.onLoginSuccess.
     */
    public LoginCallback successCallback;
    public long userId;  // 用户被拉黑，需要删除该用户
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the session on each errorResume and sent to the H5 page as a parameter.
     */
    public String preferStatus;

    /**
     * Leaves loginType 0, successCallback null and userId 0.
     */
    public NotBindPhoneErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        // When PatchProxy reports a redirect the call is dispatched there and the subject is not
        // created.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13285371)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13285371);
            return;
        }
        this.resultSubject = PublishSubject.create();
    }

    public NotBindPhoneErrorResumeHandler(FragmentActivity activity, int loginType, LoginCallback successCallback) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, loginType, successCallback}, this, changeQuickRedirect, 7848746)) {
            PatchProxy.accessDispatch(new Object[]{activity, loginType, successCallback}, this, changeQuickRedirect, 7848746);
            return;
        }
        this.resultSubject = PublishSubject.create();
        this.loginType = loginType;
        this.successCallback = successCallback;
        if (RecommendHelper.getInstance().isRecommendMode()) {  // 记录一下原来的userId
            userId = RecommendHelper.getInstance().getRecommendBean().userId;
        }
    }

    @Override
    public Observable<T> errorResume(ApiException exception, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, 9215837)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, 9215837);
        }
        LogUtils.debug("NotBindPhoneErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());

        if (!RecommendHelper.getInstance().isRecommendMode()) {   // 非推荐模式，直接返回错误
            return Observable.error(exception);
        }
        // Must be set before buildH5Params runs below, since that method copies this field into
        // the page parameters.
        preferStatus = PassportSession.getInstance().getPreferStatus();

        // Only a non-null login-expired error with a data payload starts the H5 flow; anything
        // else is returned as an error.
        if (exception != null && exception.code == BabelErrorLog.CODE_LOGIN_EXPIRED && !TextUtils.isEmpty(exception.data)) {
            PassportSession.getInstance().recordSessionStart(activity);
            NotBindPhoneErrorData data = Utils.parseData(exception, NotBindPhoneErrorData.class);

            String baseUrl;
            // userstatus 100 or 128 opens an unlock page, the Yoda unlock URL when verification is
            // needed and the unlock-success URL otherwise; any other status opens the bind-phone
            // page.
            if (data.userstatus == 100 || data.userstatus == 128) {
                if (data.needVerify) {
                    baseUrl = PassportUnlockUrls.getUnlockYodaUrl();
                } else {
                    baseUrl = PassportPageUrls.getUnlockSuccessUrl();
                }
                Utils.openWebPage(activity, baseUrl, buildH5Params(SCENE_NO_BIND_PHONE, data));
            } else {
                baseUrl = PassportPageUrls.getBindPhoneUrl();
                Utils.openWebPage(activity, baseUrl, buildH5Params(SCENE_RECOMMEND_LOGIN, data));
            }
            LogUtils.debug("NotBindPhoneErrorResumeHandler.errorResume", "baseUrl=" + baseUrl, "");
            // Registering through the manager comes before getReceiver so the receiver fetched
            // next is the one just registered.
            BindMobileReceiverManager.getInstance().register(activity);
            final UserIdBindMobileBroadcastReceiver receiver = BindMobileReceiverManager.getInstance().getReceiver();

            // 接收绑定手机号回调
            KnbChannelRouter.getInstance().register(receiver, new KnbChannelRouter.EventTarget() {
                @Override
                public void onReceive(Intent intent) {
                    LogUtils.debug("NotBindPhoneErrorResumeHandler.onReceive", "ACTION_PASSPORT_RECOMMEND_BIND_MOBILE", "");
                    // Any delivered intent, even a null one or one with another action, reaches
                    // the unregister call at the end, so this listener handles at most one intent.
                    if (intent != null && intent.getAction() != null) {
                        if (ACTION_BIND_MOBILE.equals(intent.getAction())) {
                            BindPhoneH5Result result;
                            try {
                                // The page sends its result as a JSON string under the "data"
                                // extra; any failure while reading or parsing falls back to a
                                // default-constructed result.
                                result = new Gson().fromJson(intent.getExtras().get("data").toString(), BindPhoneH5Result.class);
                            } catch (Throwable e) {
                                result = new BindPhoneH5Result();
                                LogUtils.debug("NotBindPhoneErrorResumeHandler.onReceive", "e = " + e.getMessage(), "");
                            }
                            LogUtils.debug("NotBindPhoneErrorResumeHandler.onReceive", result.toString(), "");
                            // Handled with the original exception so a network-error result can be
                            // routed with it.
                            copeWithH5Result(activity, result, exception);
                            // Completion comes after the result is handled, ending the stream the
                            // caller has been waiting on.
                            resultSubject.onCompleted();
                        }
                    }
                    KnbChannelRouter.getInstance().unregister(receiver, this);
                }

                @Override
                public void onCancel(Intent intent) {

                }
            });
            ProgressDialogFragment.showProgress(activity.getSupportFragmentManager(), com.meituan.passport.R.string.passport_loading);
            // The caller waits on the subject; the error is returned only if the subject is null.
            return resultSubject != null ? resultSubject.asObservable() : Observable.error(exception);
        } else {
            return Observable.error(exception);
        }
    }

    /**
     * bindPhoneType is checked first and refreshUserState only when it is empty. Codes are matched
     * as strings, for example String.valueOf(101000) gives "101000". A null result, or one with
     * both fields empty, does nothing.
     */
    public final void copeWithH5Result(FragmentActivity activity, BindPhoneH5Result result, ApiException exception) {
        if (PatchProxy.isSupport(new Object[]{activity, result, exception}, this, changeQuickRedirect, 2746426)) {
            PatchProxy.accessDispatch(new Object[]{activity, result, exception}, this, changeQuickRedirect, 2746426);
        } else if (result != null && !TextUtils.isEmpty(result.bindPhoneType)) {
            // Every non-empty type is recorded, including values matching no branch below.
            BabelErrorLog.recordInfo(result.bindPhoneType);
            if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorLog.CODE_SMS_LIMIT))) {
                RecommendHelper.getInstance().jumpToNormalLogin(activity);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorLog.CODE_NETWORK_ERROR))) {
                LoginRouter.routeError(activity, exception);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(101000))) {
                RecommendHelper.getInstance().showOtherLoginMethods(activity);
            } else if (TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorLog.CODE_RISK_CONTROL))
                    || TextUtils.equals(result.bindPhoneType, String.valueOf(BabelErrorLog.CODE_ACCOUNT_LOCKED))) {
                // As in the refresh branch, a risk or lock result deletes the user captured at
                // construction.
                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                RecommendUserManager.getInstance().deleteUser(userId);
            } else if (TextUtils.equals(result.bindPhoneType, "bindPhoneSuccess")) {
                // 清除用户上一次登录的状态
                PassportSession.getInstance().resetSession(activity);
                User user = result.user;
                if (successCallback != null) {
                    try {
                        // The recommend callback is marked as not skipped before it is used.
                        if (successCallback instanceof RecommendSuccessCallback) {
                            ((RecommendSuccessCallback) successCallback).setSkipped(false);
                        }

                        // With loginType 200 dynamic login is launched and
                        // successCallback.onSuccess is not called.
                        if (this.loginType == 200) {
                            DynamicLoginFragment.DynamicLoginLauncher.launch(2, activity, true);
                        } else {
                            successCallback.onSuccess(user);
                        }
                    } catch (Throwable throwable) {
                        LogUtils.debug("NotBindPhoneErrorResumeHandler.copeWithH5Result", "throwable = " + throwable.getMessage(), "");
                    }
                }
                // Runs after any successful bind, whether or not a callback exists.
                LoginRouter.onLoginSuccess(user, activity, loginType, 900, true);
            }
        } else if (result != null && !TextUtils.isEmpty(result.refreshUserState)) {
            // Only 101000 and the risk or lock codes act; any other value is only recorded.
            BabelErrorLog.recordInfo(result.refreshUserState);
            if (TextUtils.equals(result.refreshUserState, String.valueOf(101000))) {
                RecommendHelper.getInstance().showOtherLoginMethods(activity);
            } else if (TextUtils.equals(result.refreshUserState, String.valueOf(BabelErrorLog.CODE_RISK_CONTROL))
                    || TextUtils.equals(result.refreshUserState, String.valueOf(BabelErrorLog.CODE_ACCOUNT_LOCKED))) {
                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                RecommendUserManager.getInstance().deleteUser(userId);
            }
        }
    }

    /**
     * For scene recommendLogin, needVerify true and userstatus 0 the map is sceneType,
     * notitlebar=1, needVerify=true, unlockType=0, request_code, bindMobileLoginTicket and
     * preferStatus. For noBindPhone with userstatus 100 and needVerify false it is sceneType,
     * unlockType=100, ticket and preferStatus.
     */
    public final Map<String, String> buildH5Params(String sceneType, NotBindPhoneErrorData data) {
        if (PatchProxy.isSupport(new Object[]{sceneType, data}, this, changeQuickRedirect, 8425284)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{sceneType, data}, this, changeQuickRedirect, 8425284);
        } else {
            Map<String, String> map = new HashMap();
            map.put("sceneType", sceneType);
            if (TextUtils.equals(sceneType, SCENE_RECOMMEND_LOGIN)) {
                map.put("notitlebar", "1");
                map.put("needVerify", String.valueOf(data.needVerify));
            }

            map.put("unlockType", String.valueOf(data.userstatus));
            if (data.needVerify) {
                map.put("request_code", data.requestCode);
            }
            // Status 0 sends the bind-login ticket and any other status sends the plain ticket;
            // the noBindPhone scene only arises for 100 or 128, so it always uses ticket.
            if (data.userstatus == 0) {
                map.put("bindMobileLoginTicket", data.bindMobileLoginTicket);
            } else {
                map.put("ticket", data.ticket);
            }
            map.put("preferStatus", this.preferStatus);
            return map;
        }
    }
}
