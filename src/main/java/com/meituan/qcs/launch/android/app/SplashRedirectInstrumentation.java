/*
 * Routes activity launches made through this instrumentation to SplashActivity while the
 * application has not finished initialising. Each execStartActivity overload and both newActivity
 * overloads pass their intent through redirectIntent, then call the superclass with the other
 * arguments unchanged. redirectIntent keeps the original intent when no application was given or
 * application.isInitialized() is true. createSplashIntent declines, by returning null, for a null
 * context or one that is already the splash screen. That keeps the splash screen's own launches
 * from being sent back to itself.
 */
package com.meituan.qcs.launch.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class SplashRedirectInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MApplication application;

    /**
     * The guard returns before the assignment, so when a patch takes the constructor, application
     * stays null unless the patch sets it, and redirectIntent then returns every intent unchanged.
     */
    public SplashRedirectInstrumentation(MApplication application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8192765)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8192765);
            return;
        }
        this.application = application;
    }

    /**
     * Returns either the input intent or a new splash intent: a null from createSplashIntent falls
     * back to the input.
     */
    public final Intent redirectIntent(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9772204)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9772204);
        }
        MApplication mApplication = this.application;
        // isInitialized is read on every launch, so once the application reports it is
        // initialised, all later launches pass through untouched.
        if (mApplication != null && !mApplication.isInitialized()) {
            Intent createSplashIntent = createSplashIntent(context, intent);
            if (createSplashIntent != null) {
                return createSplashIntent;
            }
        }
        return intent;
    }

    /**
     * The new intent targets SplashActivity explicitly and copies only the data URI; the
     * original's component, action, extras and flags are not carried over. The intent must be
     * non-null, because getData is called on it.
     */
    public final Intent createSplashIntent(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10837902)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10837902);
        } else if (context == null || (context instanceof SplashActivity)) {
            return null;
        } else {
            Intent intent2 = new Intent(context, SplashActivity.class);
            intent2.setData(intent.getData());
            // Non-Activity contexts, including the application that newActivity passes in, get the
            // extra flag; an Activity context launches without it.
            if (!(context instanceof Activity)) {
                intent2.addFlags(268435456);
            }
            return intent2;
        }
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i) {
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11828040)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11828040);
        }
        // The caller's context decides the redirect, so launches made from SplashActivity itself
        // go through unchanged.
        return super.execStartActivity(context, iBinder, iBinder2, activity, redirectIntent(context, intent), i);
    }

    @Override
    public Activity newActivity(ClassLoader classLoader, String str, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Object[] objArr = {classLoader, str, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2872642)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2872642);
        }
        // No caller context exists here, so the application is used for the decision. Only the
        // intent handed to the new activity changes: the class named by str is still the one
        // instantiated.
        return super.newActivity(classLoader, str, redirectIntent(this.application, intent));
    }

    @Override
    @TargetApi(16)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, Integer.valueOf(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10437642)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10437642);
        }
        return super.execStartActivity(context, iBinder, iBinder2, activity, redirectIntent(context, intent), i, bundle);
    }

    @Override
    public Activity newActivity(Class<?> cls, Context context, IBinder iBinder, Application application2, Intent intent, ActivityInfo activityInfo, CharSequence charSequence, Activity activity, String str, Object obj) throws InstantiationException, IllegalAccessException {
        Object[] objArr = {cls, context, iBinder, application2, intent, activityInfo, charSequence, activity, str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6745463)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6745463);
        }
        // The context passed in decides the redirect; cls is still the class instantiated, so the
        // created activity only sees the replaced intent.
        return super.newActivity(cls, context, iBinder, application2, redirectIntent(context, intent), activityInfo, charSequence, activity, str, obj);
    }

    @Override
    @TargetApi(14)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i) {
        Object[] objArr = {context, iBinder, iBinder2, fragment, intent, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16228337)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16228337);
        }
        // Fragment launches are redirected by their context in the same way as activity launches.
        return super.execStartActivity(context, iBinder, iBinder2, fragment, redirectIntent(context, intent), i);
    }

    @Override
    @TargetApi(16)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, fragment, intent, Integer.valueOf(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10671891)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10671891);
        }
        return super.execStartActivity(context, iBinder, iBinder2, fragment, redirectIntent(context, intent), i, bundle);
    }

    @Override
    @TargetApi(17)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i, Bundle bundle, UserHandle userHandle) {
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, Integer.valueOf(i), bundle, userHandle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4848550)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4848550);
        }
        // The UserHandle variant only adds the user argument; the intent is redirected exactly as
        // in the other overloads.
        return super.execStartActivity(context, iBinder, iBinder2, activity, redirectIntent(context, intent), i, bundle, userHandle);
    }

    @Override
    @TargetApi(23)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, String str, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, str, intent, Integer.valueOf(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10697463)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10697463);
        }
        // The overload that takes a String target is redirected by context in the same way.
        return super.execStartActivity(context, iBinder, iBinder2, str, redirectIntent(context, intent), i, bundle);
    }
}
