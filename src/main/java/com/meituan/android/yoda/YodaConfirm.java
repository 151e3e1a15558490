package com.meituan.android.yoda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts a verification (slider, SMS, face) for a request code that a server handed out and
 * tells the listener how it ended. Which pages the check shows comes from the verification
 * server; when the page cannot be shown, the listener gets an error.
 */
public class YodaConfirm {

    public static final String VERSION = "1.0.0";
    public static final int ERROR_NO_REQUEST_CODE = 121000;
    public static final int ERROR_NO_PAGE = 121001;

    /** The page data is asked for by an app (not a web page). */
    public static final int SOURCE_APP = 1;

    private static volatile boolean interceptReady;
    /** The listener of each started check, by request code, until its screen ends. */
    private static final Map<String, YodaResponseListener> LISTENERS = new ConcurrentHashMap<>();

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
     * A challenge met by a network interceptor: starts the verification of the request code in the
     * challenge data (its "requestCode") from the given context, as {@link #startConfirm} does from a
     * page. Without a request code the listener (if any) gets the error. Returns whether the
     * verification was started.
     */
    public static boolean interceptConfirm(Context context, String yodaInfo, YodaResponseListener listener) {
        String requestCode = null;
        try {
            requestCode = TextUtils.isEmpty(yodaInfo) ? null : new JSONObject(yodaInfo).optString("requestCode", null);
        } catch (JSONException e) {
            // not challenge data: no request code
        }
        if (TextUtils.isEmpty(requestCode)) {
            if (listener != null) {
                listener.onError(requestCode, new Error(ERROR_NO_REQUEST_CODE, "request code is empty"));
            }
            return false;
        }
        if (listener != null) {
            LISTENERS.put(requestCode, listener);
        }
        requestPage(new WeakReference<>(context), requestCode);
        return true;
    }

    /**
     * Starts the verification of the request code: asks the verification server for the check's
     * page data and opens the check's screen ({@link YodaConfirmActivity}) with it, which tells
     * the listener how the check ended. Answers the request code, or null when it could not
     * start; when the server gives no page data, the listener gets the error.
     */
    public String startConfirm(final String requestCode) {
        if (TextUtils.isEmpty(requestCode)) {
            notifyError(requestCode, new Error(ERROR_NO_REQUEST_CODE, "request code is empty"));
            return null;
        }
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            notifyError(requestCode, new Error(ERROR_NO_PAGE, "no page to verify in"));
            return null;
        }
        if (listener != null) {
            LISTENERS.put(requestCode, listener);
        }
        requestPage(activityRef, requestCode);
        return requestCode;
    }

    /**
     * Asks the verification server for the check's page data and opens the check's screen with it
     * from the host (in a new task when the host is not a page).
     */
    private static void requestPage(final WeakReference<? extends Context> hostRef, final String requestCode) {
        NetworkClient.getInstance().init(hostRef.get());
        NetworkClient.getInstance().getService().getPageData(requestCode, "", SOURCE_APP, VERSION)
                .enqueue(new Callback<YodaResult>() {
                    @Override
                    public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                        YodaResult result = response.body();
                        Context host = hostRef.get();
                        if (result == null || result.status != 1 || result.data == null) {
                            dispatchError(requestCode, result != null && result.error != null ? result.error
                                    : new Error(ERROR_NO_PAGE, "verification page unavailable"));
                        } else if (host == null || host instanceof Activity && ((Activity) host).isFinishing()) {
                            dispatchError(requestCode, new Error(ERROR_NO_PAGE, "no page to verify in"));
                        } else {
                            DataStore.put(requestCode, result);
                            Intent intent = YodaConfirmActivity.newIntent(host, requestCode);
                            if (!(host instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            host.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<YodaResult> call, Throwable t) {
                        dispatchError(requestCode, new Error(ERROR_NO_PAGE, "verification page unavailable"));
                    }
                });
    }

    static void dispatchSuccess(String requestCode, String responseCode) {
        YodaResponseListener l = requestCode == null ? null : LISTENERS.remove(requestCode);
        if (l != null) {
            l.onYodaResponse(requestCode, responseCode);
        }
    }

    static void dispatchCancel(String requestCode) {
        YodaResponseListener l = requestCode == null ? null : LISTENERS.remove(requestCode);
        if (l != null) {
            l.onCancel(requestCode);
        }
    }

    static void dispatchError(String requestCode, Error error) {
        YodaResponseListener l = requestCode == null ? null : LISTENERS.remove(requestCode);
        if (l != null) {
            l.onError(requestCode, error);
        }
    }

    private void notifyError(String requestCode, Error error) {
        if (listener != null) {
            listener.onError(requestCode, error);
        }
    }

    /** Forgets the listeners of the checks in progress; their results reach nobody. */
    static void clearSessions() {
        LISTENERS.clear();
    }
}
