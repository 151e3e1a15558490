package com.meituan.android.yoda.network;

import android.graphics.Bitmap;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.CaptchaCallback;
import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.interfaces.ResultListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialogs' requests to the verification server: the picture of a captcha for the check's
 * request code and action, and what a dialog of another verify type shows.
 */
public final class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** A captcha: its picture and the title shown above it. */
    public static class CaptchaResponse {
        public Bitmap image;
        public String title;
    }

    /**
     * Asks for a new captcha picture; the callback hears it (as a {@link CaptchaResponse}) or a
     * network error when none (or no picture) came.
     */
    public void requestCaptcha(final String requestCode, String token, final CaptchaCallback callback) {
        NetworkClient.getInstance().getService().captcha(requestCode, getAction(requestCode), YodaConfirm.VERSION)
                .enqueue(new Callback<Bitmap>() {
                    @Override
                    public void onResponse(Call<Bitmap> call, Response<Bitmap> response) {
                        if (response.body() == null) {
                            callback.onError(requestCode, networkError());
                            return;
                        }
                        CaptchaResponse captcha = new CaptchaResponse();
                        captcha.image = response.body();
                        captcha.title = ActivityUtils.getString(R.string.yoda_captcha_title);
                        callback.onSuccess(requestCode, captcha);
                    }

                    @Override
                    public void onFailure(Call<Bitmap> call, Throwable t) {
                        callback.onError(requestCode, networkError());
                    }
                });
    }

    /**
     * Asks the verification server for what the dialog of a verify type shows (its "prompt");
     * the listener hears the reply, or the server's error (a network error when none came).
     */
    public void fetchInfo(Object owner, int type, final String action, String requestCode, Object unused,
            Map<String, String> extras, Object unusedToo, final ResultListener<YodaResult> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("request_code", requestCode);
        params.put("type", String.valueOf(type));
        NetworkClient.getInstance().getService().yodaRequest(action, "info", params)
                .enqueue(new Callback<YodaResult>() {
                    @Override
                    public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                        YodaResult result = response.body();
                        if (result != null && result.status == 1 && result.data != null) {
                            listener.onSuccess(action, result);
                        } else {
                            listener.onError(action, result == null || result.error == null
                                    ? networkError() : result.error);
                        }
                    }

                    @Override
                    public void onFailure(Call<YodaResult> call, Throwable t) {
                        listener.onError(action, networkError());
                    }
                });
    }

    /** The action of the check, from the server's page data. */
    public static String getAction(String requestCode) {
        DataStore.Entry entry = DataStore.get(requestCode);
        Object action = entry == null || entry.result == null || entry.result.data == null
                ? null : entry.result.data.get("action");
        return action == null ? "" : String.valueOf(action);
    }

    /**
     * Hears the reply to a dialog's answer: the listener hears the response code of a passed
     * check, else the server's error (a network error when none came).
     */
    public static Callback<YodaResult> verifyCallback(final String requestCode,
            final CompatibleCaptchaListener listener) {
        return new Callback<YodaResult>() {
            @Override
            public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                YodaResult result = response.body();
                if (result != null && result.status == 1) {
                    Object responseCode = result.data == null ? null : result.data.get("response_code");
                    listener.onVerifySuccess(requestCode, responseCode == null ? null : String.valueOf(responseCode));
                } else {
                    listener.onVerifyError(requestCode, result == null || result.error == null
                            ? networkError() : result.error);
                }
            }

            @Override
            public void onFailure(Call<YodaResult> call, Throwable t) {
                listener.onVerifyError(requestCode, networkError());
            }
        };
    }

    public static Error networkError() {
        return new Error(BaseFragment.ERROR_NETWORK, ActivityUtils.getString(R.string.yoda_error_net));
    }

    public void requestInfo(Object owner, int type, String action, String requestCode, Object unused,
            Map<String, String> extras, Object unusedToo, ResultListener<YodaResult> listener) {
        fetchInfo(owner, type, action, requestCode, unused, extras, unusedToo, listener);
    }
}
