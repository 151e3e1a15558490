/*
 * Shared constants: config key names, key prefixes per session kind, count, batch and page limits,
 * and time intervals in seconds or milliseconds.
 */
package com.sankuai.xm.im.message.opposite;

public class OppositeConfig {

    public static final String TTL_KEY = "ttl";
    public static final String IS_OPEN_KEY = "isopen";

    /**
     * Prefixes for im, pub and group sessions share one stem, so a key's session kind is read from
     * its suffix part.
     */
    public static final String IM_CONFIG_KEY_PREFIX = "opposite_config_key_im_";
    public static final String PUB_CONFIG_KEY_PREFIX = "opposite_config_key_pub_";
    public static final String GROUP_CONFIG_KEY_PREFIX = "opposite_config_key_group_";

    public static final int MAX_COUNT = 1000;
    /**
     * Measured in seconds, unlike WEEK_MILLIS: 300 seconds is five minutes.
     */
    public static final long QUERY_INTERVAL_SECONDS = 300L;
    public static final long AUTO_READ_INTERVAL_SECONDS = 300L;
    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    public static final long WEEK_MILLIS = 604800000L;
    public static final int BATCH_SIZE = 50;
    public static final int PAGE_SIZE = 30;

    public static final int INVALID_VALUE = -888;    // INVALID

    public static final String PUB_LAST_AUTO_READ_TIME_PREFIX = "opposite_config_pub_last_auto_read_time_";
    public static final String PUB_LAST_QUERY_OPPOSITE_TIME_PREFIX = "opposite_config_pub_last_query_opposite_time_";

}
