package com.sankuai.battery.feature;

import java.util.HashMap;

/**
 * A battery monitor that counts some use and reports it when it goes above a threshold. The
 * exception monitor runs a feature only while it is supported: then each round reports, else it
 * is stopped.
 */
public interface BatteryFeature {

    void start();

    void stop();

    void report(HashMap<String, Object> param);

    void setReportThreshold(int threshold);

    boolean isSupported();

    default boolean isEnabled() {
        return isSupported();
    }

    default void reset() {
        stop();
    }

    default void execute(HashMap<String, Object> param) {
        report(param);
    }
}
