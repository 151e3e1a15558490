/*
 * Shared string constants; the event types Carrier assigns to throwables, hits and metrics share
 * the "carrier_" prefix, so TYPE_METRICS is "carrier_metrics".
 */
package com.meituan.qcs.carrier;

public class CarrierConstants {

    public static final String TYPE_PREFIX = "carrier_";

    public static final String PLATFORM = "Android";

    public static final String TYPE_CARRIER = "carrier";

    public static final String TYPE_THROWABLE = TYPE_PREFIX + "throwable";

    public static final String TYPE_HITS = TYPE_PREFIX + "hits";

    public static final String TYPE_METRICS = TYPE_PREFIX + "metrics";

    public static final String LOG_NAME = "qcs_log";
}
