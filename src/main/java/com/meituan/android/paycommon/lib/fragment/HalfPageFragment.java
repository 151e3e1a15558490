package com.meituan.android.paycommon.lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.paybase.webview.WebViewActivity;

/**
 * Opens a hybrid half page (a pay web page) for result and reads its answer back. The page gets
 * the cashier type and the tunnel data as query parameters; it answers RESULT_OK with its JSON
 * result under "result", and anything else (a close, a load error) is a failure with its code and
 * the "errorMsg" it gave.
 */
public final class HalfPageFragment extends Fragment {

    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR_MSG = "errorMsg";

    private HalfPageFragment() {
    }

    public static void launch(Activity activity, Builder builder) {
        if (activity == null || builder == null || TextUtils.isEmpty(builder.url)) {
            return;
        }
        Uri.Builder uri = pageUri(builder.url, builder.cashierType, builder.tunnelData);
        WebViewActivity.launchForResult(activity, uri.build().toString(), builder.requestCode);
    }

    /** The half page's url with its cashier type and, when there is any, its tunnel data. */
    private static Uri.Builder pageUri(String url, String cashierType, String tunnelData) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        uri.appendQueryParameter("cashier_type", cashierType);
        if (!TextUtils.isEmpty(tunnelData)) {
            uri.appendQueryParameter("tunnel_data", tunnelData);
        }
        return uri;
    }

    /**
     * Opens the half page for a fragment's result: the cashier type, the data it is given
     * ("tunnel_data"), and the tunnel params and extra info when there are any.
     */
    public static void open(Fragment fragment, Config config) {
        if (fragment == null || config == null || TextUtils.isEmpty(config.url)) {
            return;
        }
        Uri.Builder uri = pageUri(config.url, config.cashierType, config.data);
        if (!TextUtils.isEmpty(config.tunnelParams)) {
            uri.appendQueryParameter("tunnel_params", config.tunnelParams);
        }
        if (!TextUtils.isEmpty(config.extraInfo)) {
            uri.appendQueryParameter("extra_info", config.extraInfo);
        }
        WebViewActivity.launchFromFragmentForResult(fragment, uri.build().toString(), config.requestCode);
    }

    public static void handleResult(int resultCode, Intent data, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data == null ? null : data.getStringExtra(KEY_RESULT));
        } else {
            callback.onFail(resultCode, data == null ? "" : data.getStringExtra(KEY_ERROR_MSG));
        }
    }

    public interface ResultCallback {

        void onSuccess(String result);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * A half page opened from a fragment: its cashier type, URL, the data it is given and the
     * request code.
     */
    public static class Config {
        public final String cashierType;
        public final String url;
        public final String data;
        public final int requestCode;
        public String tunnelParams;
        public String extraInfo;

        public Config(String cashierType, String url, String data, int requestCode) {
            this.cashierType = cashierType;
            this.url = url;
            this.data = data;
            this.requestCode = requestCode;
        }
    }

    /**
     * What the half page shows: its cashier type, URL and request code, plus the data it is given
     * and how it loads.
     */
    public static class Builder {
        public final String cashierType;
        public final String url;
        public final String title;
        public final int requestCode;
        public String tunnelData;
        public String loadingTimeOut;
        public String backgroundColor;
        public String nsfUrl;
        public String nsfParams;

        public Builder(String cashierType, String url, String title, int requestCode) {
            this.cashierType = cashierType;
            this.url = url;
            this.title = title;
            this.requestCode = requestCode;
        }

        public Builder setTunnelData(String tunnelData) {
            this.tunnelData = tunnelData;
            return this;
        }

        public Builder setLoadingTimeOut(String loadingTimeOut) {
            this.loadingTimeOut = loadingTimeOut;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setNsfUrl(String nsfUrl) {
            this.nsfUrl = nsfUrl;
            return this;
        }

        public Builder setNsfParams(String nsfParams) {
            this.nsfParams = nsfParams;
            return this;
        }
    }
}
