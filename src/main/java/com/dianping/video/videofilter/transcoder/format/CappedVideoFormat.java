/*
 * Builds H.264 ("video/avc") encoder formats whose frame size is capped by maxSize, or made square
 * when square is set. Both formatForRotation and createFormat swap width and height for a 90 or
 * 270 degree rotation, then call createAvcFormat. createAvcFormat sizes the frame with
 * computeOutputSize and adds a fixed bitrate, Surface input and a one-second key-frame interval.
 * square and maxSize are read on every call, so set them before asking for a format.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.dianping.video.util.ConfigUtils;

public class CappedVideoFormat extends VideoFormatBase {

    /**
     * 6 * 1024000 = 6,144,000 bits per second, used for every format this class creates.
     */
    public static final int BITRATE = 6 * 1024000;

    public static final int DEFAULT_MAX_SIZE = 1080;

    public static final int FRAME_RATE = 30;

    public boolean square;

    public int maxSize;

    public CappedVideoFormat() {
        this.maxSize = 1080;
    }

    @Override
    public MediaFormat formatForRotation(MediaFormat mediaFormat, int rotation) {
        int[] size = ConfigUtils.getVideoSize(mediaFormat);
        int width = size[0];
        int height = size[1];

        // Falls back to 30 fps when the frame rate can't be read, since getInteger throws when the
        // key is absent.
        int fps = FRAME_RATE;
        try {
            fps = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swapping sizes the output in display orientation, e.g. a 1920x1080 track rotated 90
        // becomes 1080x1920.
        if (rotation == 90 || rotation == 270) {
            int temp = height;
            height = width;
            width = temp;
        }

        return createAvcFormat(width, height, fps);
    }

    public final MediaFormat createAvcFormat(int width, int height, int fps) {
        int[] size = computeOutputSize(width, height);
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(
                "video/avc", size[0], size[1]);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return mediaFormat;
    }

    // Caps the short side at maxSize, scaling the long side to an even length
    public int[] computeOutputSize(int avcWidth, int avcHeight) {
        // With maxSize 1080, a 1922x1200 input has short side 1200 > 1080, so the long side
        // becomes 1922*1080/1200 = 1729, evened to 1728, giving 1728x1080; a 1280x720 input comes
        // back unchanged.
        int[] size = new int[2];
        int longSide = Math.max(avcWidth, avcHeight);
        int shortSide = Math.min(avcWidth, avcHeight);
        int outWidth, outHeight;
        // Square mode ignores the long side and does not round to even.
        if (square) {
            outWidth = Math.min(maxSize, shortSide);
            outHeight = outWidth;
        } else {
            if (shortSide > maxSize) {
                outWidth = maxSize;
                int longResult = longSide * maxSize / shortSide;
                if (longResult % 2 != 0) {
                    longResult--;
                }
                // For landscape or equal sides the scaled long side becomes the width; for
                // portrait it becomes the height.
                if (avcWidth >= avcHeight) {
                    outHeight = outWidth;
                    outWidth = longResult;
                } else {
                    outHeight = longResult;
                }
            } else {
                outWidth = avcWidth;
                outHeight = avcHeight;
            }
        }
        size[0] = outWidth;
        size[1] = outHeight;
        return size;
    }

    @Override
    public MediaFormat createFormat(int width, int height, int rotation) {
        if (rotation == 90 || rotation == 270) {
            int temp = height;
            height = width;
            width = temp;
        }
        // Unlike formatForRotation, the frame rate here is always the fixed 30.
        return createAvcFormat(width, height, FRAME_RATE);
    }

    public void setMaxSize(int maxSize) {
        // Zero or negative values are ignored, so the cap stays at its previous value (1080 by
        // default).
        if (maxSize <= 0) {
            return;
        }
        this.maxSize = maxSize;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }
}
