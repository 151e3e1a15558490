/*
 * Sends request errors either to a Yoda confirmation or to onApiError. An error with code 406 and
 * a non-empty customData.requestCode starts a confirmation on the held activity; every other error
 * goes to onApiError. The static yodaRunning flag is shared by all instances and blocks a second
 * confirmation while one is open. It is set before startConfirm and cleared in each listener
 * callback and when an exception is caught. Subclasses override the empty onVerifyStart,
 * onYodaSuccess and onYodaCancel hooks.
 */
package com.meituan.android.qcsc.business.network.common;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.retrofit2.exception.ExecutionException;

import java.lang.ref.WeakReference;

/**
 * 类描述：带Yoda校验的Subscriber
 */
public abstract class MTSISubscriberAdapter<T> extends SubscriberAdapter<T> {

    /**
     * Held weakly so the subscriber does not keep the activity alive; onError checks get() for
     * null before starting a confirmation.
     */
    public WeakReference<FragmentActivity> activityRef;

    public static boolean yodaRunning = false;

    /**
     * 构造
     *
     * @param activity 一个Activity
     */
    public MTSISubscriberAdapter(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onVerifyStart() {

    }

    public void onYodaSuccess() {

    }

    public void onYodaCancel() {

    }

    @Override
    public void onError(Throwable throwable) {
        QcsNetworkException exception;
        // Only an ExecutionException whose cause is a QcsNetworkException is unwrapped, keeping
        // its code and customData; any other throwable is wrapped, so its code is the wrapper's.
        if (throwable instanceof ExecutionException && throwable.getCause() instanceof QcsNetworkException) {
            exception = (QcsNetworkException) throwable.getCause();
        } else {
            exception = new QcsNetworkException(throwable);
        }
        // Example: code 406 with requestCode "r1", a live activity and no confirmation open starts
        // one; the same error while yodaRunning is true goes to onApiError.
        if (exception.code == 406
                && exception.customData != null && !TextUtils.isEmpty(exception.customData.requestCode)
                && activityRef.get() != null && !yodaRunning) {
            startYodaVerify(activityRef.get(), exception.customData.requestCode);
        } else {
            onApiError(exception);
        }
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setYodaRunning(boolean running) {
        yodaRunning = running;
        return yodaRunning;
    }

    public final void startYodaVerify(FragmentActivity activity, String requestCode) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(requestCode)) {
            try {
                // Set before the confirmation starts, so errors arriving meanwhile fall through to
                // onApiError instead of opening another confirmation.
                yodaRunning = true;
                onVerifyStart();
                LxReporter.trackViewWithCidDefault(this, "b_qcs_d0kncut7_mv", "qcs_d0kncut7");
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String s, String s1) {
                        setYodaRunning(false);
                        onYodaSuccess();
                        LxReporter.trackClickWithPageIdDefault("qcs_d0kncut7", "b_qcs_d0kncut7_mc");
                    }

                    @Override
                    public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                        setYodaRunning(false);
                        onYodaCancel();
                    }

                    @Override
                    public void onCancel(String s) {
                        setYodaRunning(false);
                        onYodaCancel();
                    }
                }).startConfirm(requestCode);
            } catch (Exception e) {
                // The flag is cleared so later 406 errors can still start a confirmation, and the
                // caller gets the failure through onApiError.
                ErrorLogger.Instance.report(e,"com.meituan.android.qcsc.business.network.common.MTSISubscriberAdapter","com.meituan.android.qcsc.business.network.common.MTSISubscriberAdapter.startYodaSDK(android.support.v4.app.FragmentActivity,java.lang.String)");
                e.printStackTrace();
                setYodaRunning(false);
                onApiError(new QcsNetworkException(e));
            }
        }
    }
}
