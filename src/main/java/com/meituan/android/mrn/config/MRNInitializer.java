/*
 * Runs initialization through a replaceable ConfigInitializer held in a static field; init on the
 * singleton only forwards to it. The default delegate registers one activity lifecycle callback.
 * That callback counts started activities and tells ActivityMonitor when the count leaves zero
 * (foreground) or returns to zero (background). replaceDelegate swaps the delegate and, if
 * callbacks are registered, unregisters them and runs the new delegate at once.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.mrn.utils.ActivityMonitor;

/**
 * 通过可替换的 ConfigInitializer 完成初始化，默认实现注册前后台切换监听。
 */
public class MRNInitializer implements ConfigInitializer{
    public static final MRNInitializer INSTANCE = new MRNInitializer();
    /**
     * Locks on INSTANCE, the same lock replaceDelegate holds, so registering and replacing the
     * callbacks do not interleave.
     */
    public static ConfigInitializer delegate = new ConfigInitializer() {
        @Override
        public void init(Application application) {
            synchronized (INSTANCE) {
                MRNInitializer.initialize(application);
            }
        }
    };

    public static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    public static void initialize(Application application) {
        registerLifecycleCallbacks(application);
    }

    public static void registerLifecycleCallbacks(Application application) {
        // Registration happens once: while the field is set, later calls do nothing, and a null
        // application is ignored.
        if (activityLifecycleCallbacks != null || application == null) {
            return;
        }
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            // 已启动的Activity数量
            public int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is clamped at zero so a stray stop cannot hide the next foreground
                // event. For example, A starts (0→1, foreground), B starts (1→2), A stops (2→1),
                // then B stops (1→0, background).
                if (startedCount <= 0){
                    startedCount = 0;
                    ActivityMonitor.getInstance().onForeground();
                }
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount <= 0){
                    startedCount = 0;
                    ActivityMonitor.getInstance().onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only resets a negative count; destroying an activity never reports a state
                // change.
                if (startedCount <= 0){
                    startedCount = 0;
                }
            }
        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void init(Application application) {
        delegate.init(application);
    }


    /**
     * The delegate is stored outside the lock. The new delegate runs right away only if callbacks
     * were registered, and clearing the field first lets registerLifecycleCallbacks register
     * again. In that case application must not be null, since unregister is called on it.
     */
    public static void replaceDelegate(Application application, ConfigInitializer delegate) {
        if (delegate == null) {
            return;
        }
        MRNInitializer.delegate = delegate;
        synchronized (INSTANCE) {
            if (activityLifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                activityLifecycleCallbacks = null;
                MRNInitializer.delegate.init(application);
            }
        }
    }

    /**
     * Unlike replaceDelegate, this leaves any registered callbacks in place and does not run the
     * new delegate.
     */
    public static void setDelegate(ConfigInitializer delegate) {
        if (delegate == null) {
            return;
        }
        MRNInitializer.delegate = delegate;
    }
}
