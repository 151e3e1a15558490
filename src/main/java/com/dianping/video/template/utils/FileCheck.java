/*
 * Holds numeric constants for template video rendering plus static helpers that share no state and
 * can be called in any order. One helper builds a full-frame watermark sticker, one confirms that
 * every media file a template refers to exists, one computes a display scale, and two convert
 * between audio sample counts and microseconds. Each helper first asks PatchProxy whether a
 * replacement is registered and, if so, returns that result instead of running its own body.
 */
package com.dianping.video.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.TemplateTrack;
import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.tracksegment.AudioTrackSegment;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.StickerTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.util.BitmapUtil;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FileCheck {
    /**
     * Rotation codes count quarter turns: ROTATION_0, ROTATION_90, ROTATION_180 and ROTATION_270
     * are 0 to 3.
     */
    public static final int ROTATION_270 = 3;
    public static boolean enableDebug;
    public static final double PROGRESS_MAX = 0.99;
    public static final int FRAME_RATE_30 = 30;
    public static final double PROGRESS_PREPARE = 0.15;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Microseconds per second; the sample-count helpers below use the same 1000000 as a literal.
     */
    public static final long ONE_SECOND_US = 1000000L;
    public static final long TWO_SECONDS_US = 2000000L;
    public static final int DEFAULT_VIDEO_SIZE = 720;
    public static final int SIZE_ALIGNMENT = 16;
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_CHANNEL_COUNT = 2;
    public static final int AUDIO_BUFFER_SIZE = 2048;
    public static final int DEFAULT_AUDIO_BIT_RATE = 128000;
    public static final int TASK_STATE_IDLE = 0;
    public static final int TASK_STATE_PREPARING = 1;
    public static final int TASK_STATE_PREPARED = 2;
    public static final int TASK_STATE_RUNNING = 3;
    public static final int TASK_STATE_PAUSED = 4;
    public static final int TASK_STATE_STOPPED = 5;
    public static final int TASK_STATE_COMPLETED = 6;
    public static final int TASK_STATE_ERROR = 7;
    /**
     * Scale modes are 1 to 4; getFitScale compares against these values as literals, and only mode
     * 2 (SCALE_MODE_FIT) or an unknown value changes the scale.
     */
    public static final int SCALE_MODE_STRETCH = 1;
    public static final int SCALE_MODE_FIT = 2;
    public static final int SCALE_MODE_CROP = 3;
    public static final int SCALE_MODE_FULL = 4;
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    // Full-screen quad vertices for a triangle strip
    public static final float[] FULL_SCREEN_VERTICES = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Renders the text and logo to a bitmap and pastes it onto a width x height canvas. That
     * canvas becomes a sticker covering the whole frame, so the placement is baked into the pixels
     * rather than into left and top.
     */
    public static StickerInfo createWatermarkSticker(Bitmap logo, String text, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{logo, text, width, height}, null, changeQuickRedirect, 6332810)) {
            return (StickerInfo) PatchProxy.accessDispatch(new Object[]{logo, text, width, height}, null, changeQuickRedirect, 6332810);
        }
        Bitmap textBitmap = BitmapUtil.createTextBitmap(text, 22, Color.parseColor("#A0FFFFFF"), logo, 30);
        // Place the watermark 20px from the top-right corner of a full-size canvas
        Bitmap canvasBitmap = BitmapUtil.createCanvasBitmap(width, height, width - textBitmap.getWidth() - 20, 20, textBitmap);
        StickerInfo stickerInfo = new StickerInfo("waterMask");
        stickerInfo.setBitmap(canvasBitmap);
        // Scales of 1 with left and top at 0 make the sticker span the full output, which matches
        // the canvas size above; duration is set to -1 rather than to a length.
        stickerInfo.widthScale = 1.0F;
        stickerInfo.heightScale = 1.0F;
        stickerInfo.left = 0.0F;
        stickerInfo.top = 0.0F;
        stickerInfo.duration = -1L;
        return stickerInfo;
    }

    /**
     * Returns false as soon as one referenced file is missing, and true otherwise, including for a
     * project with no tracks or segments. Null tracks are skipped, and so are segments of any type
     * not listed below, including null ones, because instanceof is false for them.
     */
    public static boolean checkTemplateFiles(Context context, TemplateProject templateProject, String baseDir) {
        if (PatchProxy.isSupport(new Object[]{context, templateProject, baseDir}, null, changeQuickRedirect, 9428023)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, templateProject, baseDir}, null, changeQuickRedirect, 9428023);
        }
        for (TemplateTrack track : templateProject.getTracks()) {
            if (track == null) {
                continue;
            }
            for (int index = 0; index < track.getSegmentCount(); index++) {
                TrackClip clip = track.getSegment(index);
                // The first matching instanceof branch decides which accessor supplies the path;
                // clip segments use getName4, while the other three types use their own path.
                if (clip instanceof ClipTrackSegment) {
                    if (!VideoUtils.checkFileExists(context, ((ClipTrackSegment) clip).getName4(), baseDir)) {
                        return false;
                    }
                } else if (clip instanceof AudioTrackSegment) {
                    if (!VideoUtils.checkFileExists(context, ((AudioTrackSegment) clip).getPath(), baseDir)) {
                        return false;
                    }
                } else if (clip instanceof StickerTrackSegment) {
                    if (!VideoUtils.checkFileExists(context, ((StickerTrackSegment) clip).getPath(), baseDir)) {
                        return false;
                    }
                } else if (clip instanceof VideoTrackSegment
                        && !VideoUtils.checkFileExists(context, ((VideoTrackSegment) clip).getMaterial().path, baseDir)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns {x, y} scale factors for content of size width x height placed in a box of scaleX x
     * scaleY.
     */
    public static float[] getFitScale(int width, int height, float scaleX, float scaleY, int scaleMode) {
        if (PatchProxy.isSupport(new Object[]{width, height, scaleX, scaleY, scaleMode}, null, changeQuickRedirect, 14188139)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{width, height, scaleX, scaleY, scaleMode}, null, changeQuickRedirect, 14188139);
        }
        // Modes 1, 3 and 4 keep the requested scale as it is; any other mode, including 2, shrinks
        // one axis so the content keeps its aspect ratio.
        if (scaleMode != 1 && scaleMode != 3 && scaleMode != 4) {
            // Keep the aspect ratio of width x height inside scaleX x scaleY
            float widthF = width;
            float widthByY = widthF * scaleY;
            float heightF = height;
            float heightByX = heightF * scaleX;
            // Compares cross-products to find the limiting side. Example: 1920x1080 in a 1 x 1 box
            // gives 1920 vs 1080, so x stays 1 and y becomes 1080/1920 = 0.5625; 1080x1920 gives
            // the mirror result {0.5625, 1}. Zero width and zero height give 0 vs 0 and a NaN y.
            if (widthByY < heightByX) {
                return new float[]{widthByY / heightF, scaleY};
            }
            return new float[]{scaleX, heightByX / widthF};
        }
        return new float[]{scaleX, scaleY};
    }

    // Number of samples for a duration in microseconds
    public static int computeSampleCount(long durationUs, long sampleRate, int channelCount) {
        if (PatchProxy.isSupport(new Object[]{durationUs, sampleRate, channelCount}, null, changeQuickRedirect, 2066758)) {
            return (int) PatchProxy.accessDispatch(new Object[]{durationUs, sampleRate, channelCount}, null, changeQuickRedirect, 2066758);
        }
        // Counts interleaved samples across all channels, truncated toward zero. Example: 1000000
        // us at 44100 Hz stereo gives 88200, while 10 us gives 0.882, which truncates to 0. The
        // long result is cast to int, so counts past Integer.MAX_VALUE wrap.
        return (int) (durationUs * sampleRate * channelCount / 1000000L);
    }

    // Duration in microseconds of a number of samples
    public static long computeDuration(long sampleCount, long sampleRate, int channelCount) {
        if (PatchProxy.isSupport(new Object[]{sampleCount, sampleRate, channelCount}, null, changeQuickRedirect, 5338620)) {
            return (long) PatchProxy.accessDispatch(new Object[]{sampleCount, sampleRate, channelCount}, null, changeQuickRedirect, 5338620);
        }
        // Inverse of computeSampleCount: 88200 samples at 44100 Hz stereo gives 88200000000 /
        // 44100 / 2 = 1000000 us. A zero sampleRate or channelCount throws ArithmeticException.
        return sampleCount * 1000000L / sampleRate / channelCount;
    }
}
