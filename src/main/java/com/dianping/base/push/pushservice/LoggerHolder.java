package com.dianping.base.push.pushservice;

import android.app.Service;
import android.content.Context;

/**
 * Process-wide settings of the push service: how its notifications look. The app may replace
 * config before the first push arrives.
 */
public class LoggerHolder {

    /**
     * The icons and colour of push notifications.
     */
    public interface Config {
        int getSmallIconRes();

        int getLargeIconRes();

        int getColorRes();
    }

    public static volatile Config config = new Config() {
        @Override
        public int getSmallIconRes() {
            return android.R.drawable.stat_notify_chat;
        }

        @Override
        public int getLargeIconRes() {
            return android.R.drawable.sym_def_app_icon;
        }

        @Override
        public int getColorRes() {
            return android.R.color.black;
        }
    };

    /**
     * A push channel, known by its number.
     */
    public interface PushChannel {
        int getChannel();
    }

    /**
     * A vendor push channel: registers the device with its vendor and gives the token.
     */
    public interface Registrar extends PushChannel {
        void register(Context context);

        void unregister(Context context);

        String getToken(Service service);

        boolean isSupported(Context context);

        @Override
        int getChannel();
    }

    /**
     * App settings of the push service.
     */
    public interface PushConfig {
        /** The page opened by a push that names none. */
        String getDefaultJumpUrl();
    }

    /** The channel the pushes of this device come through; none until one is set up. */
    public static volatile PushChannel pushChannel;

    /** The logger the push log lines go to; none by default. */
    public static volatile OnPushLoganListener logger;

    public static volatile PushConfig pushConfig = new PushConfig() {
        @Override
        public String getDefaultJumpUrl() {
            return "";
        }
    };

    /** Key of the app version whose push token was registered last. */
    public static final String TOKEN_VERSION_KEY = "pushTokenVersion";

    /**
     * Whether the stored vendor tokens are stale: true once after each app update, so the
     * channels register afresh.
     */
    public static boolean shouldResetToken(Context context) {
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
        try {
            PushStorage storage = PushStorage.getSingleProcessInstance(context);
            if (storage.getInteger(TOKEN_VERSION_KEY, -1) == version) {
                return false;
            }
            storage.setInteger(TOKEN_VERSION_KEY, version);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
