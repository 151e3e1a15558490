/*
 * In recommend mode, replaces a binding-conflict or server-busy API error that carries data with a
 * two-button dialog instead of failing the login stream. The constructors keep the fragment only
 * when it is a RecommendLoginFragment. errorResume parses the error data into a masked mobile and
 * country code, builds the dialog text, schedules the dialog through Utils.execute and returns the
 * observable of resultSubject. The close, positive and negative listeners complete that subject.
 * The positive button switches to normal login, and the negative button starts a verification-code
 * login for the masked number. Every other case passes the original error on unchanged.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.PassportResources;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LoginInfoProvider;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindNewPhoneData;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.login.fragment.presenter.RequestCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.RecommendHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BindNewPhoneErrorResumeHandler<T> extends ResumeHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public FragmentActivity activity;
    /**
     * Assigned only by attachFragment and stays null when the fragment is not a
     * RecommendLoginFragment; errorResume then skips the dialog and returns the error.
     */
    public RecommendLoginFragment loginFragment;
    /**
     * Shared by errorResume and every dialog listener: errorResume hands out its observable, and
     * whichever button is pressed completes it, so the caller's stream ends with no item and no
     * error.
     */
    public PublishSubject<T> resultSubject;
    /**
     * Set only by the three-argument constructor; in the server-busy branch it decides whether the
     * message starts with "QQ" or "微信".
     */
    public String channel;

    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment) {
        super(activity);
        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and the fields below are left unset.
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 16674216)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 16674216);
            return;
        }
        // The subject is created before attachFragment so it already exists on either path through
        // that method.
        this.resultSubject = PublishSubject.create();
        this.attachFragment(activity, fragment);
    }

    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment, String channel) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, fragment, channel}, this, changeQuickRedirect, 3740559)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, channel}, this, changeQuickRedirect, 3740559);
            return;
        }
        this.resultSubject = PublishSubject.create();
        this.attachFragment(activity, fragment);
        this.channel = channel;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, 16668159)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, 16668159);
        } else {
            LogUtils.debug("BindNewPhoneErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
            // Outside recommend mode the handler does nothing and the error keeps flowing to the
            // subscriber.
            if (!RecommendHelper.getInstance().isRecommendMode()) {
                return Observable.error(exception);
            } else if (this.loginFragment != null && exception != null && (exception.code == BabelErrorLog.CODE_BIZ_ERROR || exception.code == BabelErrorLog.CODE_SERVER_BUSY) && !TextUtils.isEmpty(exception.data)) {
                BindNewPhoneData newPhoneData = (BindNewPhoneData)Utils.parseData(exception, BindNewPhoneData.class);
                int layoutId = PassportResources.Layout2.passport_recommend_center_dialog;
                final String loginText = Utils.getString(PassportResources.LoginStrings.passport_recommend_login_other_login_methods);
                final String dynamicText = Utils.getString(PassportResources.LoginStrings.passport_recommend_login_try_dynamic_login);
                // The number shown is the masked one from the server; it is never unmasked here.
                String message = newPhoneData.maskMobile;
                // A country code is prefixed only when it is present and not "86"; for example
                // countryCode "852" and maskMobile "5****678" give "+852 5****678", while "86" or
                // an empty code leaves "5****678".
                if (!TextUtils.isEmpty(newPhoneData.countryCode) && !TextUtils.equals("86", newPhoneData.countryCode)) {
                    message = "+" + newPhoneData.countryCode + " " + message;
                }

                String logTag;
                // The business-error code uses the bind-conflict template; the other accepted
                // code, server busy, uses the third-party template plus a QQ or WeChat prefix, and
                // each path picks its own report tag.
                if (exception.code == BabelErrorLog.CODE_BIZ_ERROR) {
                    message = String.format(Utils.getString(PassportResources.LoginStrings.passport_recommend_dialog_bind_already), message);
                    logTag = "手机号绑定不一致弹窗";
                } else {
                    message = String.format(Utils.getString(PassportResources.LoginStrings.passport_recommend_dialog_wechat_qq_fail_prefix), message);
                    message = OAuthNavigator.isQqPlatform(this.channel) ? "QQ" + message : "微信" + message;
                    logTag = "三方绑定不一致弹窗";
                }

                // Copied into an effectively final local so the anonymous listeners and the
                // Runnable can capture it.
                String finalLogTag = logTag;
                // Closing the dialog goes through onConfirmClick, which only completes the
                // subject, so the caller's pending stream also ends on close.
                ConfirmDialog dialog = ConfirmDialog.Builder.create().setMessage(message).setPositiveText(loginText).setCloseListener(() -> onConfirmClick(null)).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Completing first ends the pending login stream before navigation away to
                        // normal login.
                        BindNewPhoneErrorResumeHandler.this.resultSubject.onCompleted();
                        PassportSession.getInstance().saveChannel(activity, loginText);
                        RecommendHelper.getInstance().jumpToNormalLogin(activity);
                        LoginBabelReporter.reportRecommendDialogClick(finalLogTag, "登录其他账号");
                    }
                }).setNegativeText(dynamicText).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindNewPhoneErrorResumeHandler.this.resultSubject.onCompleted();
                        PassportSession.getInstance().saveChannel(activity, dynamicText);
                        // The fragment is passed in both argument positions and before the null
                        // check below; the presenter then replaces the fragment's current one.
                        RequestCodePresenter dynamicAccountLoginPresenter = new RequestCodePresenter(BindNewPhoneErrorResumeHandler.this.loginFragment, BindNewPhoneErrorResumeHandler.this.loginFragment);
                        if (BindNewPhoneErrorResumeHandler.this.loginFragment != null) {
                            BindNewPhoneErrorResumeHandler.this.loginFragment.setPresenter(dynamicAccountLoginPresenter);
                        }

                        RecommendMobileParams params = new RecommendMobileParams(true);
                        LogUtils.debug("BindNewPhoneErrorResumeHandler.errorResume", "newPhoneData.maskMobile = " + newPhoneData.maskMobile, "newPhoneData.countryCode = " + newPhoneData.countryCode);
                        // The code request is built from the masked number and country code in the
                        // error data, paired with the recommend ticket as token.
                        params.value = ClickActionUtils.create(new Mobile(newPhoneData.maskMobile, newPhoneData.countryCode));
                        params.token = ClickActionUtils.create(RecommendHelper.getInstance().getTicket());
                        dynamicAccountLoginPresenter.setParams(params);
                        dynamicAccountLoginPresenter.login();
                        RecommendLoginMonitor.reportDowngradeToCode();
                        LoginInfoProvider.onLoginFailed();
                        LoginBabelReporter.reportRecommendDialogClick(finalLogTag, "验证码登录");
                    }
                }).setButtonCount(2).setLayoutId(layoutId).build();
                // Made non-cancelable so back or an outside tap cannot dismiss it without going
                // through a listener that completes the subject.
                dialog.setCancelable(false);
                // Showing and its report are scheduled through Utils.execute, while the method
                // returns the observable below at once.
                Utils.execute(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show(activity.getSupportFragmentManager(), "tryLoginDialog");
                        LoginBabelReporter.reportRecommendDialogShow(finalLogTag);
                    }
                });
                // Recorded at once, even though the show itself is deferred.
                PassportSession.getInstance().recordDialogShown(activity);
                PublishSubject<T> resultSubject = this.resultSubject;
                // The caller gets a stream that stays open until a button completes it; the error
                // is returned only if the subject is null.
                return resultSubject != null ? resultSubject.asObservable() : Observable.error(exception);
            } else {
                return Observable.error(exception);
            }
        }
    }

    /**
     * Target of the dialog's close listener; the view argument is unused and the close lambda
     * passes null.
     */
    private void onConfirmClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15564099)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15564099);
        } else {
            this.resultSubject.onCompleted();
        }
    }

    /**
     * Called from both constructors; a fragment of any other type or null is only logged, leaving
     * loginFragment null.
     */
    public final void attachFragment(FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 3861978)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 3861978);
        } else if (fragment instanceof RecommendLoginFragment) {
            this.loginFragment = (RecommendLoginFragment)fragment;
        } else {
            LogUtils.debug("BindNewPhoneErrorResumeHandler", "fragment = null", "");
        }

    }
}
