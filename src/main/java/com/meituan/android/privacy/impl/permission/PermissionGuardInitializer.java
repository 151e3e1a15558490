/*
 * Sets up the permission guard once per process, in a fixed order. It stores the privacy item as
 * init config, initialises LaunchStore, registers a provider that returns PermissionGuardImpl,
 * loads the config, hooks the activity lifecycle, initialises PermissionGuardImpl and attaches the
 * history manager to the monitor config.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.histories.HistoryManager;
import com.meituan.android.privacy.impl.config.ConfigFactory;
import com.meituan.android.privacy.impl.config.LaunchStore;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuardProvider;
import com.meituan.android.privacy.interfaces.PermissionGuardRegistry;
import com.meituan.android.privacy.interfaces.PrivacyItem;
import com.meituan.android.privacy.interfaces.config.ConfigHolder;
import com.meituan.android.privacy.interfaces.monitor.MonitorConfig;

public class PermissionGuardInitializer {
    public static boolean initialized;

    public static void init(Application application, PrivacyItem privacyItem) {
        // A later call returns at once, so a different privacyItem passed afterwards is ignored.
        if (initialized) {
            return;
        }
        PermissionGuard.Holder.INSTANCE.setInitConfig(privacyItem);
        LaunchStore.getInstance(application).init();
        // The provider returns the singleton each time it is asked, rather than an object built at
        // registration.
        PermissionGuardRegistry.initialize(application, new PermissionGuardProvider() {
            @NonNull
            @Override
            public IPermissionGuard getPermissionGuard() {
                return PermissionGuardImpl.getInstance();
            }
        });
        ConfigHolder.config = ConfigFactory.getConfig();
        ActivityLifecycleManager.getInstance().register(application);
        PermissionGuardImpl.getInstance().init(application);
        MonitorConfig.history = HistoryManager.getInstance(PermissionGuard.Holder.INSTANCE.getContext(application));
        // The flag is set only after every step has run, so an exception partway leaves it false
        // and a later call starts over from the beginning.
        initialized = true;
    }
}
