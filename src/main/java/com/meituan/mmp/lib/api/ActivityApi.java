package com.meituan.mmp.lib.api;

import android.app.Activity;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * An API of the old mini-program container that works on its page's activity. The old engine is
 * not in this app: no activity is handed to an API, and no app runs as one of the maker's own.
 */
public abstract class ActivityApi {

    public abstract String[] getApiNames();

    /**
     * An event the API does not answer can't be called.
     */
    public void invoke(String event, JSONObject data, IApiCallback callback) throws ApiException {
        throw new ApiException("unsupported api: " + event);
    }

    public Activity getActivity() {
        return null;
    }

    public boolean isInnerApp() {
        return false;
    }
}
