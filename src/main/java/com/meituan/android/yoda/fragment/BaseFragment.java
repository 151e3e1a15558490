package com.meituan.android.yoda.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.R;
import com.google.gson.Gson;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.YodaErrorCodes;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.interfaces.CaptchaCallback;
import com.meituan.android.yoda.interfaces.CaptchaListener;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the risk-check pages. A page shows one way to verify (password, SMS, ...) for the
 * check of {@link #requestCode}, sends the user's answer to the verification server with
 * {@link #verify} and hears the outcome through {@link #verifyListener}: the page's own callbacks
 * run first, then the screen that hosts the page (an {@link IYodaVerifyListener}) is told when the
 * check passed, was cancelled, or failed for good.
 */
public abstract class BaseFragment extends Fragment implements IYodaVerifyListener {

    public static final String ARG_REQUEST_CODE = "request_code";
    /** The code of an error that never reached the server: the user may try again. */
    public static final int ERROR_NETWORK = -1;

    public String requestCode;
    /** The tag of the page's log lines. */
    public final String logTag = getClass().getSimpleName();
    public ProgressDialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hands the outcome of a verify step to the page, then (but for an error, which the page
     * first judges with {@link #handleError}) to the host screen; a switch to another way of
     * verifying or a redirect to another page goes to the host screen.
     */
    public final CaptchaListener verifyListener = new CaptchaListener() {
        @Override
        public void onSuccess(String requestCode, String response) {
            BaseFragment.this.onSuccess(requestCode, response);
            IYodaVerifyListener host = getVerifyHost();
            if (host != null) {
                host.onSuccess(requestCode, response);
            }
        }

        @Override
        public void onCancel(String requestCode) {
            BaseFragment.this.onCancel(requestCode);
            IYodaVerifyListener host = getVerifyHost();
            if (host != null) {
                host.onCancel(requestCode);
            }
        }

        @Override
        public void onError(String requestCode, Error error) {
            BaseFragment.this.onError(requestCode, error);
        }

        @Override
        public void onSwitchType(String requestCode, int index, @Nullable Bundle result) {
            onChangeVerify(requestCode, index, result);
            if (getActivity() instanceof OtherTypeHost) {
                ((OtherTypeHost) getActivity()).showPage(index);
            }
        }

        @Override
        public void onRedirect(String requestCode, int type, @Nullable Bundle result) {
            if (getActivity() instanceof OtherTypeHost) {
                ((OtherTypeHost) getActivity()).showPageOfType(type);
            }
        }
    };

    @Override
    public void onSuccess(String requestCode, String response) {
    }

    @Override
    public void onCancel(String requestCode) {
    }

    @Override
    public void onError(String requestCode, Error error) {
    }

    /** The raw reply of a verify step, before it is read. */
    public void onResponse(String originResponse) {
    }

    /** The server asks for one more step (the page at {@code index}) before the check passes. */
    public void onNextVerify(String requestCode, int index, @Nullable Bundle response) {
    }

    /** The user switches to another way of verifying (the page at {@code index}). */
    public void onChangeVerify(String requestCode, int index, @Nullable Bundle response) {
    }

    /** The page is shown again; a critical reset also drops what the user typed. */
    public void onReset(boolean isCritical) {
    }

    @Override
    public void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] results, String token) {
        onError(requestCode, error);
    }

    /** The verify type of the page (see {@code VerifyTypes}). */
    public abstract int getPageType();

    /** How the host's back key leaves the page: 0 cancels the check. */
    public int getBackMode() {
        return 0;
    }

    /** The statistics id of the page. */
    public abstract String getCid();

    /** Lets go of the views' listeners when the view goes. */
    public void releaseListeners() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestCode == null && getArguments() != null) {
            requestCode = getArguments().getString(ARG_REQUEST_CODE);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        releaseListeners();
        super.onDestroyView();
    }

    /**
     * Sends the user's answer of this page to the verification server; the listener hears whether
     * the check passed (with the response code to hand back) or why not.
     */
    public void verify(HashMap<String, String> data, final IYodaVerifyListener listener) {
        request("verify", data, new YodaCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                Object responseCode = result.data == null ? null : result.data.get("response_code");
                listener.onSuccess(code, responseCode == null ? null : String.valueOf(responseCode));
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                listener.onError(code, error);
            }
        }, true);
    }

    /**
     * Asks the verification server to send what the page waits for (e.g. a code by SMS); the
     * callback hears the reply, or the server's error (which names the check the server asks for
     * first, if any), or a network error.
     */
    public void send(HashMap<String, String> data, final CaptchaCallback callback) {
        request("info", data, callback, false);
    }

    /**
     * Asks the verification server for what the page shows (e.g. its "prompt"); the callback
     * hears the reply, or the error (a network error when none came).
     */
    public void fetchInfo(@Nullable Map<String, String> data, final YodaCallback<YodaResult> callback) {
        request("info", data, callback, true);
    }

    /** A request of the page's check; its error names this check if namesCheck, else as the server gave it. */
    private void request(String type, @Nullable Map<String, String> data, final YodaCallback<? super YodaResult> callback,
            final boolean namesCheck) {
        final String code = requestCode;
        HashMap<String, String> params = data == null ? new HashMap<>() : new HashMap<>(data);
        params.put(ARG_REQUEST_CODE, code);
        NetworkClient.getInstance().getService().yodaRequest(getAction(), type, params).enqueue(new Callback<YodaResult>() {
            @Override
            public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                YodaResult result = response.body();
                if (result != null && result.status == 1) {
                    callback.onSuccess(code, result);
                    return;
                }
                callback.onError(code, errorOf(result, code, namesCheck));
            }

            @Override
            public void onFailure(Call<YodaResult> call, Throwable t) {
                callback.onError(code, errorOf(null, code, namesCheck));
            }
        });
    }

    /**
     * The "prompt" of the server's reply as a {@link Prompt}: given as an object of {@code type}
     * or as JSON text; null when there is none or it can't be read.
     */
    public Prompt parsePrompt(YodaResult result, Class<?> type) {
        Object prompt = result == null || result.data == null ? null : result.data.get("prompt");
        try {
            Gson gson = new Gson();
            if (type.isInstance(prompt)) {
                return gson.fromJson(gson.toJsonTree(prompt), Prompt.class);
            }
            if (prompt instanceof String) {
                return gson.fromJson((String) prompt, Prompt.class);
            }
        } catch (Exception e) {
            // an unreadable prompt is none
        }
        return null;
    }

    /**
     * Hands the "prompt" of the check's page data (what the page shows first) to the callback;
     * nothing when the page data has none.
     */
    public void loadPrompt(ValueCallback<Object> callback) {
        DataStore.Entry entry = DataStore.get(requestCode);
        Object prompt = entry == null || entry.result == null || entry.result.data == null
                ? null : entry.result.data.get("prompt");
        if (prompt != null) {
            callback.onValue(prompt);
        }
    }

    /** The statistics fields of a click on the page: its id, the page's id and the check's. */
    public Map<String, Object> buildReportParams(String bid) {
        return reportParams(bid, getCid(), requestCode);
    }

    /** The statistics fields of a click: its id, the page's (or dialog's) id and the check's. */
    static Map<String, Object> reportParams(String bid, String cid, String requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("cid", cid);
        params.put("requestCode", requestCode);
        return params;
    }

    /** The server's error of a failed reply, else a network error; either names the check if namesCheck. */
    private static Error errorOf(@Nullable YodaResult result, String code, boolean namesCheck) {
        Error error = result == null || result.error == null
                ? NetworkManager.networkError() : result.error;
        if (namesCheck) {
            error.requestCode = code;
        }
        return error;
    }

    /**
     * The action of the check, from the server's page data; the verify path is made of it.
     */
    public String getAction() {
        return NetworkManager.getAction(requestCode);
    }

    /**
     * An error the user may retry (a network error or one of the server's retry codes) is shown
     * (when {@code toast}) and answers false: the page stays for another try. Any other error ends
     * the check: the host hears it and true is answered.
     */
    public boolean handleError(String requestCode, Error error, boolean toast) {
        if (isRetryable(error)) {
            if (toast && error != null) {
                DensityUtils.showToast(getActivity(), error.message);
            }
            return false;
        }
        IYodaVerifyListener host = getVerifyHost();
        if (host != null) {
            host.onError(requestCode, error);
        }
        return true;
    }

    /**
     * Whether the error's message is to be shown by the page itself: one that ends the check
     * (which {@link #handleError} does not show).
     */
    public boolean shouldToast(String requestCode, Error error) {
        return error != null && !TextUtils.isEmpty(error.message) && !isRetryable(error);
    }

    private static boolean isRetryable(Error error) {
        return error == null || error.code == ERROR_NETWORK || YodaErrorCodes.isRetryableCode(error.code);
    }

    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /** Tags the view with the statistics id of its clicks. */
    public static void bindBid(View view, String bid) {
        if (view != null) {
            view.setTag(R.id.yoda_view_bid, bid);
        }
    }

    /**
     * The entry to another way of verifying: shown when the check offers more than one (the
     * page data's "type" list); a click runs the page's action (if any) and asks the host to show
     * the next one.
     */
    public View bindOtherTypeEntry(View root, int entryId, String bid, @Nullable final Runnable beforeSwitch) {
        View entry = root.findViewById(entryId);
        if (entry == null) {
            return null;
        }
        bindBid(entry, bid);
        final int count = getTypeCount();
        entry.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(v -> {
            if (beforeSwitch != null) {
                beforeSwitch.run();
            }
            if (getActivity() instanceof OtherTypeHost) {
                int next = (((OtherTypeHost) getActivity()).getPageIndex() + 1) % count;
                onChangeVerify(requestCode, next, null);
                ((OtherTypeHost) getActivity()).showPage(next);
            }
        });
        return entry;
    }

    private int getTypeCount() {
        DataStore.Entry entry = DataStore.get(requestCode);
        return entry == null ? 0 : entry.types().size();
    }

    /** Whether the page is gone from its screen (or the screen is closing). */
    public boolean isInvalid() {
        return isGone(this);
    }

    /** Whether the fragment is gone from its screen (or the screen is closing). */
    static boolean isGone(Fragment fragment) {
        return !fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }

    public void runDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    private IYodaVerifyListener getVerifyHost() {
        return getActivity() instanceof IYodaVerifyListener ? (IYodaVerifyListener) getActivity() : null;
    }

    /**
     * The screen that shows the pages of a check, one way of verifying at a time.
     */
    public interface OtherTypeHost {
        int getPageIndex();

        void showPage(int index);

        /** Shows the page of a type that is not one of the check's ways (e.g. the country list). */
        void showPageOfType(int type);
    }
}
