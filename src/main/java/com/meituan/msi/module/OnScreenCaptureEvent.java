/*
 * Detects screenshots by watching the MediaStore external images URI and turns each accepted
 * change into an "onUserCaptureScreen" event on the dispatcher. subscribe stores the context and
 * dispatcher, releases any earlier registration, creates a privacy-wrapped content resolver and a
 * ScreenObserver, and registers both the observer and app-wide activity switch callbacks, which
 * re-register the observer on foreground and remove it on background. The observer drops changes
 * unless the container host recorded by handleCall is at least STARTED. It then picks a
 * screenshot-checking flow through ScreenCaptureHelper or a simpler time-throttled one.
 * observerRegistered keeps registration and removal paired, and with the ANR_FIX_SWITCH gray
 * switch on, both are posted to the main thread.
 */
package com.meituan.msi.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnScreenCaptureEvent implements ApiModule {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Gray switch key: when on, registerScreenObserver and unregisterScreenObserver post their
     * work to the main thread instead of running on the calling thread.
     */
    public static final String ANR_FIX_SWITCH = "1240200_91579305_fixAnr";

    /**
     * Set by subscribe and read through getContext when onChange asks
     * ScreenCaptureHelper.canUseNewCapture which flow to use.
     */
    public Context context;
    /**
     * Assigned in subscribe before the observer is created, and unsubscribe leaves it in place, so
     * a notification from that observer reaches it.
     */
    public Dispatcher2 dispatcher;
    /**
     * A new instance per subscribe, nulled by unsubscribe; register and unregister skip the
     * resolver call while it is null.
     */
    public ScreenObserver screenObserver;
    /**
     * Created in subscribe with the "msi_default_buzId" business id; null before subscribe and
     * after unsubscribe.
     */
    public ContentResolverGuard contentResolver;
    public ActivitySwitchCallbacks activityCallbacks;
    /**
     * Gray switch that, together with canUseNewCapture, routes onChange to processImageChange.
     */
    public static final String SCREEN_CAPTURE_SWITCH = "new_screen_capture";

    /**
     * Last container host passed to handleCall; while it is null isInForeground returns false, so
     * no event fires before the first call.
     */
    public ContainerHost apiContext;

    public Application application;
    /**
     * True between a register and the matching unregister; getAndSet makes each a one-time
     * transition, so repeated calls neither register twice nor unregister twice.
     */
    public AtomicBoolean observerRegistered;


    /**
     * ContentObserver that converts media changes into capture notifications. It holds the module
     * only weakly, so the system resolver's reference does not keep it alive. Its time and key
     * fields are volatile because onChange can run on a different thread than the one that set
     * them.
     */
    public static class ScreenObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<OnScreenCaptureEvent> eventRef;
        /**
         * Seconds since the epoch of the last change that passed the throttle; both flows read and
         * write it.
         */
        public volatile long lastCaptureTime;
        /**
         * Last screenshot key seen: a display name, a path or a built key, depending on which
         * method stored it.
         */
        public volatile String lastPath;

        public ScreenObserver(Handler handler, OnScreenCaptureEvent screenCaptureEvent) {
            super(handler);
            // When PatchProxy reports support for this method id, the call goes to accessDispatch
            // and the body is skipped; every method in this file opens with the same guard.
            if (PatchProxy.isSupport(new Object[]{handler, screenCaptureEvent}, this, changeQuickRedirect, 5377519)) {
                PatchProxy.accessDispatch(new Object[]{handler, screenCaptureEvent}, this, changeQuickRedirect, 5377519);
                return;
            }
            eventRef = new WeakReference<>(screenCaptureEvent);
        }

        // 最新图片是否为新的截屏
        public final boolean isNewScreenshot(final Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 8967538)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 8967538);
            }
            // True only for a non-empty, screenshot-style display name that differs from lastPath,
            // and that name is then stored; newest names A, A, B give true, false, true.
            final ScreenInfo screenInfo = queryLatestImage(uri);
            if (screenInfo == null) {
                return false;
            }
            if (TextUtils.isEmpty(screenInfo.name)) {
                return false;
            }
            if (!ScreenCaptureHelper.isScreenshotName(screenInfo.name)) {
                return false;
            }
            if (screenInfo.name.equals(lastPath)) {
                return false;
            }
            lastPath = screenInfo.name;

            return true;
        }


        /**
         * Reads DISPLAY_NAME and DATE_MODIFIED of the most recently modified row under uri.
         * Returns null if no resolver can be made, the query throws or returns null, or reading
         * the row throws.
         */
        @SuppressLint("Range")
        public final ScreenInfo queryLatestImage(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 14972028)) {
                return (ScreenInfo) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 14972028);
            }
            // Builds its own resolver from MsiEnvironment's context rather than using the module's
            // contentResolver field.
            ContentResolverGuard resolver =
                    Privacy.createContentResolver(MsiEnvironment.getContext(), "msi_default_buzId");
            if (resolver == null) {
                return null;
            }
            ScreenInfo screenInfo = new ScreenInfo();
            Cursor cursor = null;
            try {
                // The limit travels inside the sort-order argument, so at most one row, the newest
                // by DATE_MODIFIED, comes back.
                cursor = resolver.query(uri, null, null, null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC LIMIT 1");
            } catch (Throwable throwable) {
                MsiLogger.log("resolver query error");
            }
            if (cursor == null) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable) {
                        MsiLogger.log("cursor close error");
                    }
                }
                return null;
            }
            try {
                // On an empty cursor moveToFirst returns false and the getters below throw; the
                // catch turns that into null.
                cursor.moveToFirst();
                String imageName = cursor.getString(
                        cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                long time = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                screenInfo.name = imageName;
                screenInfo.time = time;
            } catch (Throwable throwable) {
                MsiLogger.log("resolver query error");
                return null;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable) {
                        MsiLogger.log("cursor close error");
                    }
                }
            }
            return screenInfo;
        }

        public final void processImageChange(Uri uri, OnScreenCaptureEvent event) {
            if (PatchProxy.isSupport(new Object[]{uri, event}, this, changeQuickRedirect, 12796220)) {
                PatchProxy.accessDispatch(new Object[]{uri, event}, this, changeQuickRedirect, 12796220);
                return;
            }
            // Throttle: with the 2-second interval and lastCaptureTime 100, a change at 101 is
            // dropped and one at 102 passes; the short interval lets 101 pass.
            final long now = System.currentTimeMillis() / 1000;
            if (now - lastCaptureTime <
                    (ScreenCaptureHelper.useShortInterval() ? 1 : 2)) {
                //多次进入时，忽略
                return;
            }

            // Stored before the URI and screenshot checks, so any change that clears the throttle,
            // screenshot or not, starts a new quiet window.
            lastCaptureTime = System.currentTimeMillis() / 1000;

            // Only change URIs whose path begins with the external images path continue.
            String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
            if (uri.getPath() != null && !TextUtils.isEmpty(path)) {

                // 处理不是截屏的情况
                if (uri.getPath() == null || TextUtils.isEmpty(uri.getPath()) || !uri.getPath()
                        .startsWith(path)) {
                    return;
                }
                // ScreenCaptureHelper decides from the uri whether this is a screenshot; null
                // means it is not, or it could not be read.
                ScreenInfo info = ScreenCaptureHelper.queryScreenInfo(uri, event, lastCaptureTime);
                if (info == null) {
                    return;
                }

                String screenInfo;
                // The key is the image path or a key built from the info; a key equal to lastPath
                // is the same image reported again and is dropped.
                if (ScreenCaptureHelper.usePathAsKey()) {
                    screenInfo = info.path;
                } else {
                    screenInfo = ScreenCaptureHelper.buildScreenKey(info);
                }
                if (TextUtils.equals(lastPath, screenInfo)) {
                    return;
                }

                lastPath = screenInfo;
                if (event != null) {
                    OnScreenCaptureEvent.notifyCapture(event);
                }
            }
        }

        /**
         * Order: resolve the weak reference, require a foreground container, then pick the new or
         * the old flow.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, 11727617)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, 11727617);
                return;
            }
            super.onChange(selfChange, uri);
            OnScreenCaptureEvent event = eventRef.get();
            // Taken before the checks; only the old flow below uses it.
            final long now = System.currentTimeMillis() / 1000;
            if (event == null || null == uri) {
                return;
            }
            /*
             截屏发生于小程序运行时
             */
            if (!event.isInForeground()) {
                return;
            }

            // The new flow needs both device support for the stored context and the gray switch.
            if (ScreenCaptureHelper.canUseNewCapture(getContext(event)) && GrayscaleManager
                    .isGrayscale(SCREEN_CAPTURE_SWITCH)) {
                processImageChange(uri, event);
                return;
            }

            // Since the branch above returned, this runs exactly when the new path did not run,
            // whether because the gray switch is off or the device is unsupported.
            // A difference of 0 or 1 second is dropped: after 100, a change at 101 is ignored
            // and one at 102 passes.
            if (now - lastCaptureTime <= 1) {
                return;
            }
            lastCaptureTime = now;
            // A change reported for the collection URI itself, not one item, is skipped, but
            // lastCaptureTime was already set, so it still opens the quiet window.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return;
            }
            // This flow never checks the file name, so any item change that clears the throttle
            // notifies.
            OnScreenCaptureEvent.notifyCapture(event);
        }


    }

    /**
     * Holder filled by queryLatestImage (name, time) or by ScreenCaptureHelper; toString shows
     * only name and time.
     */
    public static class ScreenInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public String path;
        public long time;
        public String mimeType;
        public String relativePath;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15256289)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15256289);
            }
            return "ScreenInfo{" + "name='" + name + '\'' + ", time=" + time + '}';
        }
    }

    /**
     * Static accessor that lets the nested observer read the module's context through the event it
     * holds.
     */
    private static Context getContext(OnScreenCaptureEvent event) {
       return event.context;
    }

    /**
     * Creates the callbacks once and reuses them, taking the Application from AuroraApplication
     * when none is stored. Background unregisters the observer and foreground registers it again.
     * Registration is skipped when no Application is available.
     */
    public final void registerActivityCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2456347)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2456347);
            return;
        }
        if (activityCallbacks == null) {
            activityCallbacks =
                    new ActivitySwitchCallbacks() {
                        @Override
                        public void onBackground() {
                            handleBackground(OnScreenCaptureEvent.this);
                        }

                        @Override
                        public void onForeground() {
                            handleForeground(OnScreenCaptureEvent.this);
                        }
                    };
        }

        if (application == null) {
            application = AuroraApplication.getInstance();
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    public final void registerScreenObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2378172)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2378172);
            return;
        }
        // With the switch on, the posted task reads contentResolver and screenObserver when it
        // runs, so it registers whatever observer is current then.
        if (GrayscaleManager.isGrayscale(ANR_FIX_SWITCH)) {
            TaskScheduler.MainThreadExecutor mainThreadExecutor = new TaskScheduler.MainThreadExecutor();
            mainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!observerRegistered.getAndSet(true)) {
                        if (contentResolver != null && screenObserver != null) {
                            // Descendants true makes item URIs under the collection, such as one
                            // new image, trigger onChange as well.
                            contentResolver.registerContentObserverWithDescendants(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenObserver);
                        }
                    }
                }
            });
        } else {
            if (!observerRegistered.getAndSet(true)) {
                if (contentResolver != null && screenObserver != null) {
                    contentResolver.registerContentObserverWithDescendants(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenObserver);
                }
            }
        }
    }

    public final void unregisterScreenObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11996545)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11996545);
            return;
        }
        if (GrayscaleManager.isGrayscale(ANR_FIX_SWITCH)) {
            // The posted run may come after unsubscribe has nulled the fields, so it unregisters
            // the observer that is set now.
            final ContentResolverGuard resolver = contentResolver;
            final ScreenObserver observer = screenObserver;
            TaskScheduler.MainThreadExecutor mainThreadExecutor = new TaskScheduler.MainThreadExecutor();
            mainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // getAndSet(false) lets only the first of several queued unregisters call the
                    // resolver.
                    if (observerRegistered.getAndSet(false)) {
                        if (resolver != null && observer != null) {
                            resolver.unregisterContentObserver(observer);
                        }
                    }
                }
            });
        } else {
            if (observerRegistered.getAndSet(false)) {
                if (contentResolver != null && screenObserver != null) {
                    contentResolver.unregisterContentObserver(screenObserver);
                }
            }
        }

    }

    public final void unregisterActivityCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5623977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5623977);
            return;
        }
        // Does nothing when the callbacks were never created or the Application was never
        // obtained.
        if (application != null && activityCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * True only with a non-null host whose lifecycle is STARTED or RESUMED; only the below-STARTED
     * case is logged.
     */
    public boolean isInForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3758753)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3758753);
        }
        if (apiContext == null) {
            return false;
        }
        Lifecycle.State lifecycleState = apiContext.getLifecycle();
        if (lifecycleState== null) {
            return false;
        }
        if (!lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
            MsiLogger.log("screen captured but mini program is not in foreground");
            return false;
        }
        return true;
    }

    /**
     * Static bridges called from the anonymous callbacks and the nested observer.
     */
    private static void handleForeground(OnScreenCaptureEvent event) {
        event.registerScreenObserver();
    }

    private static void handleBackground(OnScreenCaptureEvent event) {
        event.unregisterScreenObserver();
    }

    private static void notifyCapture(OnScreenCaptureEvent event) {
        event.dispatchCaptureEvent();
    }

    /**
     * The flag starts false and no observer exists until subscribe creates one.
     */
    public OnScreenCaptureEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1920690)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1920690);
            return;
        }
        screenObserver = null;
        observerRegistered = new AtomicBoolean(false);
    }

    @Override
    public void subscribe(Context context, final Dispatcher2 dispatcher) {
        if (PatchProxy.isSupport(new Object[]{context, dispatcher}, this, changeQuickRedirect, 1708467)) {
            PatchProxy.accessDispatch(new Object[]{context, dispatcher}, this, changeQuickRedirect, 1708467);
            return;
        }
        // The dispatcher and context are stored before unsubscribe, which does not touch them; the
        // old resolver, observer and callbacks are released before the new ones overwrite the
        // fields.
        this.dispatcher = dispatcher;
        this.context = context;
        unsubscribe(context);
        final ContentResolverGuard contentResolver =
                Privacy.createContentResolver(context, "msi_default_buzId");
        this.contentResolver = contentResolver;
        // A null handler means onChange is not posted to a handler; it runs on the thread that
        // delivers the notification.
        screenObserver = new ScreenObserver(null, this);
        registerScreenObserver();
        registerActivityCallbacks();
    }

    @Override
    public void unsubscribe(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9402509)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9402509);
            return;
        }
        unregisterScreenObserver();
        unregisterActivityCallbacks();

        contentResolver = null;
        screenObserver = null;
        application = null;
        activityCallbacks = null;
    }

    @Override
    public void handleCall(ApiCallback bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, 12387980)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, 12387980);
            return;
        }
        // Only records the container host; isInForeground reads it for every change.
        apiContext = bean.getContainerHost();
    }

    public final void dispatchCaptureEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14742822)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14742822);
            return;
        }
        // Sends the capture event name with an empty payload string.
        dispatcher.dispatchEvent("onUserCaptureScreen", "");
    }
}
