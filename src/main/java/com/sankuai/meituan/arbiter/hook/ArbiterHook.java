/*
 * Replaces the ActivityThread's mInstrumentation, reached by reflection, with a Hook that forwards
 * activity starts, creation and resume to a chain of MTInstrumentation links. link rebuilds the
 * chain each time the hook is installed or a link is added. It walks the list from the end,
 * pointing each link's next at the link after it and the last at the hook's framework end, then
 * sets Hook.first to the head. Both entry points are synchronized on the class and share the
 * static list and hook, so links may be added before or after installation.
 */
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a hook instrumentation in the place of the process's own, so that the instrumentations
 * added here see each activity start and creation: the first added sees a call first, each hands
 * it on to the next, and the last to the framework.
 */
public final class ArbiterHook {

    private static final List<MTInstrumentation> instrumentations = new ArrayList<>();
    private static Hook hook;

    private ArbiterHook() {
    }

    public static synchronized void injectInstrumentationHook(Context context) throws Exception {
        // Installation happens once; a second call returns without touching the thread.
        if (hook != null) {
            return;
        }
        // ActivityThread is a hidden framework class. forName, getMethod and getDeclaredField
        // throw when it or these members are absent, and the exception reaches the caller before
        // anything is replaced.
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field field = activityThreadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Hook installed = new Hook();
        Object original = field.get(activityThread);
        // When the field held no Instrumentation, original stays null and framework keeps its
        // default end, which runs Instrumentation's own code on the hook.
        if (original instanceof Instrumentation) {
            // The hook takes over the state of the process's instrumentation (its thread, its
            // contexts), so the calls it doesn't chain behave as before, and the chain ends there.
            for (Field state : Instrumentation.class.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(state.getModifiers())) {
                    state.setAccessible(true);
                    state.set(installed, state.get(original));
                }
            }
            installed.original = (Instrumentation) original;
            // The chain now ends in the process's own instrumentation rather than in the default
            // end.
            installed.framework = installed.original;
        }
        field.set(activityThread, installed);
        hook = installed;
        // link returns early while hook is null, so it has to run after hook is assigned.
        link();
    }

    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        // Null, and a link already in the list by equals, are ignored, so one link never holds two
        // places in the chain.
        if (instrumentation == null || instrumentations.contains(instrumentation)) {
            return;
        }
        instrumentations.add(instrumentation);
        link();
    }

    private static void link() {
        if (hook == null) {
            return;
        }
        Instrumentation next = hook.framework;
        // With links [A, B] and end F: i=1 sets B.next=F, i=0 sets A.next=B, and first becomes A,
        // so a call runs A, then B, then F. With no links, first is F itself.
        for (int i = instrumentations.size() - 1; i >= 0; i--) {
            instrumentations.get(i).next = next;
            next = instrumentations.get(i);
        }
        hook.first = next;
    }

    /** The instrumentation of the process: it hands each call to the chain's first link. */
    static class Hook extends Instrumentation {
        /**
         * Head of the chain; it stays null until link first runs.
         */
        Instrumentation first;

        /** The instrumentation the process had before the hook; null when there was none. */
        Instrumentation original;

        /**
         * The chain's end: the instrumentation the process had before the hook, or the framework's
         * own behaviour on the hook itself when there was none.
         */
        Instrumentation framework = new Instrumentation() {
            @Override
            public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                    Activity target, Intent intent, int requestCode, Bundle options) {
                // Hook.super runs Instrumentation's own method on the Hook instance, whose state
                // was copied from the process's instrumentation, not on this anonymous object.
                return Hook.super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            }

            @Override
            public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                    Intent intent, int requestCode, Bundle options) {
                return Hook.super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            }

            @Override
            public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                    Intent intent, int requestCode, Bundle options, UserHandle user) {
                return Hook.super.execStartActivity(who, contextThread, token, target, intent, requestCode, options,
                        user);
            }

            @Override
            public Activity newActivity(ClassLoader cl, String className, Intent intent)
                    throws InstantiationException, IllegalAccessException, ClassNotFoundException {
                return Hook.super.newActivity(cl, className, intent);
            }

            @Override
            public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                    Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id,
                    Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
                return Hook.super.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                        lastNonConfigurationInstance);
            }

            @Override
            public void callActivityOnCreate(Activity activity, Bundle icicle) {
                Hook.super.callActivityOnCreate(activity, icicle);
            }

            @Override
            public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
                Hook.super.callActivityOnCreate(activity, icicle, persistentState);
            }

            @Override
            public void callActivityOnResume(Activity activity) {
                Hook.super.callActivityOnResume(activity);
            }
        };

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            // Each call overridden here goes through first. Calls this class does not override run
            // Instrumentation's code on the hook's copied state.
            return first.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                Intent intent, int requestCode, Bundle options) {
            return first.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                Intent intent, int requestCode, Bundle options, UserHandle user) {
            return first.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            return first.newActivity(cl, className, intent);
        }

        @Override
        public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id,
                Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
            return first.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                    lastNonConfigurationInstance);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle) {
            first.callActivityOnCreate(activity, icicle);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
            first.callActivityOnCreate(activity, icicle, persistentState);
        }

        @Override
        public void callActivityOnResume(Activity activity) {
            first.callActivityOnResume(activity);
        }

        /** Ending the instrumentation is the business of the one the process had. */
        @Override
        public void finish(int resultCode, Bundle results) {
            if (original != null) {
                original.finish(resultCode, results);
            } else {
                // With no instrumentation to hand it to, Instrumentation's own finish runs on the
                // hook.
                super.finish(resultCode, results);
            }
        }
    }
}
