package com.sankuai.rn.qcsc;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Base of the qcsc bridge modules: keeps the React context and hands out a handler on the main
 * thread for the work that must touch views or activities.
 */
public abstract class QcscReactContextBaseJavaModule extends ReactContextBaseJavaModule {

    private static Handler sMainHandler;

    protected ReactApplicationContext mContext;

    public QcscReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    protected static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
