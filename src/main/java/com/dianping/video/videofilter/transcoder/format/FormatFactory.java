package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * H.264 encoder formats of the format strategies.
 */
public class FormatFactory {

    public static final int DEFAULT_FRAME_RATE = 30;
    /**
     * Long side of the export preset (720p).
     */
    public static final int PRESET_LONG_SIDE = 1280;

    /**
     * Scales the input down so that its long side is at most longSide, keeping the aspect ratio
     * and an even short side; smaller input keeps its size.
     */
    public static MediaFormat createLongSideFormat(int width, int height, int longSide, int frameRate) {
        int inputLongSide = Math.max(width, height);
        int inputShortSide = Math.min(width, height);
        int outWidth = width;
        int outHeight = height;
        if (inputLongSide > longSide) {
            int shortSide = longSide * inputShortSide / inputLongSide;
            if (shortSide % 2 != 0) {
                shortSide--;
            }
            if (width >= height) {
                outWidth = longSide;
                outHeight = shortSide;
            } else {
                outWidth = shortSide;
                outHeight = longSide;
            }
        }
        return createFixedSizeFormat(outWidth, outHeight, frameRate);
    }

    public static MediaFormat createPresetFormat(int width, int height) {
        return createLongSideFormat(width, height, PRESET_LONG_SIDE, DEFAULT_FRAME_RATE);
    }

    /**
     * A format of exactly width x height; a frame rate of 0 or less takes the default 30.
     */
    public static MediaFormat createFixedSizeFormat(int width, int height, int frameRate) {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, CappedVideoFormat.BITRATE);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate > 0 ? frameRate : DEFAULT_FRAME_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return mediaFormat;
    }
}
