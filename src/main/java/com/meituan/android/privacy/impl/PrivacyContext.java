/*
 * One-time setup for the privacy layer: it stores the Application, initializes
 * PermissionGuardInitializer, then has ProxyInstaller register its proxies. After that it marks
 * itself initialized so later calls return at once.
 */
package com.meituan.android.privacy.impl;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.impl.permission.PermissionGuardInitializer;
import com.meituan.android.privacy.interfaces.PrivacyItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyContext {
    public static Application application;
    public static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(@NonNull Application application, PrivacyItem item) {
        Object[] args = {application, item};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5658861)) {
            PatchProxy.accessDispatch(args, null, redirect, 5658861);
            return;
        }
        // initialized is set only after every step completes, so if a step throws, a later call
        // runs the whole sequence again.
        if (initialized)
            return;
        // Checked before anything is stored, so a null application leaves all state untouched.
        if (application == null)
            throw new RuntimeException("application con't be null");
        PrivacyContext.application = application;
        PermissionGuardInitializer.init(application, item);
        ProxyInstaller.installProxies();
        initialized = true;
    }

    /**
     * Null until init has run.
     */
    @Nullable
    public static Application getApplication() {
        return application;
    }
}
