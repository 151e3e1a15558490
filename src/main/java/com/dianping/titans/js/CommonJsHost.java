package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.jshandler.CaptureJsHandler;

/**
 * A page-less host for calling JS bridge methods from native code: it gives the handlers the
 * activity; the caller says how a capture of the page is made.
 */
public abstract class CommonJsHost implements JsHost {

    private final Activity activity;

    public CommonJsHost(Activity activity) {
        this.activity = activity;
    }

    public abstract void getCapture(String jsonParam, CaptureJsHandler.BitmapCallbackListener listener);

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** There is no page to run script in. */
    @Override
    public void loadJs(String js) {
    }
}
