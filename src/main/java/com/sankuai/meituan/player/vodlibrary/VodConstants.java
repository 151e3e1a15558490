/*
 * Collects the shared string keys, integer codes and labels used across the VOD player library:
 * metric and event keys, CDN host names, engine tags, cloud provider labels, event and error
 * codes, and small source and mode values. Each key string spells out its own field name, so a
 * value stored under a key reads the same in logs as in code. Nothing here holds state or runs
 * logic; other classes only read these fields.
 */
package com.sankuai.meituan.player.vodlibrary;

public class VodConstants {

    //视频帧率
    public static final String VIDEO_FPS = "VIDEO_FPS";
    //视频码率
    public static final String VIDEO_BITRATE = "VIDEO_BITRATE";
    //音频码率
    public static final String AUDIO_BITRATE = "AUDIO_BITRATE";
    //视频GOP
    public static final String VIDEO_GOP = "VIDEO_GOP";
    //视频缓存
    public static final String VIDEO_CACHE = "VIDEO_CACHE";
    //音频缓存
    public static final String AUDIO_CACHE = "AUDIO_CACHE";
    //服务器地址
    public static final String SERVER_IP = "SERVER_IP";
    //视频分辨率宽度
    public static final String VIDEO_WIDTH = "VIDEO_WIDTH";
    //视频分辨率高度
    public static final String VIDEO_HEIGHT = "VIDEO_HEIGHT";
    //cpu 占用率
    public static final String CPU_USAGE = "CPU_USAGE";
    /**
     * Sits among the CPU and network metric keys; its text matches the field name, like every key
     * in this group.
     */
    public static final String VIDEO_DPS = "VIDEO_DPS";
    //网络质量等级
    public static final String NET_QUALITY_LEVEL = "NET_QUALITY_LEVEL";
    //网络速度
   public static final String NET_SPEED = "NET_SPEED";
    //网络抖动率
    public static final String NET_JITTER = "NET_JITTER";
    /**
     * Event-level key; unlike the metric keys above it carries the MTLIVE prefix, as do the two
     * keys that follow it.
     */
    public static final String MTLIVE_VOD_EVENT = "MTLIVE_VOD_EVENT";
    //是否需要上报
    public static final String MTLIVE_NEED_REPORT = "MTLIVE_NEED_REPORT";
    //本地时间戳
    public static final String MTLIVE_LOCAL_VOD_TIMESTAMP = "MTLIVE_LOCAL_VOD_TIMESTAMP";
    //UTC 时间
    public static final String EVT_UTC_TIME = "EVT_UTC_TIME";
    //卡顿持续时长
    public static final String EVT_BLOCK_DURATION = "EVT_BLOCK_DURATION";
    //事件时间
    public static final String EVT_TIME = "EVT_TIME";
    //事件消息
    public static final String EVT_MSG = "EVT_MSG";
    // 事件参数;
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    /**
     * Second event parameter, paired with EVT_PARAM1; the two are separate keys, so one event can
     * hold both values at once.
     */
    public static final String EVT_PARAM2 = "EVT_PARAM2";
    public static final String EVT_GET_MSG = "EVT_GET_MSG";
    //事件ID
    public static final String EVT_ID = "EVT_ID";
    /**
     * Grouped with the codec and DRM type keys below; each is its own entry in an event's data.
     */
    public static final String EVT_STREAM_TYPE = "EVT_STREAM_TYPE";
    //编码类型
    public static final String EVT_CODEC_TYPE = "EVT_CODEC_TYPE";
    public static final String EVT_DRM_TYPE = "EVT_DRM_TYPE";
    // 播放进度;
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    /**
     * A separate key from EVT_PLAY_PROGRESS, so both values can sit in the same event side by
     * side; the duration and playable-duration keys follow the same pairing.
     */
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    //视频名称
    public static final String EVT_PLAY_NAME = "EVT_PLAY_NAME";
    //视频描述信息
    public static final String EVT_PLAY_DESCRIPTION = "EVT_PLAY_DESCRIPTION";
    /**
     * Cover address key, kept next to the name and description keys.
     */
    public static final String EVT_PLAY_COVER_URL = "EVT_PLAY_COVER_URL";
    //视频URL
    public static final String EVT_PLAY_URL = "EVT_PLAY_URL";
    //已缓冲的视频时长
    public static final String EVT_PLAYABLE_DURATION = "EVT_PLAYABLE_DURATION";

    public static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";
    public static final String EVT_PLAYABLE_RATE = "EVT_PLAYABLE_RATE";

    public static final String EVT_USERID = "EVT_USERID";
    public static final String EVT_REPORT_TOKEN = "EVT_REPORT_TOKEN";

    /**
     * The field name spells IMAGESPRIT and has no space before the equals sign; the key text
     * matches that spelling exactly, so lookups must use it as written.
     */
    public static final String EVT_IMAGESPRIT_WEBVTTURL= "EVT_IMAGESPRIT_WEBVTTURL";
    public static final String EVT_IMAGESPRIT_IMAGEURL_LIST = "EVT_IMAGESPRIT_IMAGEURL_LIST";

