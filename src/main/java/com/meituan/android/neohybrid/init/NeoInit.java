package com.meituan.android.neohybrid.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.meituan.android.paybase.config.PayConfig;

/**
 * The container's app-wide setup: the application context and the host's provider. Until the
 * host calls init, a provider that reads what the app itself knows stands in.
 */
public final class NeoInit {
    public static volatile Context context;
    public static volatile NeoProvider provider;

    private NeoInit() {
    }

    public static synchronized void init(Context appContext, NeoProvider neoProvider) {
        context = appContext == null ? null : appContext.getApplicationContext();
        provider = neoProvider;
    }

    public static Context getContext() {
        return context;
    }

    public static NeoProvider getProvider() {
        NeoProvider current = provider;
        return current != null ? current : new AppProvider(context);
    }

    public static boolean isDebug() {
        return getProvider().isDebug();
    }

    /**
     * The host app's key: its package name ("" before init).
     */
    public static String getAppKey() {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * "test" in a debug build, "prod" otherwise.
     */
    public static String getEnvironment() {
        return isDebug() ? "test" : "prod";
    }

    public static String getLocation() {
        return getProvider().getLocation();
    }

    /** The host that the hybrid pages' relative URLs are on: the pay host. */
    public static String getBaseUrl() {
        return PayConfig.getProvider().getHost();
    }

    /**
     * Reads the app's name, version and debug flag from the package; the user, city and device
     * values are unknown here and are "".
     */
    public static class AppProvider implements NeoProvider {
        public final Context appContext;

        public AppProvider(Context appContext) {
            this.appContext = appContext;
        }

        public PackageInfo packageInfo() {
            if (appContext == null) {
                return null;
            }
            try {
                return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getAppName() {
            return appContext == null ? "" : appContext.getPackageName();
        }

        @Override
        public String getAppVersionName() {
            PackageInfo info = packageInfo();
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        @Override
        public String getChannel() {
            return "";
        }

        @Override
        public String getCityId() {
            return "";
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String getPayVersion() {
            return "";
        }

        @Override
        public String getPlatform() {
            return "android";
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getUserToken() {
            return "";
        }

        @Override
        public String getUuid() {
            return "";
        }

        @Override
        public String getLocation() {
            return "";
        }

        @Override
        public boolean isDebug() {
            return appContext != null && appContext.getApplicationInfo() != null
                    && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}
