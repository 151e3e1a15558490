package com.dianping.base.push.pushservice;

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
}
