/*
 * Base Application that hooks activity creation and message handling at startup and routes
 * activity lifecycle callback registration through a LifecycleManager. The constructor builds the
 * manager and an instrumentation, publishes the instance and hands it to ContextProvider.
 * attachBaseContext then attaches the base context once and installs the instrumentation hook and
 * BlockingGapCollector. onCreate calls the subclass initialize unless markInitialized has already
 * set the initialized flag. Messages reaching handleMessage are forwarded to the single
 * DebugConfig delegate set through setDelegate, and most methods first offer the call to a patch
 * redirect, which replaces the body when it supports that method.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.List;

/**
 * As a BlockingGapCollector.MessageHandler this object can pass itself to
 * BlockingGapCollector.install, and as a DebugConfig it implements handleMessage and onEvent
 * itself.
 */
public abstract class AuroraApplication<T extends AuroraApplication<?>> extends Application implements BlockingGapCollector.MessageHandler, DebugConfig {
    /**
     * Patch redirect checked at the start of most methods; while it is null, the methods run their
     * own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * State codes numbered 0 to 3 in the order created, started, resumed, stopped.
     */
    public static final int STATE_CREATED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_STOPPED = 3;

    /**
     * Empty, so events reported through the DebugConfig interface are ignored unless a subclass
     * overrides this.
     */
    @Override
    public void onEvent(int itemState, Object object) {
    }

    /**
     * Wall-clock milliseconds captured when the class is initialized, before any instance exists.
     */
    public static final long createdAt = System.currentTimeMillis();
    /**
     * Set through setDelegate, which refuses to replace a non-null value; volatile so a value
     * written on one thread is seen by handleMessage on another.
     */
    public volatile DebugConfig delegate;

    /**
     * Assigned in the constructor, so it holds the most recently constructed application object,
     * or null before any exists.
     */
    public static volatile Application instance;
    /**
     * Elapsed-realtime counterpart of createdAt, also taken at class initialization; unlike
     * createdAt it is not final and counts time spent in deep sleep.
     */
    public static long elapsedStart = SystemClock.elapsedRealtime();
    public LifecycleManager lifecycleManager;
    /**
     * Once true, onCreate skips initialize and attachBaseContext skips installing hooks; only
     * markInitialized sets it.
     */
    public boolean initialized;
    /**
     * Lets attachBaseContext and attachContext attach the base context at most once between them,
     * since ContextWrapper rejects a second base context.
     */
    public volatile boolean baseAttached;
    /**
     * Registered with ArbiterHook in attachBaseContext, so it sees only activity creations after
     * that point.
     */
    public MTInstrumentation instrumentation;

    /**
     * Runs before the system attaches a base context, so ContextProvider receives this object
     * while its base context is still unset.
     */
    public AuroraApplication() {
        // When a patch redirect supports the constructor it runs instead, and all field setup
        // below is skipped, leaving lifecycleManager and instrumentation null.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2621629)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2621629);
            return;
        }
        lifecycleManager = new LifecycleManager(this);
        initialized = false;
        baseAttached = false;
        instrumentation = new ActivityInstrumentation();

