package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;

import java.lang.reflect.Field;

/**
 * One link of the instrumentation chain that {@link ArbiterHook} installs: a subclass overrides
 * the calls it wants to see (to rewrite an intent, record a start, ...) and calls super to hand the
 * call on to the next link, and the last link to the framework.
 */
public class MTInstrumentation extends Instrumentation {

    /** The link that this one hands on to; null until the hook links it. */
    Instrumentation next;

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, (Bundle) null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        String fragmentWho = target == null ? null : fragmentWho(target);
        if (fragmentWho != null) {
            return execStartActivity(who, contextThread, token, fragmentWho, intent, requestCode, options);
        }
        return execStartActivity(who, contextThread, token, target == null ? null : target.getActivity(), intent,
                requestCode, options);
    }

    private static String fragmentWho(Fragment fragment) {
        try {
            Field field = Fragment.class.getDeclaredField("mWho");
            field.setAccessible(true);
            return (String) field.get(fragment);
        } catch (Exception e) {
            return null;
        }
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        return next == null ? super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                : next.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {
        return next == null ? super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                : next.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return next == null
                ? super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
                : next.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return next == null ? super.newActivity(cl, className, intent) : next.newActivity(cl, className, intent);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent,
            ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)
            throws InstantiationException, IllegalAccessException {
        return next == null
                ? super.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                        lastNonConfigurationInstance)
                : next.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                        lastNonConfigurationInstance);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (next == null) {
            super.callActivityOnCreate(activity, icicle);
        } else {
            next.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (next == null) {
            super.callActivityOnCreate(activity, icicle, persistentState);
        } else {
            next.callActivityOnCreate(activity, icicle, persistentState);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (next == null) {
            super.callActivityOnResume(activity);
        } else {
            next.callActivityOnResume(activity);
        }
    }
}
