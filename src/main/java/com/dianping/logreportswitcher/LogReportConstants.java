/*
 * Holds string names for report types, string keys for stored configuration values, and two time
 * spans in milliseconds. REPORT_TYPES gathers all fourteen type names into a read-only list, so
 * adding to it at runtime throws, and a new type constant must also be listed there to appear in
 * it.
 */
package com.dianping.logreportswitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LogReportConstants {

    public static final String BASE = "base";

    public static final String CRASH = "crash";
    public static final String CODELOG = "codelog";
    public static final String MOBILE_API = "mobileapi";
    public static final String APP_SPEED = "appspeed";
    public static final String METRIC = "metric";
    public static final String ANR = "anr";
    public static final String JNI = "jni";
    public static final String PUSH = "push";
    public static final String LOGAN = "logan";
    public static final String DPID = "dpid";
    public static final String LUBAN = "luban";

    public static final String SHARK_USE_LUBAN = "sharkuseluban";

    public static final String STREAM_MONITOR = "stream_monitor";

    public static final String SWITCHER_CONFIG_KEY = "switcher_config_key";
    public static final String HERTZ_CONFIG_KEY = "hertz_config_key";
    public static final String CFG_REQ_INTERVAL_KEY = "cfg_req_interval_key";
    public static final String APPPROPERTIES_KEY = "appproperties_key";
    public static final String SAMPLE_CONFIG_KEY = "sample_config_key";
    public static final String METRIC_SAMPLE_CONFIG_KEY = "metric_sample_config_key";
    public static final String CONFIG_MODIFIED_TIME_KEY = "config_modified_time_key";
    public static final String CONFIG_VERSION_KEY = "config_version_key";
    public static final String CONFIG_APP_VERSION = "config_app_verison";

    /**
     * Worked out in int arithmetic as 60 * 5 * 1000 = 300,000 ms, then widened to long.
     */
    public static final long FIVE_MINUTES_MILLIS = 60 * 5 * 1000;
    /**
     * The int product 24 * 60 * 60 * 1000 = 86,400,000 stays below Integer.MAX_VALUE, so it does
     * not overflow before widening; a longer span would need a long operand such as 1000L.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    // All known report types
    public static final List<String> REPORT_TYPES = Collections.unmodifiableList(new ArrayList<String>(
            Arrays.asList(BASE, CRASH, CODELOG, ANR, JNI, MOBILE_API, APP_SPEED, METRIC, PUSH, LOGAN, DPID, STREAM_MONITOR,
                    LUBAN, SHARK_USE_LUBAN)));

}