    /**
     * Two list keys for key frames, kept apart from the image sprite keys above.
     */
    public static final String EVT_KEY_FRAME_TIME_LIST = "EVT_KEY_FRAME_TIME_LIST";
    public static final String EVT_KEY_FRAME_CONTENT_LIST = "EVT_KEY_FRAME_CONTENT_LIST";

    public static final String EVT_KEY_VIDEO_ROTATION = "EVT_KEY_VIDEO_ROTATION";

    /**
     * Error code and index keys for the result of a track selection.
     */
    public static final String EVT_KEY_SELECT_TRACK_ERROR_CODE = "EVT_KEY_SELECT_TRACK_ERROR_CODE";
    public static final String EVT_KEY_SELECT_TRACK_INDEX = "EVT_KEY_SELECT_TRACK_INDEX";

    /**
     * The COMMON_INFO keys are a separate set from the VIDEO_ metric keys at the top, even where
     * the topics overlap, so a value stored under one is not found under the other.
     */
    public static final String COMMON_INFO_BITRATE = "COMMON_INFO_BITRATE";
    public static final String COMMON_INFO_FPS = "COMMON_INFO_FPS";
    public static final String COMMON_INFO_RESOLUTION = "COMMON_INFO_RESOLUTION";
    public static final String COMMON_INFO_DECODER_TYPE = "COMMON_INFO_DECODER_TYPE";
    public static final String MTPLAYER_CDN_TYPE = "MTPLAYER_CDN_TYPE";

    //点播 CDN 域名
    public static final String CDN_HOST_TX = "vod-tx.example";
    /**
     * Each host string belongs to one provider; CDN_HOST_DEFAULT is the only one without a
     * provider part.
     */
    public static final String CDN_HOST_DEFAULT = "vod.example";
    public static final String CDN_HOST_KS = "vod-ks.example";
    public static final String CDN_HOST_KUAI = "vod-kuai.example";
    public static final String CDN_HOST_HW = "vod-hw.example";

    /**
     * Engine family tags; MT_VOD_TAG and TX_VOD_TAG end in _TAG while KS_VOD and ANDROID_VOD do
     * not, though all four hold dash-joined text.
     */
    public static final String MT_VOD_TAG = "MT-VOD";
    public static final String TX_VOD_TAG = "TX-VOD";
    public static final String KS_VOD = "KS-VOD";
    public static final String ANDROID_VOD = "ANDROID-VOD";
    /**
     * UNKNOWN_VALUE holds the same text as CloudProvider.UNKNOWN, so the two compare equal with
     * equals().
     */
    public static final String UNKNOWN_VALUE = "UNKNOWN";
    public static final String MRN = "MRN";
    public static final String LIST = "LIST";
    /**
     * Two mode values, 0 and 1; the names only restate the numbers.
     */
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;

    /**
     * Groups the cloud provider labels; SOURCE and UNKNOWN are the two labels here that name no
     * provider.
     */
    public static class CloudProvider {
        public static final String TX_CLOUD = "TX-CLOUD";
        public static final String HW_CLOUD = "HW-CLOUD";
        public static final String KS_CLOUD = "KS-CLOUD";
        public static final String KUAI_CLOUD = "KUAI-CLOUD";

        public static final String SOURCE = "SOURCE";
        public static final String UNKNOWN = "UNKNOWN";
    }

    //播放事件码
    public static final int EVENT_2003 = 2003;
    /**
     * Each event constant's value equals the number in its name, so the name adds no meaning of
     * its own; EVENT_2026 is listed out of numeric order.
     */
    public static final int EVENT_2004 = 2004;
    public static final int EVENT_2005 = 2005;
    public static final int EVENT_2006 = 2006;
    public static final int EVENT_2007 = 2007;
    public static final int EVENT_2008 = 2008;
    public static final int EVENT_2009 = 2009;
    public static final int EVENT_2010 = 2010;
    public static final int EVENT_2011 = 2011;
    public static final int EVENT_2013 = 2013;
    public static final int EVENT_2014 = 2014;

    public static final int EVENT_2026 = 2026;
    public static final int EVENT_2016 = 2016;
    public static final int EVENT_2018 = 2018;
    public static final int EVENT_2019 = 2019;
    public static final int EVENT_2103 = 2103;
    public static final int EVENT_2106 = 2106;

    /**
     * EVENT_2017 and EVENT_6001 are kept apart from the run above; both are plain int codes like
     * the rest.
     */
    public static final int EVENT_2017 = 2017;
    public static final int EVENT_6001 = 6001;

    //错误码
    public static final int ERROR_NEG_2301 = -2301;
    /**
     * Error codes are negative; all but ERROR_NEG_5 fall between -2301 and -2306, and -2302 has no
     * constant.
     */
    public static final int ERROR_NEG_2303 = -2303;
    public static final int ERROR_NEG_2304 = -2304;
    public static final int ERROR_NEG_2305 = -2305;
    public static final int ERROR_NEG_2306 = -2306;
    public static final int ERROR_NEG_5 = -5;

    /**
     * Five consecutive source values, 0 to 4, whose names spell out the number.
     */
    public static final int SOURCE_ZERO = 0;
    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;
    public static final int SOURCE_THREE = 3;
    public static final int SOURCE_FOUR = 4;
}
