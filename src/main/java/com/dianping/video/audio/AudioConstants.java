/*
 * Shared constants for the audio code: the sample format (44100 Hz, two channels, mono as one),
 * AAC encoder settings, progress bounds, a retry count, speed factors and file suffixes. Other
 * classes in this package read them directly.
 */
package com.dianping.video.audio;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioConstants {

    public static final boolean IS_DEBUG = false;
    public static final int INVALID_VALUE = -1;

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Patch redirect field for the PatchProxy hook; this class has no methods that consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 采样率
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNEL_COUNT = 2;
    //单声道
    public static final int MONO_CHANNELS = 1;
    // 每秒的数据量
    public static final int BYTE_RATE = 88200;


    public static final int AAC_SAMPLE_RATE = 44100;
    public static final int AAC_PROFILE = 7;
    public static final int AAC_OBJECT_TYPE = 1;
    public static final int AAC_BITRATE_LOW = 64;
    public static final int AAC_BITRATE_HIGH = 128;
    public static final int AAC_CHANNEL_CONFIG = 2;

    public static final int PROGRESS_MIN = 50;

    public static final int PROGRESS_MAX = 100;

    public static final int COMPRESSION_LEVEL = 9;
    // 失败时候重试次数
    public static final int RETRY_COUNT = 5;

    /**
     * The two speed factors sit 0.1 either side of normal speed 1.0.
     */
    public static final float SPEED_FAST = 1.1f;
    public static final float SPEED_SLOW = 0.9f;

    //---------------file suffix sections-------------------------------------

    public static final String IPG_SUFFIX = ".ipg";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String PNG_SUFFIX = ".png";
    public static final String MP3_SUFFIX = ".mp3";
    public static final String LRC_SUFFIX = ".lrc";
    /**
     * Holds the same value as MP3_SUFFIX.
     */
    public static final String MP3_SUFFIX_ALT = ".mp3";
    public static final String PCM_SUFFIX = ".pcm";
}
