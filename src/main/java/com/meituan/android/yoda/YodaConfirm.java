package com.meituan.android.yoda;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;

/**
 * Starts a verification (slider, SMS, face) for a request code that a server handed out and
 * tells the listener how it ended. The verification pages come from the verification server;
 * when the page cannot be shown, the listener gets an error.
 */
public class YodaConfirm {

    public static final String VERSION = "1.0.0";
    public static final int ERROR_NO_REQUEST_CODE = 121000;
    public static final int ERROR_NO_PAGE = 121001;

    private static volatile boolean interceptReady;

    private final WeakReference<FragmentActivity> activityRef;
    private final YodaResponseListener listener;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    /**
     * The look of the verification page for this confirmation (title, texts); kept until the
     * page is shown.
     */
    public YodaUiConfig businessUIConfig;

    public YodaConfirm registerBusinessUIConfig(YodaUiConfig config) {
        this.businessUIConfig = config;
        return this;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * True once a risk interceptor may hand challenges to the SDK.
     */
    public static boolean isInterceptReady() {
        return interceptReady;
    }

    public static void setInterceptReady(boolean ready) {
        interceptReady = ready;
    }

    /**
     * A challenge met by a network interceptor; without a page to show it in, the listener (if
     * any) gets the error. Returns whether the verification was started.
     */
    public static boolean interceptConfirm(Context context, String yodaInfo, YodaResponseListener listener) {
        if (listener != null) {
            listener.onError(yodaInfo, new Error(ERROR_NO_PAGE, "no page to verify in"));
        }
        return false;
    }

    /**
     * Starts the verification of the request code; answers the request code, or null when it
     * could not start. The verification page is served by the verification server, which this
     * build has no page for, so the listener gets an error.
     */
    public String startConfirm(String requestCode) {
        if (TextUtils.isEmpty(requestCode)) {
            notifyError(requestCode, new Error(ERROR_NO_REQUEST_CODE, "request code is empty"));
            return null;
        }
        FragmentActivity activity = activityRef.get();
        notifyError(requestCode, new Error(ERROR_NO_PAGE, activity == null || activity.isFinishing()
                ? "no page to verify in" : "verification page unavailable"));
        return null;
    }

    private void notifyError(String requestCode, Error error) {
        if (listener != null) {
            listener.onError(requestCode, error);
        }
    }
}
