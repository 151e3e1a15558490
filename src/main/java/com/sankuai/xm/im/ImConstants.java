/*
 * Groups the IM module's shared numeric and string codes into one outer class and its nested
 * holder classes, none of which has methods. Every value except the changeQuickRedirect fields is
 * a static final compile-time constant, which Java copies into each class that reads it, so a
 * changed value only reaches callers once they are recompiled. Groups reuse the same small
 * numbers, so two constants with equal values need not mean the same thing, and the groups use
 * different types: short, byte, int, long and String.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.config.BaseConfig;

public class ImConstants {
    public static final int MAX_TIMEOUT = 1000000;
    /**
     * Same value, 1, as ProtocolVersion.VERSION_ONE below.
     */
    public static final short PROTOCOL_VERSION = 1;
    /**
     * The state codes run 0 to 4 and then 6 and 7, and no name here takes 5. States are told apart
     * by value alone, so a new state must not reuse any of these numbers.
     */
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_INIT = 0;
    public static final int STATE_PAUSED = 7;
    public static final int STATE_RETRY = 6;
    public static final int STATE_RUNNING = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class MessageKind {
        public static final short KIND_ONE = 1;
        public static final short KIND_THREE = 3;
        public static final short KIND_TWO = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * An inner class, but its constants are still read as ImConstants.ResultStatus.STATUS_OK with
     * no ImConstants instance, because compile-time constants need none. STATUS_UNKNOWN, -1, lies
     * outside the 1 to 3 range of the other statuses.
     */
    public class ResultStatus {
        public static final int STATUS_FAILED = 3;
        public static final int STATUS_OK = 1;
        public static final int STATUS_PENDING = 2;
        public static final int STATUS_UNKNOWN = -1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * TYPE_NONE is 0, so an int field that was never set reads as TYPE_NONE.
     */
    public class ChatType {
        public static final int TYPE_GROUP = 2;
        public static final int TYPE_NONE = 0;
        public static final int TYPE_PEER = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Deprecated, so any reference to it draws a compiler warning, though the values still work.
     */
    @Deprecated
    public class LegacyFlag {
        public static final short LEGACY_OFF = 2;
        public static final short LEGACY_ON = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Only versions 1 and 3 have names; no constant here stands for 2.
     */
    public static class ProtocolVersion {
        public static final short VERSION_ONE = 1;
        public static final short VERSION_THREE = 3;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Each custom channel is its base name plus "-custom". An exact string comparison keeps
     * "im-peer" and "im-peer-custom" apart, while a startsWith test on "im-peer" would match both.
     */
    public static class ServiceChannel {
        public static final String CHANNEL_IM_GROUP = "im-group";
        public static final String CHANNEL_IM_PEER = "im-peer";
        public static final String CHANNEL_IM_PEER_CUSTOM = "im-peer-custom";
        public static final String CHANNEL_PUB_PROXY = "pub-proxy";
        public static final String CHANNEL_PUB_PROXY_CUSTOM = "pub-proxy-custom";
        public static final String CHANNEL_PUB_SERVICE = "pub-service";
        public static final String CHANNEL_PUB_SERVICE_CUSTOM = "pub-service-custom";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Deprecated like LegacyFlag. LEVEL_MAX, 100, sits far above the stepped levels 1 to 4, so it
     * is not the next step after LEVEL_FOUR.
     */
    @Deprecated
    public static class LegacyLevel {
        public static final int LEVEL_FOUR = 4;
        public static final int LEVEL_MAX = 100;
        public static final int LEVEL_ONE = 1;
        public static final int LEVEL_THREE = 3;
        public static final int LEVEL_TWO = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Byte codes 0 to 2; MODE_OFF is 0, so a byte field that was never set reads as off.
     */
    public static class Mode {
        public static final byte MODE_AUTO = 2;
        public static final byte MODE_OFF = 0;
        public static final byte MODE_ON = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The ints rise from 0 to 3 in the order low, normal, high, urgent, so a larger number means a
     * higher priority.
     */
    public static class Priority {
        public static final int PRIORITY_HIGH = 2;
        public static final int PRIORITY_LOW = 0;
        public static final int PRIORITY_NORMAL = 1;
        public static final int PRIORITY_URGENT = 3;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Direction has no 0 value, so a byte field that was never set matches neither direction.
     */
    public static class Direction {
        public static final byte DIRECTION_IN = 1;
        public static final byte DIRECTION_OUT = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Content codes 1, 2, 5 and 6; no name here takes 3 or 4.
     */
    public static class ContentType2 {
        public static final byte CONTENT_AUDIO = 5;
        public static final byte CONTENT_IMAGE = 2;
        public static final byte CONTENT_TEXT = 1;
        public static final byte CONTENT_VIDEO = 6;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class Platform2 {
        public static final byte PLATFORM_ANDROID = 1;
        public static final byte PLATFORM_IOS = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Lower-case source names; matching them with equals is case-sensitive.
     */
    public static class SourceType {
        public static final String SOURCE_CUSTOM = "custom";
        public static final String SOURCE_DEFAULT = "default";
        public static final String SOURCE_MARKET = "market";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Upper-case size names, so equals("big") does not match SIZE_BIG, while equalsIgnoreCase
     * does.
     */
    public static class ImageSize {
        public static final String SIZE_BIG = "BIG";
        public static final String SIZE_STATIC = "STATIC";
        public static final String SIZE_THUMB = "THUMB";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Flat table of named codes in mixed types. Names from different families interleave, and many
     * share a value: OPTION_1, SWITCH_1, ID_1, CATEGORY_1, LEVEL_1, STAGE_1, INDEX_1, MSG_TYPE_1,
     * EVENT_1 and COUNT_1 all equal 1. The name, not the number, tells which family a use belongs
     * to.
     */
    public static class Codes {
        public static final int MSG_TYPE_14 = 14;
        public static final int OPTION_1 = 1;
        public static final int MSG_TYPE_15 = 15;
        public static final int OPTION_2 = 2;
        public static final int MSG_TYPE_16 = 16;
        public static final short SWITCH_0 = 0;
        public static final int MSG_TYPE_17 = 17;
        public static final short SWITCH_1 = 1;
        public static final int MSG_TYPE_18 = 18;
        public static final short MARK_1 = 1;
        public static final int MSG_TYPE_19 = 19;
        public static final long ID_0 = 0;
        public static final int MSG_TYPE_20 = 20;
        public static final long ID_1 = 1;
        public static final int MSG_TYPE_21 = 21;
        /**
         * Long.MAX_VALUE, so ID_MAX + 1 overflows to Long.MIN_VALUE rather than growing.
         */
        public static final long ID_MAX = Long.MAX_VALUE;
        public static final int MSG_TYPE_100 = 100;
        public static final long LONG_FLAG_0 = 0;
        /**
         * Negative message types -1, -2 and -100 sit alongside the positive 1 to 21 and 100, so a
         * range check for "valid type" cannot simply test for values above zero.
         */
        public static final int MSG_TYPE_MINUS_1 = -1;
        public static final long LONG_FLAG_1 = 1;
        public static final int MSG_TYPE_MINUS_2 = -2;
        public static final short SHORT_MODE_0 = 0;
        public static final int MSG_TYPE_MINUS_100 = -100;
        public static final short SHORT_MODE_1 = 1;
        public static final int CATEGORY_1 = 1;
        public static final int EVENT_1000 = 1000;
        public static final int CATEGORY_2 = 2;
        public static final int EVENT_2001 = 2001;
        public static final int CATEGORY_3 = 3;
        public static final int LEVEL_0 = 0;
        public static final int CATEGORY_4 = 4;
        public static final int LEVEL_1 = 1;
        public static final int CATEGORY_5 = 5;
        public static final int LEVEL_2 = 2;
        public static final int CATEGORY_9 = 9;
        public static final int LEVEL_3 = 3;
        public static final int CATEGORY_10 = 10;
        public static final int STAGE_0 = 0;
        public static final int CATEGORY_11 = 11;
        public static final int STAGE_1 = 1;
        public static final int SUB_CATEGORY_MINUS_2 = -2;
        public static final int STAGE_2 = 2;
        public static final int SUB_CATEGORY_4 = 4;
        public static final int STAGE_3 = 3;
        public static final int SUB_CATEGORY_5 = 5;
        public static final int STAGE_4 = 4;
        public static final int SUB_CATEGORY_6 = 6;
        public static final int STAGE_5 = 5;
        /**
         * Deprecated; referencing it draws a compiler warning.
         */
        @Deprecated
        public static final int SUB_CATEGORY_7 = 7;
        public static final int INDEX_0 = 0;
        public static final int MSG_TYPE_1 = 1;
        public static final int INDEX_1 = 1;
        public static final int MSG_TYPE_2 = 2;
        public static final int INDEX_2 = 2;
        public static final int MSG_TYPE_3 = 3;
        public static final int INDEX_3 = 3;
        public static final int MSG_TYPE_4 = 4;
        public static final int INDEX_4 = 4;
        public static final int MSG_TYPE_5 = 5;
        public static final int INDEX_5 = 5;
        public static final int MSG_TYPE_6 = 6;
        public static final int INDEX_6 = 6;
        public static final int MSG_TYPE_7 = 7;
        public static final int INDEX_7 = 7;
        public static final int MSG_TYPE_8 = 8;
        public static final int INDEX_8 = 8;
        public static final int MSG_TYPE_9 = 9;
        public static final int INDEX_9 = 9;
        public static final int MSG_TYPE_10 = 10;
        public static final int INDEX_10 = 10;
        public static final int MSG_TYPE_11 = 11;
        public static final int INDEX_11 = 11;
        public static final int MSG_TYPE_12 = 12;
        public static final int INDEX_12 = 12;
        public static final int MSG_TYPE_13 = 13;
        public static final int OPTION_0 = 0;
        public static final int EVENT_0 = 0;
        public static final short SHORT_MODE_2 = 2;
        public static final int EVENT_1 = 1;
        public static final int COUNT_1 = 1;
        public static final int EVENT_3 = 3;
        public static final int EVENT_4 = 4;
        public static final int EVENT_5 = 5;
        public static final int EVENT_7 = 7;
        public static final int EVENT_9 = 9;
        public static final int EVENT_11 = 11;
        public static final int EVENT_13 = 13;
        public static final int EVENT_14 = 14;
        public static final int EVENT_15 = 15;
        public static final int EVENT_16 = 16;
        public static final int EVENT_17 = 17;
        public static final int EVENT_900 = 900;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Adds only its own redirect field, so every other member it has comes from BaseConfig.
     */
    public static class BaseConfig2 extends BaseConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
