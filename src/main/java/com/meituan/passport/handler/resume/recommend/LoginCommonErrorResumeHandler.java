/*
 * In recommend mode, reacts to known login error codes with a side effect, then re-emits the
 * error, so it never recovers the stream. Network errors are routed, verification and timeout
 * errors are toasted, and locked or risk-controlled accounts get other login methods and lose
 * their cached recommend user. Code 101000 gets an extra message and other login methods.
 * Token-invalid and session-reset errors show the message and jump to login, and session reset
 * first clears the session. The constructor captures the recommended user's id so a later deletion
 * targets the account that was tried.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.ResumeToaster;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LoginCommonErrorResumeHandler<T> extends ResumeHandler<T> {

    /**
     * Attached as the extra message for code 101000 before other login methods are shown.
     */
    public static final String SYSTEM_ERROR_MESSAGE = "recommend.system.error";
    public static ChangeQuickRedirect changeQuickRedirect;
    public PublishSubject<T> resultSubject;
    public long userId;  // 用户被拉黑，需要删除该用户

    public LoginCommonErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        // When PatchProxy reports a redirect the call is dispatched there and the subject and
        // userId are not set.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 2819172)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 2819172);
            return;
        }
        this.resultSubject = PublishSubject.create();
        if (RecommendHelper.getInstance().isRecommendMode()) {  // 记录一下原来的userId
            // Left at 0 when the handler is built outside recommend mode.
            userId = RecommendHelper.getInstance().getRecommendBean().userId;
        }
    }

    @Override
    public Observable<T> errorResume(ApiException exception, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, 10361086)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, 10361086);
        }

        LogUtils.debug("LoginCommonErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());

        if (!RecommendHelper.getInstance().isRecommendMode()) {   // 非推荐模式，直接返回错误
            return Observable.error(exception);
        }

        // 推荐模式下
        if (exception == null) {
            // A null exception is replaced with a placeholder ApiException using -999, so
            // subscribers always receive a non-null error in recommend mode.
            return Observable.error(new ApiException("-999", -999, "-999"));
        }

        if (exception.code == BabelErrorLog.CODE_NETWORK_ERROR) {  // 网络错误
            LoginRouter.routeError(activity, exception);
        } else if (exception.code == BabelErrorLog.CODE_VERIFY_REQUIRED || exception.code == BabelErrorLog.CODE_TIMEOUT) {

            // The toast is scheduled through Utils.execute and reads the exception's code and
            // message when it runs.
            Utils.execute(new Runnable() {
                @Override
                public void run() {
                    ResumeToaster.show(activity, exception.code, exception.getMessage(), 1);
                }
            });
        } else if (exception.code == BabelErrorLog.CODE_ACCOUNT_LOCKED || exception.code == BabelErrorLog.CODE_RISK_CONTROL) {
            // 账号锁定或者风控,  给其他方式登录，并删除本地用户
            RecommendHelper.getInstance().showOtherLoginMethods(activity);
            // Deletes the user captured at construction, not whatever the recommend bean holds
            // now.
            RecommendUserManager.getInstance().deleteUser(userId);
        } else if (exception.code == 101000) {
            exception.setExtraMessage(SYSTEM_ERROR_MESSAGE);
            RecommendHelper.getInstance().showOtherLoginMethods(activity);
        } else if (exception.code == BabelErrorLog.CODE_TOKEN_INVALID) {
            RecommendHelper.getInstance().showErrorAndJumpToLogin(activity, exception.getMessage());
        } else if (exception.code == BabelErrorLog.CODE_SESSION_RESET) {
            // The session is reset before the error is shown and the user is sent to login.
            PassportSession.getInstance().resetSession(activity);
            RecommendHelper.getInstance().showErrorAndJumpToLogin(activity, exception.getMessage());
        }
        // Every branch, and any unmatched code, ends here, so the subscriber still sees the
        // original error after the side effect.
        return Observable.error(exception);
    }

}
