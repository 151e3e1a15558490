/*
 * Subscriber base that turns request errors into QcsNetworkException and sends them down one of
 * two paths. Code 101, with the activity still reachable, calls onTokenExpired and then starts a
 * forced logout. The logout logs out the session, shows a toast, and one second later opens the
 * login page and may finish the activity. Every other error goes to onApiError and is reported
 * unless its code is in ErrorCodes.IGNORED_CODES. The static tokenDialogShown flag is shared by
 * all instances, so only one logout flow runs at a time, and dismissAndFinish clears it.
 */
package com.meituan.android.qcsc.business.network.common;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.ErrorCodes;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.sankuai.meituan.retrofit2.exception.ExecutionException;

import java.lang.ref.WeakReference;

abstract public class HandleTokenInvalidSubscriberAdapter<T> extends SubscriberAdapter<T> {

    /**
     * Static, so it blocks a second logout flow started from any subscriber or screen until it is
     * cleared again.
     */
    public static boolean tokenDialogShown = false;
    /**
     * Weak, so a pending request does not keep a closed activity in memory.
     */
    public WeakReference<Activity> activityRef;

    /**
     * 构造
     *
     * @param activity 一个Activity
     */
    public HandleTokenInvalidSubscriberAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final void handleTokenInvalid(QcsNetworkException e) {
        Activity activity = activityRef.get();
        // The flag is set before the logout work, so a second code-101 error that arrives
        // meanwhile is ignored.
        if (activity != null && !activity.isFinishing() && !tokenDialogShown) {
            tokenDialogShown = true;
            LogoutInfo.DefaultData data = new LogoutInfo.DefaultData("check user token");
            LogoutInfo logoutInfo = new LogoutInfo("com.meituan.android.qcsc.util", data, null);
            UserSession.logoutWithInfo(activity, logoutInfo);
            // Uses the server message when present and falls back to the built-in invalid-token
            // text.
            ToastUtils.showText(activity, TextUtils.isEmpty(e.message) ? activity.getString(R.string.qcsc_tip_token_is_invalid) : e.message);
            // A no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one; the 1000 ms delay leaves the toast visible before navigation.
            new Handler().postDelayed(() -> dismissAndFinish(activity), 1000);
        }
    }

    private void dismissAndFinish(Activity activity) {
        Activity temp = activityRef.get();
        if (temp != null && !temp.isFinishing()) {
            IntentUtils.openAppPage(temp, HomeUrlHandler.buildLoginUrl());
            // The activity checker decides per activity whether it is closed after the login page
            // opens.
            if (ProviderRegistry.getInstance().getActivityChecker().shouldFinish(activity)) {
                temp.finish();
            }
            tokenDialogShown = false;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        QcsNetworkException exception;
        // Unwraps an ExecutionException whose cause is already a QcsNetworkException so the server
        // code is kept; anything else is wrapped.
        if (throwable instanceof ExecutionException && throwable.getCause() instanceof QcsNetworkException) {
            exception = (QcsNetworkException) throwable.getCause();
        } else {
            exception = new QcsNetworkException(throwable);
        }

        // For example, code 500 goes to onApiError and is reported; code 101 also takes this
        // branch when the activity has been garbage collected.
        if (exception.code != 101 || activityRef.get() == null) {
            onApiError(exception);
            if (!ErrorCodes.IGNORED_CODES.contains(exception.code)) {
                reportException(exception, "HandleTokenInvalidSubscriberAdapter" + tag);
            }
        } else {
            onTokenExpired(exception);
            handleTokenInvalid(exception);
        }
    }

    public abstract void onTokenExpired(QcsNetworkException exception);
}
