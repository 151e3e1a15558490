/*
 * Wraps one outside location request: it keeps the request's config and listener, and a timer that
 * periodically pulls the current location from the Engine singleton and hands it to the listener.
 * Subclasses supply onStart and onStop. The start and stop methods wrap these with registration on
 * ErrorProvider, so inner errors reach the listener only between start and stop. The actual Megrez
 * feed and the periodic reporting are started by separate calls, through the controller and the
 * timer.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.Engine;
import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.util.TimerJob;

/**
 * 每一个外部请求会被包装成一个RequestWrapper
 */
public abstract class BaseRequestWrapper {

    private RequestConfig mRequestConfig;
    private MegrezRequestController controller;


    private RequestListener listener;

    protected TimerJob mTimerJob;

    /**
     * Forwards each new error state from ErrorProvider straight to this request's listener.
     */
    private ErrorProvider.ErrorHappenListener errorHappenListener = new ErrorProvider.ErrorHappenListener() {
        @Override
        public void onNewErrorHappended(int newState) {
            listener.onInnerErrorHappend(newState);
        }
    };

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Only replaces the stored config; the timer interval set in the constructor is not updated.
     */
    public void refreshCurrentRequestConfig(RequestConfig requestConfig) {
        mRequestConfig = requestConfig;
    }

    public BaseRequestWrapper(MegrezRequestController controller, RequestListener listener, RequestConfig config) {
        this.listener = listener;
        mRequestConfig = config;
        this.controller = controller;
        // The callback interval is read once here from the initial config.
        mTimerJob = new TimerJob().setInterval(config.getCallbackInterval()).setRunnable(new Runnable() {
            @Override
            public void run() {
                // Each tick fetches a fresh location from the Engine rather than reusing a cached
                // one.
                InertialLocation result = buildResultLocation();
                BaseRequestWrapper.this.listener.onDataReceive(result);
            }
        });
    }



    private void registerErrorListener() {
        ErrorProvider.addListener(errorHappenListener);
    }

    private void unregistErrorListener() {
        ErrorProvider.removeListener(errorHappenListener);
    }

    public InertialLocation buildResultLocation() {
        InertialLocation result = Engine.getInstance().getLocation();
        return result;
    }



    /**
     * Passes this wrapper to the controller, which starts the real listener on its behalf.
     */
    public void startRealMegrezRequest() {
        controller.startRealListener(this);
    }

    public void stopRealMegrezRequest() {
        controller.stopRealListener(this);
    }


    public RequestListener getListener() {
        return listener;
    }

    public RequestConfig getRequestConfig() {
        return mRequestConfig;
    }


    public void startReportOut() {
        mTimerJob.start();
    }

    public void stopReportOut() {
        mTimerJob.stop();
    }

    /**
     * Subclass start logic runs before the error listener is registered; stop mirrors this,
     * running onStop before unregistering.
     */
    public final void start() {
        onStart();
        registerErrorListener();
    }

    public final void stop() {
        onStop();
        unregistErrorListener();
    }
}
