/*
 * Defers work until the app creates its first WebView, by reflectively replacing the cached
 * WebView provider with a dynamic proxy that watches for createWebView. A remote config callback
 * either installs that hook on the main thread or disables queuing. runOrQueue runs a task at once
 * after the first creation, queues it before then, and ignores it once disabled. The shared state
 * field and pendingRunnables list link these paths, so installHook has to run before the first
 * WebView is built for queued tasks to be flushed.
 */
package com.meituan.android.neohybrid.core.hook;

import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.report.JsReporter;
import com.meituan.android.neohybrid.neo.report.ReportBuilder;
import com.meituan.android.neohybrid.util.MainThreadHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class WebViewCreateHooker {

    public static class SingletonHolder {
        public static final WebViewCreateHooker instance = new WebViewCreateHooker();

        public static WebViewCreateHooker getInstance() {
            return instance;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebViewCreateState {
        int STATE_DISABLE = -1;
        int STATE_INITIALIZED = 0;
        int STATE_NOT_CREATED = 1;
        int STATE_ONCE_CREATED = 2;
    }

    /**
     * Volatile so that writes from the config callback and from the proxy are visible to
     * runOrQueue callers on other threads.
     */
    @WebViewCreateState
    public volatile int state;
    /**
     * Created lazily by runOrQueue, then cleared after a flush or when config turns the hook off.
     */
    public List<Runnable> pendingRunnables;
    /**
     * Guards installHook so the provider is swapped at most once per instance.
     */
    public boolean initStarted;

    public WebViewCreateHooker() {
        state = WebViewCreateState.STATE_INITIALIZED;
        initStarted = false;
    }

    public static WebViewCreateHooker getInstance() {
        return SingletonHolder.getInstance();
    }

    @WebViewCreateState
    public int getState() {
        return state;
    }

    public void listenForConfig() {
        HornConfigManager.getInstance().register(NeoHornConfig.class, new HornConfigManager.ConfigCallback<NeoHornConfig>() {
            @Override
            public void onConfig(Class<NeoHornConfig> aClass, NeoHornConfig neoHornConfig) {
                // Only the first config delivery decides, because the callback unregisters itself
                // right after.
                if (neoHornConfig.isEnableWebViewCreateHook()) {
                    MainThreadHandler.getMainHandler().post(this::onEnabled);
                } else {
                    // Disabling drops queued tasks for good, and later runOrQueue calls match no
                    // branch and do nothing.
                    state = WebViewCreateState.STATE_DISABLE;
                    if (pendingRunnables != null) {
                        pendingRunnables.clear();
                    }
                }
                HornConfigManager.getInstance().unregister(NeoHornConfig.class, this);
            }

            private void onEnabled() {
                installHook();
            }
        });
    }

    public final void installHook() {
        if (initStarted) {
            return;
        }
        JsReporter.log("WebViewProcessHooker", "init start");
        long start = System.currentTimeMillis();
        initStarted = true;
        // Set before the reflection runs, so tasks keep queuing while the swap is in progress.
        state = WebViewCreateState.STATE_NOT_CREATED;
        try {
            Class<?> cls = Class.forName("android.webkit.WebViewFactory");
            Method getProviderMethod = cls.getDeclaredMethod("getProvider");
            getProviderMethod.setAccessible(true);

            final Field providerField = cls.getDeclaredField("sProviderInstance");
            providerField.setAccessible(true);

            // Calling getProvider first loads the real provider, so target is the genuine instance
            // that the proxy wraps and later restores.
            final Object target = getProviderMethod.invoke(null);

            // Swap in a proxy provider to detect the first createWebView call, then restore the original.
            Class<?> classWebViewFactoryProvider = Class.forName("android.webkit.WebViewFactoryProvider");
            providerField.set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{classWebViewFactoryProvider},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            Object obj = null;
                            try {
                                // Every provider call is forwarded to the real instance, and its
                                // result is passed back unchanged.
                                obj = method.invoke(target, args);
                                if ("createWebView".equals(method.getName())) {
                                    JsReporter.log("WebViewProcessHooker", "invoke createWebView");
                                    // State flips before the field is restored and the queue is
                                    // flushed, so a task that calls runOrQueue runs inline instead
                                    // of re-queuing. Restoring the original provider means later
                                    // calls bypass the proxy, so this branch fires once.
                                    state = WebViewCreateState.STATE_ONCE_CREATED;
                                    providerField.set(null, target);

                                    runPendingTasks();
                                }
                            } catch (Exception exception) {
                                JsReporter.reportException(exception, "WebViewProcessHooker_invoke");
                            }
                            return obj;
                        }
                    }));

            JsReporter.logWithExtra("WebViewProcessHooker",
                    "init end",
                    new ReportBuilder()
                            .put("duration", System.currentTimeMillis() - start)
                            .build());
        } catch (Exception exception) {
            JsReporter.reportException(exception, "WebViewProcessHooker_init");
        }
    }

    public void runOrQueue(Runnable runnable) {
        // For example, a task submitted before the first createWebView waits in the list, and one
        // submitted after it runs immediately on the caller's thread.
        if (state == WebViewCreateState.STATE_ONCE_CREATED) {
            runnable.run();
        } else if (state == WebViewCreateState.STATE_INITIALIZED
                || state == WebViewCreateState.STATE_NOT_CREATED) {
            if (pendingRunnables == null) {
                pendingRunnables = new ArrayList<>();
            }
            pendingRunnables.add(runnable);
        }
    }

    public final void runPendingTasks() {
        // Runs tasks in submission order and skips null entries, then clears the list so no task
        // runs twice.
        if (pendingRunnables != null && !pendingRunnables.isEmpty() ) {
            for (Runnable task : pendingRunnables) {
                if (task != null) {
                    task.run();
                }
            }
            pendingRunnables.clear();
        }
    }
}
