/*
 * Describes how a check is launched as three values: a launch type, a flags int and a Provider of
 * an Integer result. Code reads the one in force through getInstance, which asks
 * LaunchConfigManager. DefaultLaunchConfig keeps these values in public fields, starting at type
 * -1, flags 0 and no provider until a caller sets one. getLaunchSource returns the config itself
 * unless an implementation overrides it.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.interfaces.Provider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface LaunchConfig {

    int getLaunchType();
    int getFlags();
    Provider<Integer> getResultProvider();

    /** The launch settings in force. */
    static LaunchConfig getInstance() {
        return LaunchConfigManager.getConfig();
    }

    /** The settings a check launched from here carries on with. */
    default LaunchConfig getLaunchSource() {
        return this;
    }

    class DefaultLaunchConfig implements LaunchConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int flags;
        public int launchType;
        public Provider<Integer> resultProvider;

        public DefaultLaunchConfig() {
            // When PatchProxy reports a redirect in changeQuickRedirect, construction is sent
            // there and the defaults below are not set, so launchType stays at its field default 0
            // instead of -1.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5604339)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5604339);
                return;
            }
            this.flags = 0;
            this.launchType = -1;
        }

        @Override
        public int getLaunchType() {
            return this.launchType;
        }

        @Override
        public int getFlags() {
            return this.flags;
        }

        @Override
        public Provider<Integer> getResultProvider() {
            return this.resultProvider;
        }
    }
}
