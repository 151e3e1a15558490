/*
 * Creates the process-wide ABTestManager, an ABTestImpl, and gives it app details through an
 * AppConfig. That AppConfig is a forwarding adapter. Each of its getters reads the static
 * appInfoProvider at call time, so a provider set after the manager exists still takes effect.
 * Every getter returns null until a provider is set. getInstance uses double-checked locking on
 * the volatile instance field.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfig;

public class ABTestManagerHolder {
    /**
     * Stays null until setAppInfoProvider receives a non-null provider; that method can never set
     * it back to null.
     */
    public static AppConfig appInfoProvider = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ABTestManager instance = null;

    public static ABTestManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, 13058850)) {
            return (ABTestManager) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, 13058850);
        }
        if (instance == null) {
            synchronized (ABTestManagerHolder.class) {
                if (instance == null) {
                    // Only the application context reaches ABTestImpl, and the anonymous AppConfig
                    // is created in a static method, so the singleton keeps no reference to a
                    // caller's Activity.
                    instance = new ABTestImpl(context.getApplicationContext(), new AppConfig() {
                        @Override
                        public String getAppName() {
                            if (ABTestManagerHolder.getAppInfoProvider() != null) {
                                return ABTestManagerHolder.getAppInfoProvider().getAppName();
                            }
                            return null;
                        }

                        @Override
                        public String getVersion() {
                            if (ABTestManagerHolder.getAppInfoProvider() != null) {
                                return ABTestManagerHolder.getAppInfoProvider().getVersion();
                            }
                            return null;
                        }

                        @Override
                        public String getUuid() {
                            if (ABTestManagerHolder.getAppInfoProvider() != null) {
                                return ABTestManagerHolder.getAppInfoProvider().getUuid();
                            }
                            return null;
                        }

                        @Override
                        public String getCityId() {
                            if (ABTestManagerHolder.getAppInfoProvider() != null) {
                                return ABTestManagerHolder.getAppInfoProvider().getCityId();
                            }
                            return null;
                        }
                    });
                }
            }
        }
        return instance;
    }

    public static void setAppInfoProvider(AppConfig provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, (Object) null, changeQuickRedirect, 1776966)) {
            PatchProxy.accessDispatch(new Object[]{provider}, (Object) null, changeQuickRedirect, 1776966);
            return;
        }
        // A null provider leaves the current one in place, but initHornConfig still runs on every
        // call, including calls with null.
        if (provider != null) {
            appInfoProvider = provider;
        }
        ABTestHornConfig.initHornConfig();
    }

    public static AppConfig getAppInfoProvider() {
        return appInfoProvider;
    }
}
