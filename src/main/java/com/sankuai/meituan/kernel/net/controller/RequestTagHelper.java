package com.sankuai.meituan.kernel.net.controller;

/**
 * The tag of the requests being sent now and when it was set; a tag stays valid for
 * TAG_VALID_MILLIS after it was set.
 */
public class RequestTagHelper {

    public static final long TAG_VALID_MILLIS = 6000L;

    public static volatile String currentTag;
    public static volatile long tagTime;

    public static String getCurrentTag() {
        return currentTag;
    }

    public static boolean isValidTag(String tag) {
        return tag != null && tag.equals(currentTag) && System.currentTimeMillis() - tagTime < TAG_VALID_MILLIS;
    }
}