        instance = this;
        ContextProvider.init(this);
    }

    /**
     * Get all activities in List.
     *
     * @return All activities in List.
     */
    @MainThread
    public List<Activity> getActivities() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3538100)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3538100);
        }
        return lifecycleManager.getActivities();
    }

    /**
     * Get Visible activities.
     */

    @MainThread
    public List<Activity> getVisibleActivities() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4651754)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4651754);
        }
        return lifecycleManager.getVisibleActivities();
    }

    /**
     * Null by default; a subclass overrides this to return an array.
     */
    public String[] getExcludedPackages() {
        return null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The base context is attached only on the first call, and the hooks are installed on every
     * call made before markInitialized. A failure during installation is printed and swallowed, so
     * the application still starts without the hooks.
     */
    public void attachBaseContext(Context context) {
        if (!baseAttached) {
            super.attachBaseContext(context);
            baseAttached = true;
        }
        if (initialized) {
            return;
        }
        try {
            // The hook is injected first and the instrumentation is added after it; a throw from
            // either step skips the steps after it.
            ArbiterHook.injectInstrumentationHook(this);
            ArbiterHook.addMTInstrumentation(instrumentation);
            // This object is passed in both argument positions; as the MessageHandler, its
            // handleMessage forwards to delegate.
            BlockingGapCollector.install(this, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Attaches the base context without installing any hooks; a later attachBaseContext call then
     * skips its own attach step but still installs the hooks unless initialized is set.
     */
    public void attachContext(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1825213)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1825213);
            return;
        }
        if (!baseAttached) {
            super.attachBaseContext(context);
            baseAttached = true;
        }
    }

    /**
     * First delegate wins: returns true when the config was stored and false if one was already
     * set, so a later config never replaces it. Passing null while none is set stores nothing and
     * still returns true.
     */
    public boolean setDelegate(DebugConfig config) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 263830)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 263830);
        }
        if (delegate != null) {
            return false;
        }
        delegate = config;
        return true;
    }

    @Override
    public boolean handleMessage(final Handler main, final Handler.Callback callBack, final Message message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{main, callBack, message}, this, changeQuickRedirect, 7589739)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{main, callBack, message}, this, changeQuickRedirect, 7589739);
        }
        if (delegate != null) {
            return delegate.handleMessage(main, callBack, message);
        }
        return false;
    }

    /**
     * super.onCreate runs even when initialization is skipped. initialize does not set the flag
     * itself, so a subclass calls markInitialized to make later onCreate and attachBaseContext
     * calls skip their setup.
     */
    @Override
    public void onCreate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11895817)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11895817);
            return;
        }
        super.onCreate();
        if (initialized) {
            return;
        }
        initialize();
    }

    /**
     * Subclass startup work, called from onCreate while initialized is false.
     */
    public abstract void initialize();

    /**
     * Get instance.
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * Callbacks go to lifecycleManager instead of the framework list, so they are not registered
     * with super; registerCallbacks reaches the framework list directly.
     */
    @Override
    public void registerActivityLifecycleCallbacks(final ActivityLifecycleCallbacks cb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 10197206)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 10197206);
            return;
        }
        this.lifecycleManager.registerActivityLifecycleCallbacks(cb);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(final ActivityLifecycleCallbacks cb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 108212)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 108212);
            return;
        }
        this.lifecycleManager.unregisterActivityLifecycleCallbacks(cb);
    }

    @Nullable
    @MainThread
    public Activity getCurrentActivity() {
        // Read from ArenaAbTestConfig.currentActivity, not from lifecycleManager, and may be null.
        return ArenaAbTestConfig.currentActivity;
    }

    /**
     * Called by ActivityInstrumentation before each activity is instantiated; the name is null
     * when the second overload gets an intent without a component.
     */
    public void onNewActivity(String name, Intent intent) {
    }

    public void registerCallbacks(ActivityLifecycleCallbacks cb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 4326963)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 4326963);
            return;
        }
        super.registerActivityLifecycleCallbacks(cb);
    }

    /**
     * After this, onCreate no longer calls initialize and attachBaseContext only attaches the base
     * context.
     */
    public void markInitialized() {
        this.initialized = true;
    }

    /**
     * Inner class so it can call the outer onNewActivity; both newActivity overloads report the
     * creation first, then build the activity through the superclass and return it unchanged.
     */
    public class ActivityInstrumentation extends MTInstrumentation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActivityInstrumentation() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{AuroraApplication.this}, this, changeQuickRedirect, 10473434)) {
                PatchProxy.accessDispatch(new Object[]{AuroraApplication.this}, this, changeQuickRedirect, 10473434);
                return;
            }
        }

        @Override
        public Activity newActivity(ClassLoader classLoader, String activityName, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{classLoader, activityName, intent}, this, changeQuickRedirect, 4812137)) {
                return (Activity) PatchProxy.accessDispatch(new Object[]{classLoader, activityName, intent}, this, changeQuickRedirect, 4812137);
            }
            // Reported before construction, so the report is already made even if
            // super.newActivity throws.
            onNewActivity(activityName, intent);
            Activity ret = super.newActivity(classLoader, activityName, intent);
            return ret;
        }

        @Override
        public Activity newActivity(Class<?> activityClass, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, 206695)) {
                return (Activity) PatchProxy.accessDispatch(new Object[]{activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, 206695);
            }
            // This overload gets no class name, so it is read from the intent's component, or left
            // null when the intent has none.
            ComponentName component = intent.getComponent();
            String activityName = component == null ? null : component.getClassName();
            onNewActivity(activityName, intent);
            Activity ret = super.newActivity(activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            return ret;
        }
    }
}
