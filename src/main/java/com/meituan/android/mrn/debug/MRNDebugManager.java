/*
 * Installs debug hooks that fire when an MRN container is about to be created. init registers a
 * global listener that, when the route names a test bundle, blocks until that bundle loads and
 * closes the container if loading fails. Unless the configured app name is "group", init also
 * registers a keyed listener that opens the debug page. destroy unregisters both listeners and
 * clears the flag so init can run again. Both methods lock the class object, so they never
 * interleave.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.mrn.common.ContextProvider;
import com.meituan.android.mrn.config.ConfigManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.event.EventManager;
import com.meituan.android.mrn.event.listeners.BaseContainerListener;
import com.meituan.android.mrn.event.listeners.ContainerListener;
import com.meituan.android.mrn.router.RouteInfo;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.utils.event.SyncEvent;
import com.meituan.android.mrn.utils.event.SyncEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

@Keep
public class MRNDebugManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static GlobalSyncContainerListener sGlobalSyncContainerListener;
    public static boolean sIsInitialized;
    public static OpenDebugPanelListener sOpenDebugPanelListener;

    /**
     * The toast text is the message followed, when a throwable is given, by a newline and its
     * getMessage. A null context shows nothing. Posting through UiThreadUtil lets callers on any
     * thread show the toast, and the duration 1 is Toast.LENGTH_LONG.
     */
    private static void showErrorMessage(final Context context, String message, Throwable throwable) {
        Object[] objArr = {context, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a4166df33452ac5bf37cee65c5894ebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "a4166df33452ac5bf37cee65c5894ebd");
        } else if (context != null) {
            final String text = message + (throwable != null ? "\n" + throwable.getMessage() : "");
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Toast.makeText(context, text, 1).show();
                }
            });
        }
    }

    /**
     * sIsInitialized turns repeated calls into no-ops until destroy runs.
     */
    public static synchronized void init(Context context) {
        synchronized (MRNDebugManager.class) {
            if (!sIsInitialized) {
                // The debug-panel listener is skipped for the app name "group", but the global
                // listener below is registered in either case.
                if (!"group".equals(ConfigManager.getInstance().getAppName())) {
                    sOpenDebugPanelListener = new OpenDebugPanelListener();
                    // The key is built from "rn_mrn_mrn-debug" and "MRNContainerListener", and
                    // destroy must rebuild the same key to remove the listener.
                    EventManager.INSTANCE.addListener(EventManager.getListenerKey("rn_mrn_mrn-debug", "MRNContainerListener"), sOpenDebugPanelListener);
                }
                sGlobalSyncContainerListener = new GlobalSyncContainerListener();
                EventManager.INSTANCE.addGlobalListener(sGlobalSyncContainerListener);
                sIsInitialized = true;
            }
        }
    }

    /**
     * Does nothing unless init has run. sGlobalSyncContainerListener keeps its reference here, and
     * the next init replaces it with a new instance.
     */
    public static synchronized void destroy() {
        synchronized (MRNDebugManager.class) {
            if (sIsInitialized) {
                EventManager.INSTANCE.removeListener(EventManager.getListenerKey("rn_mrn_mrn-debug", "MRNContainerListener"), sOpenDebugPanelListener);
                EventManager.INSTANCE.removeGlobalListener((Object) sGlobalSyncContainerListener);
                sOpenDebugPanelListener = null;
                sIsInitialized = false;
            }
        }
    }

    /**
     * Reacts only to CONTAINER_WILL_CREATE, the single event listed by getSyncEvents.
     */
    @Keep
    public static class GlobalSyncContainerListener extends BaseContainerListener implements SyncEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onContainerWillCreate(ContainerListener.ContainerEvent event) {
            Object[] objArr = {event};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8ac290e33b6073b5851dfb8b5d3ef30a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "8ac290e33b6073b5851dfb8b5d3ef30a");
                return;
            }
            try {
                RouteInfo router = event.getRouteInfo();
                // Routes without a test bundle name pass through untouched, so creation continues
                // normally.
                if (router != null && !TextUtils.isEmpty(router.getTestBundleName())) {
                    final AtomicReference atomicReference = new AtomicReference();
                    // Blocks until the requested bundle is loaded; a load error is rethrown below
                    MRNTestUtils.loadBundle(event.getContext(), router.getTestBundleName(), router.getTestBundleVersion()).toBlocking().subscribe(new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // rx.functions.Action1
                        public void call(Object obj) {
                            onBundleLoaded((MRNBundle) obj);
                        }

                        // The loaded bundle is ignored; a successful load simply lets container
                        // creation go on.
                        public void onBundleLoaded(MRNBundle bundle) {
                        }
                    }, new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // rx.functions.Action1
                        public void call(Object obj) {
                            onError((Throwable) obj);
                        }

                        public void onError(Throwable throwable) {
                            atomicReference.set(throwable);
                        }
                    });
                    if (atomicReference.get() != null) {
                        throw ((Throwable) atomicReference.get());
                    }
                }
            } catch (Throwable throwable) {
                MRNDebugManager.showErrorMessage(ContextProvider.getApplicationContext(), "加载指定版本失败", throwable);
                throwable.printStackTrace();
                // Closes the container whose creation raised this event, so it does not open
                // without the requested bundle.
                event.getContainer().close();
            }
        }

        @Override
        public Collection<SyncEvent> getSyncEvents() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8ec6badff8672fa9f6e894c429d355b3", 4611686018427387904L)) {
                return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, false, "8ec6badff8672fa9f6e894c429d355b3");
            }
            return Collections.singletonList(CONTAINER_WILL_CREATE);
        }
    }

    /**
     * Opens the debug page each time a container is about to be created. A launch failure shows a
     * toast and prints the trace but leaves the container open. Unlike the global listener, its
     * methods make no PatchProxy redirect check.
     */
    @Keep
    public static class OpenDebugPanelListener extends BaseContainerListener implements SyncEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onContainerWillCreate(ContainerListener.ContainerEvent event) {
            try {
                DebugPageLauncher.launch();
            } catch (Throwable throwable) {
                MRNDebugManager.showErrorMessage(ContextProvider.getApplicationContext(), "MRN Debug 面板打开失败", throwable);
                throwable.printStackTrace();
            }
        }

        @Override
        public Collection<SyncEvent> getSyncEvents() {
            return Collections.singletonList(CONTAINER_WILL_CREATE);
        }
    }
}
