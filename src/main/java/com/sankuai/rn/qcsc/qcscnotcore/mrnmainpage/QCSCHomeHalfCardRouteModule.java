/*
 * Lets JavaScript open and close a half card on the home page view held in
 * MrnHomeFragment.mrnViewRef. Both methods trace the call and return early when there is no
 * current activity. Otherwise they post the view work to the activity's main looper, where the
 * view reference is read again and a missing view is only logged. showHomeHalfCard hands a parsed
 * Uri to showHalfCard. dismissHomeHalfCard calls dismissHalfCard and resolves its promise with an
 * empty string.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.log.LogManager;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

/**
 * mrn业务首页的浮层控制module
 */
public class QCSCHomeHalfCardRouteModule extends QcscReactContextBaseJavaModule {
    /**
     * Name under which JavaScript reaches this module, returned by getName.
     */
    public static final String MODULE_NAME = "QCSCHomeHalfCardRoute";

    public QCSCHomeHalfCardRouteModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void showHomeHalfCard(final String url) {
        QcscTracer.trace(getName() + ".showHomeHalfCard");
        if (null == getCurrentActivity()) {
            Log.d(MODULE_NAME, "showHomeHalfCard() called but activity is null !!!");
            return;
        }
        // An empty or null url is logged and the call returns without posting anything.
        if (url == null || TextUtils.isEmpty(url)) {
            Log.d(MODULE_NAME, "showHomeHalfCard() called with: null!!!");
            return;
        }

        // The view call runs later on the activity's main looper instead of on the thread that
        // invoked the bridge method.
        new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The view is looked up inside the runnable because the reference may be empty by
                // the time the posted work runs; in that case the call is dropped after logging.
                if (MrnHomeFragment.mrnViewRef.get() == null) {
                    LogManager.getInstance().log(MODULE_NAME, "call showHomeHalfCard() mMrnHomeLayerView is null!!");
                    return;
                }

                // The url is only checked for being non-empty, so any text reaches Uri.parse
                // unchanged.
                MrnHomeFragment.mrnViewRef.get().showHalfCard(Uri.parse(url));
                Log.d(MODULE_NAME, "showHomeHalfCard() called with: url = [" + url + "]");
            }
        });
    }

    @ReactMethod
    public void dismissHomeHalfCard(Promise promise) {
        QcscTracer.trace(getName() + ".dismissHomeHalfCard");
        if (getCurrentActivity() == null) {
            // With no activity the promise still resolves with an empty string, so JavaScript
            // cannot tell this case from a real dismissal.
            promise.resolve("");
            return;
        }
        new Handler(getCurrentActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MrnHomeFragment.mrnViewRef.get() == null) {
                    LogManager.getInstance().log(MODULE_NAME, "call dismissHomeHalfCard(), mMrnHomeLayerView is null!!");
                    return;
                }

                MrnHomeFragment.mrnViewRef.get().dismissHalfCard();
                Log.d(MODULE_NAME, "dismissHomeHalfCard() called");
            }
        });
        // Resolves as soon as the dismissal is posted, before run executes, and also when run
        // later finds no view.
        promise.resolve("");
    }
}
