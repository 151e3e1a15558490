/*
 * Renders a TemplateProject into an MPEG-4 file, driving an H.264 MediaCodec through an input
 * surface itself while audio goes through AudioEncoder. setup creates the muxer, the video format
 * and codec and starts audio; runPipelines renders each frame onto the encoder surface and drains
 * at most one output buffer per frame; finishEncoding ends audio and then drains video to end of
 * stream. These share the muxer wrapper, bufferInfo, outputFormat and pts. process runs them in
 * that order, always releases, and deletes the output when cancelled.
 */
package com.dianping.video.template.process;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.encoder.AudioEncoder;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.dianping.video.videofilter.transcoder.engine.InputSurface;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;
import com.dianping.video.videofilter.transcoder.utils.CodecUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class TemplateComposite {
    public static final String TAG = "TemplateComposite";

    public String outputPath;
    public MediaMuxer muxer;
    public TemplateProject template;

    public FilterRenderer2 renderer;

    public long pts;
    public long durationUs;
    public int width;
    public int height;

    public VideoProcessor videoSource;
    public AudioMixProcessor audioSource;

    public TemplateComposite(String outputPath, TemplateProject template) {
        this.pts = 0;
        this.outputPath = outputPath;
        this.template = template;
        this.width = template.getWidth();
        this.height = template.getHeight();
        this.videoSource = new VideoProcessor.Builder()
                .setSize(width, height)
                .setDurationLimit(template.getDuration() + template.getFrameRate())
                .setVideoSegments(template.getVideoSegments())
                .setEffectSegments(template.getEffectSegments())
                .setStickers(template.getStickerSegments())
                .setPhotoSegments(template.getVideoOverlaySegments())
                .setExtraSegments(template.getTextureEffectSegments())
                .build();

        this.audioSource = new AudioMixProcessor(template.getAudioSegments(), template.getAudioOverlaySegments());
        // The audio encoder is built from the first audio segment, so the template needs at least
        // one, and that segment must be a VideoTrackSegment for the cast to pass.
        this.audioEncoder = new AudioEncoder(((VideoTrackSegment) template.getAudioSegments().get(0)).getName3());
        // The value from getFrameRate() is read as milliseconds and becomes the start offset; e.g.
        // 500 with a 10000 ms duration gives pts 500000 µs and durationUs 10500000 µs.
        this.pts = template.getFrameRate() * 1000L;
        this.durationUs = this.pts + template.getDuration() * 1000L;
    }

    public final void deleteOutputFile() {
        File file = new File(outputPath);
        file.delete();
    }

    public MediaFormat videoFormat;
    public MediaCodec videoCodec;
    public InputSurface inputSurface;
    public ByteBuffer[] outputBuffers;
    /**
     * Reused for every dequeue; drainEncoder and signalEndOfStream both read its flags.
     */
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Set from the first real output buffer and never changed; while it is null the video track
     * format has not yet been given to the muxer wrapper.
     */
    public MediaFormat outputFormat;

    public Bitmap watermark;
    public String stickerText;
    public AudioEncoder audioEncoder;

    /**
     * The first call builds the renderer; a watermark sticker is added only when both the bitmap
     * and a non-empty text were set.
     */
    public final void renderFrame(int textureId) {
        if (renderer == null) {
            renderer = new FilterRenderer2(width, height, true);
            if (watermark != null && !TextUtils.isEmpty(this.stickerText)) {
                StickerInfo mTestInfo = FileCheck.createWatermarkSticker(watermark, this.stickerText, width, height);
                renderer.setStickerConfig(mTestInfo);
            }
        }

        renderer.drawFrame(textureId);
    }

    /**
     * volatile so a cancel() from another thread is seen by runPipelines and finishEncoding.
     */
    volatile public boolean cancelled;
    /**
     * Each call handles at most one dequeue result, so only one output buffer is written per call.
     * Returns that dequeue result.
     */
    public final int drainEncoder(long timeoutUs) {
        int outputBufferIndex = videoCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        switch (outputBufferIndex) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                VideoLogger.info(TAG, "drainEncoder try again");
                break;

            // The format-changed event is ignored; the track format is taken from the first buffer
            // in the default branch instead.
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                break;

            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // Refreshes the cached array so later buffer indices map into the codec's current
                // buffers.
                outputBuffers = videoCodec.getOutputBuffers();
                VideoLogger.info(TAG, "drainEncoder change");
                break;

            default:
                if (outputFormat == null) {
                    outputFormat = videoCodec.getOutputFormat(outputBufferIndex);
                    muxerWrapper.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, outputFormat);
                }

                // An end-of-stream buffer is rewritten to size 0, offset 0 and time 0 before it
                // goes to the muxer.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    bufferInfo.set(0, 0, 0L, bufferInfo.flags);
                }

                // Codec config data is released without being written; the muxer gets it through
                // the output format set above.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    videoCodec.releaseOutputBuffer(outputBufferIndex, false);
                    VideoLogger.info(TAG, "drainEncoder BUFFER_FLAG_CODEC_CONFIG : " + pts);
                    break;
                }
                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                muxerWrapper.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, buffer, bufferInfo);
                videoCodec.releaseOutputBuffer(outputBufferIndex, false);
        }
        return outputBufferIndex;
    }

    /**
     * Audio is finished before video; when cancelled, both are skipped.
     */
    public final void finishEncoding() {
        if (cancelled) return;
        audioEncoder.finishEncoding();
        signalEndOfStream();
    }

    /**
     * Tells the surface-fed codec that input is over, then blocks (a timeout of -1 waits
     * indefinitely) until a real buffer carrying the end-of-stream flag is dequeued; negative
     * status codes such as try-again keep the loop going.
     */
    public final void signalEndOfStream() {
        videoCodec.signalEndOfInputStream();

        // These presets do not end the loop: flags are tested only when a buffer index came back,
        // and each such dequeue overwrites bufferInfo.
        bufferInfo.size = 0;
        bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        int drainIndex;
        do {
            drainIndex = drainEncoder(-1);
        } while (drainIndex < 0 || (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
    }

    public final void encodeFrame(int textureId) {
        renderFrame(textureId);
        // pts is in microseconds, so the factor 1000 gives nanoseconds for the surface timestamp.
        inputSurface.setPresentationTime(pts * 1000L);
        inputSurface.swapBuffers();
        // Waits up to 10 ms for one output buffer; output not ready yet is taken by later calls or
        // by signalEndOfStream.
        drainEncoder(10000);
    }

    public MediaMuxerWrapper muxerWrapper;

    /**
     * The format must exist before the codec is configured, and the codec's input surface is made
     * current before any frame is rendered.
     */
    public final void setup() {
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxerWrapper = new MediaMuxerWrapper(muxer, new MediaMuxerWrapper.Callback2() {
                @Override
                public void onMuxerReady() {

                }
            });
            muxerWrapper.enableTracks(true, true);
            configureFormat();
            configureCodec();

            audioEncoder.start2(muxerWrapper);
        } catch (IOException e) {
            e.printStackTrace();
            throw new TemplateProcessException(-20020, e);
        }
    }

    public final void configureCodec() {
        // name stays empty if creation fails, so no candidate is skipped below; the null codec
        // then fails configure and falls through to the loop.
        String name = "";
        try {
            videoCodec = MediaCodec.createEncoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            name = videoCodec.getName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE.
            videoCodec.configure(videoFormat, null, null, 1);
        } catch (Exception unused) {
            // 默认编码器配置失败时，依次尝试其他可用编码器
            Exception failure = unused;
            // Tries every other encoder for the MIME type, releasing the previous codec each time,
            // and stops at the first that configures; if none does, or the list is empty, the last
            // failure becomes -20013.
            for (String codecName2 : CodecUtil.getCodecNames(videoFormat.getString(MediaFormat.KEY_MIME), true)) {
                if (!codecName2.equals(name)) {
                    MediaCodec mediaCodec = videoCodec;
                    if (mediaCodec != null) {
                        mediaCodec.release();
                    }
                    try {
                        videoCodec = MediaCodec.createByCodecName(codecName2);
                        videoCodec.configure(videoFormat, null, null, 1);
                        failure = null;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        failure = e;
                    }
                }
            }
            if (failure != null) {
                throw new TemplateProcessException(-20013, failure);
            }
        }
        // The input surface has to be created after configure and before start; making it current
        // lets the renderer draw into the encoder.
        inputSurface = new InputSurface(videoCodec.createInputSurface());
        inputSurface.makeCurrent();
        videoCodec.start();
        outputBuffers = videoCodec.getOutputBuffers();
    }

    public final void configureFormat() {
        videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Bitrate is 0.15 bits per pixel at 30 fps, e.g. 720×1280 gives 921600 × 30 × 0.15 =
        // 4147200 bps.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * height * 30 * 0.15));
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // A key frame every second; 30 fps matches the fixed step used in advancePts.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    }

    public MonitorResult process() {
        // Stays null until setup, runPipelines and finishEncoding all return.
        MonitorResult result = null;

        try {
            setup();
            runPipelines();
            finishEncoding();
            result = MonitorResult.SUCCESS;
        } catch (TemplateProcessException e) {
            UnifyCodeLog.e("TCPProcessError" + e.getErrorCode(), e.toString());
            return e.toMonitorException();
        } finally {
            try {
                release();
            } catch (Exception e2) {
                e2.printStackTrace();
                UnifyCodeLog.e("TCPReleaseError", "error message = " + e2.getMessage());
            }
        }

        if (cancelled) {
            deleteOutputFile();
            return new MonitorResult(-20003, "合成取消");
        }
        return result;
    }

    /**
     * A stop failure with IllegalStateException is swallowed so the codec, muxer, audio encoder,
     * surface and renderer are still released.
     */
    public final void release() {
        audioSource.release();
        videoSource.release();
        try {
            muxer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        videoCodec.release();
        muxer.release();
        audioEncoder.release();
        inputSurface.release();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public final void runPipelines() {
        // 跳过前面的帧
        audioSource.seekTo(pts);
        // Inclusive bound, so a frame at exactly durationUs is encoded too.
        while (pts <= durationUs) {
            CodeLogDelegate.getInstance().logVerbose(TemplateComposite.class, "runPipelines", "currentPts = " + pts + " : audioPts = " + audioEncoder.getLastPresentationTimeUs());
            if (cancelled) return;

            videoSource.seekTo(pts);
            encodeFrame(videoSource.renderFrame());

            // One audio mix per video frame while audio is still behind durationUs.
            if (audioEncoder.getLastPresentationTimeUs() < durationUs) {
                audioEncoder.encodeAudioData(audioSource.mixNext());
            }

            advancePts();
            // Scaled to at most 0.99 inside the loop; 1.0 is reported only after the audio tail.
            if (progressListener != null) progressListener.onProgress((double) pts / durationUs * 0.99);
        }
        // Audio 流可能比其他轨长
        while (audioEncoder.getLastPresentationTimeUs() <= durationUs) {

            CodeLogDelegate.getInstance().logVerbose(TemplateComposite.class, "runPipelines", "run audio : audioPts = " + audioEncoder.getLastPresentationTimeUs());
            AudioFrame frame = audioSource.mixNext();
            audioEncoder.encodeAudioData(frame);
        }
        if (progressListener != null) progressListener.onProgress(1.D);
    }

    public interface ProgressListener {
        void onProgress(double rate);
    }

    public ProgressListener progressListener;

    /**
     * Read only when the renderer is first built, so it has to be called before process to take
     * effect.
     */
    public void setWatermark(Bitmap watermark, String stickerText) {
        this.watermark = watermark;
        this.stickerText = stickerText;
    }

    public final void advancePts() {
        // Steps at the fixed 30 fps that configureFormat also declares.
        pts = TimeUtils.nextFramePts(pts , 30);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }
}
