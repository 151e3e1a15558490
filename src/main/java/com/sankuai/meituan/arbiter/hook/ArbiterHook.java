package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts an instrumentation in front of the process's own, so that the {@link MTInstrumentation}s
 * added here make the activities: the one added last makes each activity, the process's own
 * instrumentation when none is added.
 */
public final class ArbiterHook {

    public static final List<MTInstrumentation> instrumentations = new CopyOnWriteArrayList<>();
    public static volatile ArbiterInstrumentation hook;

    private ArbiterHook() {
    }

    public static void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation != null && !instrumentations.contains(instrumentation)) {
            copyFields(hook, instrumentation);
            instrumentations.add(instrumentation);
        }
    }

    public static void removeMTInstrumentation(MTInstrumentation instrumentation) {
        instrumentations.remove(instrumentation);
    }

    /**
     * Replaces the instrumentation of the process's activity thread (once). Throws when the
     * activity thread cannot be reached.
     */
    public static synchronized void injectInstrumentationHook(Context context) throws Exception {
        if (hook != null) {
            return;
        }
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Method current = threadClass.getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        Object thread = current.invoke(null);
        Field field = threadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Instrumentation base = (Instrumentation) field.get(thread);
        ArbiterInstrumentation arbiter = new ArbiterInstrumentation(base);
        copyFields(base, arbiter);
        for (MTInstrumentation instrumentation : instrumentations) {
            copyFields(base, instrumentation);
        }
        field.set(thread, arbiter);
        hook = arbiter;
    }

    /**
     * Copies the state of one instrumentation (thread, context, component) into another, so the
     * copy can start activities the same way.
     */
    public static void copyFields(Instrumentation from, Instrumentation to) {
        if (from == null || to == null) {
            return;
        }
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(to, field.get(from));
            } catch (Throwable ignored) {
            }
        }
    }

    public static MTInstrumentation last() {
        int size = instrumentations.size();
        return size == 0 ? null : instrumentations.get(size - 1);
    }

    /**
     * Hands the making of each activity to the last added {@link MTInstrumentation}.
     */
    public static class ArbiterInstrumentation extends Instrumentation {
        public final Instrumentation base;

        public ArbiterInstrumentation(Instrumentation base) {
            this.base = base;
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            StartActivityRecord record = StartActivityRecord.isEnabled() ? new StartActivityRecord().start().addTag("activity", className) : null;
            MTInstrumentation instrumentation = last();
            Activity activity = instrumentation != null ? instrumentation.newActivity(cl, className, intent) : base.newActivity(cl, className, intent);
            if (record != null) {
                record.addStep(instrumentation != null ? instrumentation.getClass().getName() : "base").finish();
            }
            return activity;
        }
    }
}
