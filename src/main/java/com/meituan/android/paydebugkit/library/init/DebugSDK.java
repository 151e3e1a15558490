/*
 * Keeps one process-wide DebugSDK that binds the Application on the first load, runs
 * Initializer.init and shows a success message; any later load returns early because an
 * application is already bound. getContext hands out that bound application and throws until load
 * has run, and start passes a fixed key to Initializer.start.
 */
package com.meituan.android.paydebugkit.library.init;

import android.app.Application;
import android.content.Context;

import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.android.paydebugkit.service.DebugLoader;

public class DebugSDK implements DebugLoader {

    public Application application;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that one-time creation thread-safe.
     */
    static final class InstanceHolder {
        public static final DebugSDK instance = new DebugSDK();
        public InstanceHolder() {
        }

        public static DebugSDK get() {
            return instance;
        }
    }

    public static DebugSDK getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public final void load(Context context) {
        if (!bindApplication(context)) {
            return;
        }
        Initializer.init();
        DebugMessage.show("\u2605DebugKit init success\u2605");
    }

    private boolean bindApplication(Context context) {
        DebugSDK instance = getInstance();
        if (instance.application != null) {
            return false;
        }

        instance.application = (Application) context.getApplicationContext();

        return true;
    }

    @Override
    public final void start() {
        Initializer.start("hybrid_cashier");
    }

    public static Context getContext(){
        if (getInstance().application == null) {
            throw new IllegalArgumentException("context is null");
        }
        return getInstance().application;
    }

}
