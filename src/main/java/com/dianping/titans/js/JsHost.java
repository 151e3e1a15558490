package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;

/**
 * The page that calls a JS bridge handler: its context, its activity, and a way to run script in it.
 */
public interface JsHost {

    Context getContext();

    Activity getActivity();

    void loadJs(String js);

    /** Opens url in the page, in place of the current one. */
    default void loadUrl(String url) {
        loadJs("window.location.replace(" + org.json.JSONObject.quote(url) + ")");
    }
}
