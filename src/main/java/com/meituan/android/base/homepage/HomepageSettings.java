/*
 * Abstract settings facade exposing an enabled flag and a delay, plus listener registration for
 * enabled and timeout values. One static instance is held. getInstance resolves it lazily by
 * invoking, through reflection, a static init method on a class found by name, and setInstance
 * installs an instance directly.
 */
package com.meituan.android.base.homepage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class HomepageSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static HomepageSettings instance;

    public interface BooleanValueListener {
        void onValue(boolean value);
    }

    public interface LongValueListener {
        void onValue(long value);
    }

    public abstract void addEnabledListener(BooleanValueListener booleanValueListener);

    public abstract void addTimeoutListener(LongValueListener longValueListener);

    public abstract long getDelay();

    public abstract boolean isEnabled();

    public abstract void removeEnabledListener(BooleanValueListener booleanValueListener);

    public abstract void removeTimeoutListener(LongValueListener longValueListener);

    public static HomepageSettings getInstance() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 12398564)) {
            return (HomepageSettings) PatchProxy.accessDispatch(new Object[0], null, redirect, 12398564);
        }
        // Each call made while instance is still null repeats the reflective lookup. Any failure,
        // such as a missing class or method, is only printed and null is returned, so callers must
        // handle null.
        if (instance == null) {
            try {
                // The implementation registers itself through setInstance when initialised
                Class.forName("com.meituan.android.pt.homepage.utils.SettingsConfigImpl").getDeclaredMethod("init", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static void setInstance(HomepageSettings homepageSettings) {
        instance = homepageSettings;
    }
}
