/*
 * Static helpers around the Android media APIs. Two routines copy the first video track of one
 * file and the first audio track of another into a new MP4 through MediaExtractor and MediaMuxer,
 * and a set of probes reads size, rotation, duration, frame rate and track indices from a file
 * path or content URI. Width, height, rotation and duration are kept per path in a shared LRU
 * cache of VideoInfo objects that getCachedMediaInfo creates lazily, which is why callers of it
 * can put into the cache afterwards without a null check. A -1 field in a cached VideoInfo means
 * the value is not read yet, so the size, rotation and duration probes fill in what they read and
 * later calls reuse it. The remaining helpers compute 16-aligned encode sizes, check that a source
 * exists, and ask MediaCodecList whether a codec or format is supported.
 */
package com.dianping.video.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.webkit.URLUtil;

import android.support.annotation.NonNull;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.videofilter.transcoder.utils.CodecUtils;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ConfigUtils {
    public static final String TAG = "MediaUtils";
    /**
     * Stays null until getCachedMediaInfo first runs. It holds up to 20 entries and is keyed by
     * the path string exactly as passed, so a plain path and a content URI for the same file are
     * separate entries.
     */
    public static LruCache<String, VideoInfo> cache = null;

    /**
     * Maps short codec names to MIME types for getMimeType and isCodecSupported.
     */
    public static Map<String, String> codecMimeTypes = new HashMap<>();

    static {
        // This is the only entry, so getMimeType returns the empty string for any name other than
        // "h264".
        codecMimeTypes.put("h264", MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    /**
     * Copies every sample of the first video track, then every sample of the first audio track,
     * into one MP4 and keeps the input timestamps. It returns false only when opening a source or
     * creating the muxer throws. Errors from stop and release are printed and the method still
     * returns true. The muxer is created and both tracks are added before start because MediaMuxer
     * takes no new tracks once started.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean mergeAudioIntoVideo(String videoFileName, String audioFileName,
                                              String outputVideoFileName, int rotation) {
        MediaExtractor videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(videoFileName);
        } catch (IOException e) {
            e.printStackTrace();
            videoExtractor.release();
            return false;
        }
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(outputVideoFileName,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The orientation hint must be set before start. The platform accepts 0, 90, 180 or
            // 270 degrees.
            muxer.setOrientationHint(rotation);
        } catch (IOException e) {
            e.printStackTrace();
            videoExtractor.release();
            return false;
        }

        // The loop stops at the first track whose MIME starts with "video/". Its max input size
        // decides the single buffer that both copy loops share.
        int videoTrackIndex = -1;
        int maxInputSize = 0;
        int muxerVideoTrackIndex = 0;
        for (int index = 0; index < videoExtractor.getTrackCount(); ++index) {
            MediaFormat format = videoExtractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                videoTrackIndex = index;
                maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                muxerVideoTrackIndex = muxer.addTrack(format);
                videoExtractor.selectTrack(videoTrackIndex);
                break;
            }
        }

        // The audio source is opened only after the muxer exists, so this failure path has to
        // release all three objects.
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            audioExtractor.setDataSource(audioFileName);
        } catch (IOException e) {
            e.printStackTrace();
            audioExtractor.release();
            videoExtractor.release();
            muxer.release();
            return false;
        }
        int audioTrackIndex = -1;
        int muxerAudioTrackIndex = 0;
        for (int index = 0; index < audioExtractor.getTrackCount(); ++index) {
            MediaFormat format = audioExtractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                audioTrackIndex = index;
                muxerAudioTrackIndex = muxer.addTrack(format);
                break;
            }
        }

        // ByteBuffer.allocate rejects a negative capacity, so any value of zero or less is clamped
        // to 0.
        maxInputSize = maxInputSize <= 0 ? 0 : maxInputSize;
        ByteBuffer videoBuffer = ByteBuffer.allocate(maxInputSize);

        // Both addTrack calls must come before start, and writeSampleData is only valid after it.
        muxer.start();

        videoExtractor.selectTrack(videoTrackIndex);
        MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
        videoBufferInfo.presentationTimeUs = 0;
        long videoPreSampleTime = 0;
        // Each pass reads one sample, captures its time and flags, and then advances. The capture
        // has to come first because advance moves those getters on to the next sample.
        while (true) {
            int videoSampleSize = videoExtractor.readSampleData(videoBuffer, 0);
            if (videoSampleSize < 0) {
                break;
            }
            long videoSampleTime = videoExtractor.getSampleTime();
            int videoSampleFlags = videoExtractor.getSampleFlags();
            videoExtractor.advance();

            videoBufferInfo.offset = 0;
            videoBufferInfo.size = videoSampleSize;
            videoBufferInfo.flags = videoSampleFlags;
            videoBufferInfo.presentationTimeUs = videoSampleTime;

            // Keeps output times from going backwards. While the previous time is still 0, the
            // current time is taken as is. After that, a sample earlier than the previous one is
            // moved to previous + 1. For example, input 0, 33333, 30000, 66666 becomes 0, 33333,
            // 33334, 66666.
            if (videoPreSampleTime == 0) {
                videoPreSampleTime = videoBufferInfo.presentationTimeUs;
            } else {
                if (videoPreSampleTime > videoBufferInfo.presentationTimeUs) {
                    videoBufferInfo.presentationTimeUs = videoPreSampleTime + 1;
                }
                videoPreSampleTime = videoBufferInfo.presentationTimeUs;
            }
            muxer.writeSampleData(muxerVideoTrackIndex, videoBuffer, videoBufferInfo);

        }
        videoExtractor.unselectTrack(videoTrackIndex);

        // The audio loop writes through the same buffer whose capacity came from the video track's
        // max input size, so each audio sample has to fit in that capacity.
        audioExtractor.selectTrack(audioTrackIndex);
        MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
        audioBufferInfo.presentationTimeUs = 0;
        long audioPreSampleTime = 0;

        while (true) {
            int audioSampleSize = audioExtractor.readSampleData(videoBuffer, 0);
            if (audioSampleSize < 0) {
                break;
            }
            audioExtractor.getSampleTrackIndex();
            long audioSampleTime = audioExtractor.getSampleTime();
            int audioSampleFlags = audioExtractor.getSampleFlags();
            audioExtractor.advance();

            audioBufferInfo.offset = 0;
            audioBufferInfo.size = audioSampleSize;
            audioBufferInfo.flags = audioSampleFlags;
            audioBufferInfo.presentationTimeUs = audioSampleTime;

            // Same clamping as the video loop. An audio sample that goes backwards is written one
            // microsecond after the previous sample.
            if (audioPreSampleTime == 0) {
                audioPreSampleTime = audioBufferInfo.presentationTimeUs;
            } else {
                if (audioPreSampleTime > audioBufferInfo.presentationTimeUs) {
                    audioBufferInfo.presentationTimeUs = audioPreSampleTime + 1;
                }
                audioPreSampleTime = audioBufferInfo.presentationTimeUs;
            }

            muxer.writeSampleData(muxerAudioTrackIndex, videoBuffer, audioBufferInfo);
        }

        audioExtractor.unselectTrack(audioTrackIndex);
        // stop is caught on its own so that the releases below still run if it throws.
        try {
            muxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            muxer.release();
            videoExtractor.release();
            audioExtractor.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Copies the first video and first audio track into an MP4 but does not keep input timestamps.
     * Both tracks get synthetic times: a running sum of one fixed step, measured from the gap
     * between two video samples. With a step of 33333, video samples are written at 33333, 66666,
     * … and audio samples are spaced at the same 33333 intervals whatever their own length. Only
     * IOException is caught, and every path that returns gives true, including the one after a
     * caught IOException.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean mergeAudioIntoVideoAligned(String videoFileName, String audioFileName,
                                                     String outputVideoFileName, int rotation) {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaMuxer mediaMuxer = null;
        try {
            videoExtractor.setDataSource(videoFileName);
            int videoTrackIndex = -1;
            int videoTrackCount = videoExtractor.getTrackCount();
            MediaFormat videoMediaFormat = null;
            // Picks the first track whose MIME starts with "video/" and keeps its format for the
            // muxer.
            for (int index = 0; index < videoTrackCount; index++) {
                videoMediaFormat = videoExtractor.getTrackFormat(index);
                String mime = videoMediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = index;
                    break;
                }
            }

            audioExtractor.setDataSource(audioFileName);
            int audioTrackIndex = -1;
            int audioTrackCount = audioExtractor.getTrackCount();
            MediaFormat audioMediaFormat = null;
            // Picks the first track whose MIME starts with "audio/" in the separate audio source.
            for (int index = 0; index < audioTrackCount; index++) {
                audioMediaFormat = audioExtractor.getTrackFormat(index);
                String mime = audioMediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioTrackIndex = index;
                    break;
                }
            }

            videoExtractor.selectTrack(videoTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);

            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            // The muxer is created only after both sources opened. If setDataSource throws,
            // mediaMuxer is still null and the finally block skips its release.
            mediaMuxer = new MediaMuxer(outputVideoFileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mediaMuxer.setOrientationHint(rotation);
            int videoOutputTrack = mediaMuxer.addTrack(videoMediaFormat);
            int audioOutputTrack = mediaMuxer.addTrack(audioMediaFormat);

            mediaMuxer.start();

            // A fixed buffer of 500 * 1024 = 512000 bytes serves both tracks and does not depend
            // on KEY_MAX_INPUT_SIZE. Each sample must fit in it.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
            // This read puts the extractor on the first sample so that getSampleFlags describes
            // it. The test below is plain equality, so a first sample that carries other flag bits
            // besides the key-frame bit is not skipped.
            videoExtractor.readSampleData(byteBuffer, 0);
            //如果第一个是关键帧则skip
            if (videoExtractor.getSampleFlags() == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                videoExtractor.advance();
            }
            videoExtractor.readSampleData(byteBuffer, 0);
            // The step is the gap between two consecutive samples. For example, times 0 and 33333
            // give 33333. Math.abs keeps the step positive when the second time is the earlier
            // one, so 66666 then 33333 also gives 33333.
            long firstVideoPTS = videoExtractor.getSampleTime();
            videoExtractor.advance();
            long secondVideoPTS = videoExtractor.getSampleTime();
            long presentationTimeUs = Math.abs(secondVideoPTS - firstVideoPTS);

            videoExtractor.unselectTrack(videoTrackIndex);
            videoExtractor.selectTrack(videoTrackIndex);

            while (true) {
                int readVideoSampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                if (readVideoSampleSize < 0) {
                    break;
                }

                videoBufferInfo.size = readVideoSampleSize;
                // A new BufferInfo starts at presentationTimeUs 0, so the first sample is written
                // at one step and each later one a step further on.
                videoBufferInfo.presentationTimeUs += presentationTimeUs;
                videoBufferInfo.offset = 0;
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(videoOutputTrack, byteBuffer, videoBufferInfo);
                videoExtractor.advance();

            }

            /* and audio ******************************************/

            while (true) {
                // Audio reuses the same buffer and the same step, with its own counter that also
                // starts at zero.
                int readAudioSampleSize = audioExtractor.readSampleData(byteBuffer, 0);
                if (readAudioSampleSize < 0) {
                    break;
                }

                audioBufferInfo.size = readAudioSampleSize;
                audioBufferInfo.presentationTimeUs += presentationTimeUs;
                audioBufferInfo.offset = 0;
                int audioSampleFlags = audioExtractor.getSampleFlags();
                audioBufferInfo.flags = audioSampleFlags;
                mediaMuxer.writeSampleData(audioOutputTrack, byteBuffer, audioBufferInfo);
                audioExtractor.advance();
            }

            mediaMuxer.stop();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block releases the muxer and both extractors on both the normal path and
            // the IOException path.
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
            videoExtractor.release();
            audioExtractor.release();
        }

        return true;
    }


    /**
     * Per-path metadata held in the cache. A -1 field means it has not been read yet. Duration
     * comes from the metadata retriever's duration key, which is in milliseconds.
     */
    public static final class VideoInfo {
        public int width;
        public int height;
        public int rotation;
        public long duration;

        /**
         * The -1 sentinels let each probe tell a missing value from a value it has already read.
         */
        public VideoInfo() {
            width = -1;
            height = -1;
            rotation = -1;
            duration = -1;
        }

        /**
         * Swaps the axes for quarter turns. For example, a 1920x1080 video with rotation 90 has a
         * display width of 1080. A rotation of 0, 180 or -1 leaves the stored width.
         */
        public int getDisplayWidth() {
            return rotation == 90 || rotation == 270 ? height : width;
        }

        public int getDisplayHeight() {
            return rotation == 90 || rotation == 270 ? width : height;
        }

        /**
         * Returns a new array on each call, using the same quarter-turn swap as the two getters
         * above.
         */
        public int[] getDisplaySize() {
            return rotation == 90 || rotation == 270 ? new int[]{height, width} : new int[]{width, height};
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotationValue() {
            return rotation;
        }

        /**
         * Narrowing cast. A duration above Integer.MAX_VALUE milliseconds, about 24.8 days, wraps
         * to a wrong value.
         */
        public int getDurationAsInt() {
            return (int) duration;
        }
    }

    /**
     * Returns null on a miss. Every cached probe calls this before cache.put, because this is
     * where the cache gets created.
     */
    public static VideoInfo getCachedMediaInfo(String videoPath) {
        if (cache == null) {
            cache = new LruCache<>(20);
        }
        return cache.get(videoPath);
    }

    /**
     * Returns the empty string for names with no mapping, and isCodecSupported then compares codec
     * types against that empty string.
     */
    public static String getMimeType(String codec) {
        if (ConfigUtils.codecMimeTypes.containsKey(codec)) {
            return ConfigUtils.codecMimeTypes.get(codec);
        }
        return "";
    }

    /**
     * return video audio track index, or -1 if there is no audio track or the file cannot be read.
     */
    public static int getAudioTrackIndex(@NonNull String videoName) {
        // This uses the plain-path setDataSource, so content URIs are not handled here. The
        // extractor is released in finally even when a track index is returned early.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoName);
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
        } finally {
            extractor.release();
        }
        return -1;
    }

    /**
     * Shrinks the size so that the shorter side is at most maxSize while keeping the aspect ratio,
     * then rounds each side to the nearest multiple of 16. For example, 1920x1080 with maxSize 720
     * gives 1920*720/1080 = 1280, so the result is 1280x720. For 1000x562 with maxSize 720 no
     * scaling happens; then 1000 % 16 = 8 rounds up to 1008 and 562 % 16 = 2 rounds down to 560.
     */
    public static int[] getAlignedSize(int w, int h, int maxSize) {
        int[] wh = new int[2];
        int minSize = Math.min(w, h);
        int maxS = Math.max(w, h);
        if (minSize > maxSize) {
            int outFixedSize = maxSize;
            int outMaxSize = maxS * outFixedSize / minSize;
            // The integer division truncates first, and then an odd long side loses one pixel so
            // that it stays even.
            if (outMaxSize % 2 != 0) {
                outMaxSize--;
            }
            if (w < h) {
                w = outFixedSize;
                h = outMaxSize;
            } else {
                w = outMaxSize;
                h = outFixedSize;
            }
        }
        // 硬编需要做对齐操作，取最接近的16的倍数
        int modW = w % 16;
        int modH = h % 16;
        // A remainder of exactly 8 rounds up. Remainders below 8 round down.
        w = modW >= 8 ? w + (16 - modW) : w - modW;
        h = modH >= 8 ? h + (16 - modH) : h - modH;
        wh[0] = w;
        wh[1] = h;
        return wh;
    }

    /**
     * Returns the cached duration in milliseconds if one is there. Otherwise it reads the duration
     * key and caches it. On failure it returns 0 and leaves the cached field at -1, so the next
     * call tries again.
     */
    public static long getDuration(@NonNull Context context, @NonNull String videoPath) {
        VideoInfo mediaInfo = getCachedMediaInfo(videoPath);
        if (mediaInfo == null) {
            mediaInfo = new VideoInfo();
        }
        if (mediaInfo.duration != -1) {
            cache.put(videoPath, mediaInfo);
            return mediaInfo.duration;
        }
        MediaMetadataRetriever retriever = null;
        long duration = 0;
        try {
            retriever = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(videoPath)) {
                retriever.setDataSource(context, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives null, and Long.parseLong(null) throws
            // NumberFormatException, which the catch below turns into a result of 0.
            duration = Long.parseLong(strDuration);
            mediaInfo.duration = duration;
            cache.put(videoPath, mediaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * Returns 30 unless a video track supplies KEY_FRAME_RATE. The loop does not break, so the
     * last video track wins. If getInteger throws, the value already held is returned. Nothing is
     * cached.
     */
    public static int getFrameRate(@NonNull Context context, @NonNull String videoName) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 30;
        try {
            if (URLUtil.isContentUrl(videoName)) {
                extractor.setDataSource(context, Uri.parse(videoName), null);
            } else {
                extractor.setDataSource(videoName);
            }
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
            // The finally block still releases the extractor after this return.
            return frameRate;
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
        } finally {
            extractor.release();
        }
        return frameRate;
    }

    /**
     * Opens the path and walks its tracks, sorting each by MIME prefix. Only an IOException from
     * setDataSource is caught.
     */
    public static void logTrackIndices(@NonNull String videoName) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoName);
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    String msg = "video track index : " + i;
                }
                if (mime.startsWith("audio/")) {
                    String msg = "audio track index : " + i;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * Fills in only the fields of the cached VideoInfo that are still -1 and puts the result back.
     * Size comes from getVideoSize. Rotation and duration are both read again if either one is
     * missing.
     */
    public static VideoInfo getMediaInfo(@NonNull Context context, @NonNull String videoPath) throws
            IOException {
        VideoInfo mediaInfo = getCachedMediaInfo(videoPath);
        if (mediaInfo == null) {
            mediaInfo = new VideoInfo();
        }
        if (mediaInfo.width == -1 || mediaInfo.height == -1) {
            // On failure getVideoSize returns {0, 0}. That pair is stored here, and because it is
            // not -1, later calls keep it rather than reading the size again.
            int[] wh = getVideoSize(context, videoPath);
            mediaInfo.width = wh[0];
            mediaInfo.height = wh[1];
        }
        if (mediaInfo.rotation == -1 || mediaInfo.duration == -1) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                if (URLUtil.isContentUrl(videoPath)) {
                    retriever.setDataSource(context, Uri.parse(videoPath));
                } else {
                    retriever.setDataSource(videoPath);
                }
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // If the rotation parse throws, the duration read below is skipped and duration
                // stays -1.
                mediaInfo.rotation = Integer.parseInt(rotation);

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration is parsed as an int here, whereas getDuration parses it as a long.
                mediaInfo.duration = Integer.parseInt(duration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The cache is non-null here because getCachedMediaInfo created it. Partly filled info is
        // stored too, and its -1 fields are tried again on later calls.
        cache.put(videoPath, mediaInfo);

        return mediaInfo;
    }

    /**
     * Returns the cached rotation in degrees, or reads and caches it. On failure it returns 0 and
     * leaves the cached value at -1.
     */
    public static int getRotation(@NonNull Context context, @NonNull String videoPath) {
        MediaMetadataRetriever retriever = null;
        int rotation = 0;
        VideoInfo mediaInfo = getCachedMediaInfo(videoPath);
        if (mediaInfo == null) {
            mediaInfo = new VideoInfo();
        }
        if (mediaInfo.rotation != -1) {
            cache.put(videoPath, mediaInfo);
            return mediaInfo.rotation;
        }
        try {
            retriever = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(videoPath)) {
                retriever.setDataSource(context, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            String strRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = Integer.parseInt(strRotation);
            mediaInfo.rotation = rotation;
            cache.put(videoPath, mediaInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return rotation;
    }

    /**
     * Returns the display size of the first video track, taken from getVideoSizeFromFormat, and
     * caches it. If there is no video track or reading fails, it returns {0, 0} and caches
     * nothing. A cache hit returns a new array.
     */
    public static int[] getVideoSize(@NonNull Context context, @NonNull String videoName) {
        VideoInfo mediaInfo = getCachedMediaInfo(videoName);
        if (mediaInfo == null) {
            mediaInfo = new VideoInfo();
        }
        if (mediaInfo.width == -1 || mediaInfo.height == -1) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                if (URLUtil.isContentUrl(videoName)) {
                    extractor.setDataSource(context, Uri.parse(videoName), null);
                } else {
                    extractor.setDataSource(videoName);
                }
                for (int i = 0; i < extractor.getTrackCount(); ++i) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("video/")) {
                        int[] wh = getVideoSizeFromFormat(format);
                        mediaInfo.width = wh[0];
                        mediaInfo.height = wh[1];
                        cache.put(videoName, mediaInfo);
                        return wh;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
            } finally {
                extractor.release();
            }

            return new int[]{0, 0};
        } else {
            cache.put(videoName, mediaInfo);
            return new int[]{mediaInfo.width, mediaInfo.height};
        }
    }

    /**
     * The display size of a track format; the same as getVideoSizeFromFormat.
     */
    public static int[] getVideoSize(MediaFormat format) {
        return getVideoSizeFromFormat(format);
    }

    /**
     * Optional MediaFormat keys for display size and sample aspect ratio, read by
     * getVideoSizeFromFormat.
     */
    public static final String DISPLAY_WIDTH_KEY = "display-width";
    public static final String SAR_WIDTH_KEY = "sar-width";
    public static final String DISPLAY_HEIGHT_KEY = "display-height";
    public static final String SAR_HEIGHT_KEY = "sar-height";

    /**
     * Works out the display size in three steps. First it takes display-width and display-height
     * when both are present. Then, if both SAR keys are present and
     * PeacockHornConfig.calculateSarSize is set, it recomputes the width from the height, the SAR
     * and the coded aspect. Last, if either side is still 0 or less, it falls back to KEY_WIDTH
     * and KEY_HEIGHT.
     */
    @NonNull
    public static int[] getVideoSizeFromFormat(MediaFormat format) {
        int displayWidth = 0;
        int displayHeight = 0;

        if (format.containsKey(DISPLAY_WIDTH_KEY) && format.containsKey(DISPLAY_HEIGHT_KEY)) {
            displayWidth = format.getInteger(DISPLAY_WIDTH_KEY);
            displayHeight = format.getInteger(DISPLAY_HEIGHT_KEY);
        }

        if (format.containsKey(SAR_WIDTH_KEY) && format.containsKey(SAR_HEIGHT_KEY) && PeacockHornConfig.calculateSarSize) {
            int sarWidth = format.getInteger(SAR_WIDTH_KEY);
            int sarHeight = format.getInteger(SAR_HEIGHT_KEY);
            int videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            int videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            // With no display height, the coded height is the base for the SAR step.
            if (displayHeight <= 0) {
                displayHeight = videoHeight;
            }
            if (sarHeight > 0 && videoHeight > 0) {
                // Integer arithmetic runs left to right and truncates at each division. For coded
                // 720x576 with SAR 16:15: 576*16 = 9216, /15 = 614, *720 = 442080, /576 = 767, so
                // the result is 767x576.
                displayWidth = displayHeight * sarWidth / sarHeight * videoWidth / videoHeight;
            }
        }
        if (displayWidth <= 0 || displayHeight <= 0) {
            displayWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            displayHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        return new int[]{displayWidth, displayHeight};
    }

    /**
     * Returns KEY_DURATION in microseconds from the first video track that has the key, or -1 if
     * none does or reading fails. It does not use the cache.
     */
    public static long getDurationUs(@NonNull Context context, @NonNull String videoName) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (URLUtil.isContentUrl(videoName)) {
                extractor.setDataSource(context, Uri.parse(videoName), null);
            } else {
                extractor.setDataSource(videoName);
            }
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        return format.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
        } finally {
            extractor.release();
        }
        return -1;
    }

    /**
     * Returns the index of the first video track, or -1. Like getAudioTrackIndex, it handles plain
     * paths only and releases the extractor in finally.
     */
    public static int getVideoTrackIndex(@NonNull String videoName) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoName);
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
        } finally {
            extractor.release();
        }
        return -1;
    }

    /**
     * For content URIs, existence means that a read-only descriptor opens through the Privacy
     * content resolver for appId. Any exception from that returns false. For other strings, an
     * empty value returns false and anything else is checked with File.exists. appId is only used
     * for content URIs.
     */
    public static boolean fileExists(@NonNull String videoName, Context mContext, String appId) {
        if (URLUtil.isContentUrl(videoName)) {
            try {
                ParcelFileDescriptor fileDescriptor = Privacy.createContentResolver(mContext, appId).openFileDescriptor(
                        Uri.parse(videoName), "r");
                try {
                    fileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                CodeLogDelegate.getInstance().logInfo(ConfigUtils.class, ExceptionUtil.toStackTraceString(e));
                return false;
            }
        } else {
            if (ExceptionUtil.isEmptyString(videoName)) {
                return false;
            } else {
                File file = new File(videoName);
                return file.exists();
            }
        }
    }

    /**
     * Looks up the MIME type for the short name and reports whether any listed codec, encoder or
     * decoder, declares that type. The comparison here is case-sensitive.
     */
    public static boolean isCodecSupported(@NonNull final String codecName) {
        int numCodecs = MediaCodecList.getCodecCount();
        boolean codecSupported = false;
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            // The flag is reset for each codec, and the outer loop stops at the first codec that
            // matched.
            codecSupported = false;
            for (int j = 0; j < types.length; j++) {
                if (types[j].equals(getMimeType(codecName))) {
                    codecSupported = true;
                    break;
                }
            }
            if (codecSupported) {
                break;
            }
        }
        return codecSupported;
    }

    /**
     * Reports whether any listed codec declares the format's MIME type. The match ignores case and
     * the method returns at the first hit.
     */
    public static boolean isFormatSupported(@NonNull final MediaFormat format) {
        int numCodecs = MediaCodecList.getCodecCount();
        boolean codecSupported = false;
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(format.getString(MediaFormat.KEY_MIME))) {
                    codecSupported = true;
                    return codecSupported;
                }
            }
        }
        return codecSupported;
    }

    /**
     * Treats a source as usable when at least one video track has an available codec according to
     * CodecUtils and every audio track is AAC. A source with no audio track still passes if its
     * video does. A null path returns false, and any exception while probing returns false.
     */
    public static boolean isVideoCompatible(Context context, String videopath) {
        if (videopath == null) {
            return false;
        }
        // A path ending in ".mp4" returns true at once, without opening the file. The suffix check
        // is case-sensitive.
        if (videopath.endsWith(".mp4")) {
            return true;
        }
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            if (URLUtil.isContentUrl(videopath)) {
                extractor.setDataSource(context, Uri.parse(videopath), null);
            } else {
                extractor.setDataSource(videopath);
            }
            // audio starts at 1 and falls to 0 as soon as a non-AAC audio track turns up. video
            // starts at 0 and rises to 1 as soon as a usable video track turns up.
            int audio = 1, video = 0;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (CodecUtils.isCodecAvailable(mime, false)) {
                        String msg = "video format is " + mime;
                        video = 1;
                    }
                }
                if (mime.startsWith("audio/")) {
                    if (!mime.startsWith(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                        audio = 0;
                    }
                }
            }
            return audio != 0 && video != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
