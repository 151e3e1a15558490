/*
 * Stops the runtime's finalizer watchdog daemon through reflection when remote config asks for it.
 * subscribeConfigUpdates watches AppConfig on the io scheduler and calls init, which delegates to
 * stopFinalizerWatchdog, for each non-null config whose disableWatchDog is true. The stop is
 * skipped above Android 6.0, and any reflection failure is reported and swallowed.
 */
package com.meituan.qcs.android.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * GC HACK：按配置停止 FinalizerWatchdogDaemon
 */
public class GcHacker {
    public static void subscribeConfigUpdates() {
        RouteConfigManager.getInstance().observeConfig()
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AppConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors from the config stream are dropped without logging.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AppConfig config) {
                        if (config == null) {
                            return;
                        }
                        if (config.disableWatchDog) {
                            GcHacker.init();
                        }
                    }
                });
    }

    // 仅在 Android 6.0 及以下通过反射停止 FinalizerWatchdogDaemon
    public static void stopFinalizerWatchdog() {
        // SDK levels above M (23) return here, so only 6.0 and lower reach the reflection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> finalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // INSTANCE is a static field holding the watchdog object, which is why get is called
            // with null.
            Field field = finalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object instance = field.get(null);

            // stop, thread and isRunning are declared on the shared Daemon base class, so they are
            // looked up there and invoked on the watchdog instance.
            Class<?> daemonClass = Class.forName("java.lang.Daemons$Daemon");
            Method stopMethod = daemonClass.getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field threadField = daemonClass.getDeclaredField("thread");
            threadField.setAccessible(true);
            // The thread is read before stop so it can be written back afterwards, leaving the
            // field with its pre-stop value whatever stop does to it.
            Object thread = threadField.get(instance);
            Method isRunnableMethod = daemonClass.getDeclaredMethod("isRunning");
            isRunnableMethod.setAccessible(true);
            // Stopping is guarded by isRunning, so repeated calls from later config emissions stop
            // it only when it reports running.
            if ((Boolean) isRunnableMethod.invoke(instance)) {
                stopMethod.invoke(instance);
                threadField.set(instance, thread);
            }

        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.utils.GcHacker",
                    "com.meituan.qcs.c.android.utils.GcHacker.stopWatchdog()");
            e.printStackTrace();
        }
    }


    public static void init() {
        GcHacker.stopFinalizerWatchdog();
    }
}
