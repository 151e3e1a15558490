package com.dianping.base.push.pushservice;

/**
 * The resources of the push service's own notifications.
 */
public class PushResources {

    public interface Config {
        int getSmallIcon();
    }

    /** By default the small icon of the push notifications. */
    public static volatile Config config = new Config() {
        @Override
        public int getSmallIcon() {
            return LoggerHolder.config.getSmallIconRes();
        }
    };
}
