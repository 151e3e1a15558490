/*
 * Composes a template into one MPEG-4 file by rendering video frames and mixing audio in step on a
 * shared timeline. The constructor builds a VideoProcessor and an AudioMixProcessor from the
 * template segments and picks the audio and video encoders. process() then needs setupMuxer,
 * runPipelines and finish in that order, and always runs release afterwards. Both encoders write
 * into one MediaMuxerWrapper, and pts and durationUs, in microseconds, drive both loops. The
 * cancelled flag set by cancel() stops the loop and skips finish, and process then deletes the
 * output and returns -20003.
 */
package com.dianping.video.template.process;

import android.media.MediaMuxer;
import android.os.Build;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.EditInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.encoder.AudioEncoder;
import com.dianping.video.template.encoder.MediaEncoder;
import com.dianping.video.template.encoder.SyncVideoEncoder;
import com.dianping.video.template.encoder.TrackEncoder;
import com.dianping.video.template.encoder.VideoAsyncEncoder;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.TemplateStubs;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.io.IOException;

/**
 * 同时使用 Video、Audio 处理流程的处理器
 */
public class GenericCompositeProcessor extends BaseProcessor {
    public static final String TAG = "GenericCompositeProcessor";
    public MediaMuxer muxer;
    public FilterRenderer2 renderer;

    public TrackEncoder videoEncoder;
    public VideoProcessor videoSource;

    public MediaEncoder audioEncoder;
    public AudioMixProcessor audioSource;

    // 有效渲染帧率
    public int frameInterval;

    /**
     * Current presentation time in microseconds; it starts at the template offset, not at zero,
     * and only advancePts moves it.
     */
    public long pts;
    public long durationUs;
    public int width;
    public int height;

    public EditInfo config;
    public GenericCompositeProcessor(EditInfo editInfo) {
        this.pts = 0;
        this.config = editInfo;
        this.filePath = editInfo.path;
        this.height = editInfo.templateInfo.getHeight();
        this.width = editInfo.templateInfo.getWidth();
        this.videoSource = new VideoProcessor.Builder()
                .setSize(width, height)
                .setTempDir(editInfo.videoConfig.decoderCodecName)
                .setDurationLimit(editInfo.templateInfo.getDuration() + editInfo.templateInfo.getFrameRate())
                .setReuseDecoder(editInfo.videoConfig.enableSoftDecode)
                .setVideoSegments(editInfo.templateInfo.getVideoSegments())
                .setEffectSegments(editInfo.templateInfo.getEffectSegments())
                .setStickers(editInfo.templateInfo.getStickerSegments())
                .setPhotoSegments(editInfo.templateInfo.getVideoOverlaySegments())
                .setExtraSegments(editInfo.templateInfo.getTextureEffectSegments())
                .build();

        this.audioSource = new AudioMixProcessor(editInfo.templateInfo.getAudioSegments(), editInfo.templateInfo.getAudioOverlaySegments());
        this.frameInterval=editInfo.videoConfig.frameRate;
        audioSource.setConfig(editInfo.audioConfig);
        this.audioEncoder = createAudioEncoder(editInfo.audioConfig);
        // The value from getFrameRate() is read as milliseconds and becomes the start offset; e.g.
        // 500 with a 10000 ms duration gives pts 500000 µs and durationUs 10500000 µs.
        this.pts = editInfo.templateInfo.getFrameRate() * 1000L;
        this.durationUs = this.pts + editInfo.templateInfo.getDuration() * 1000L;
        // The video encoder gets an end time aligned by TimeUtils to frameInterval rather than the
        // raw durationUs.
        long videoEndTimeUs = TimeUtils.alignEndTimeUs(this.pts, durationUs, this.frameInterval);
        this.videoEncoder = createVideoEncoder(editInfo.videoConfig, videoEndTimeUs);
    }

    @Override
    public MonitorResult process() {
        // Starts as the success result; finish fills in start time, format and output path before
        // it is returned.
        MonitorResult result = new MonitorResult(200, "操作成功");

        try {
            setupMuxer();
            runPipelines();
            finish(result);
        } catch (TemplateProcessException e) {
            UnifyCodeLog.e("GCPProcessError" + e.getErrorCode(), e.toString());
            return e.toMonitorException();
        } finally {
            try {
                release();
            } catch (Exception e2) {
                e2.printStackTrace();
                UnifyCodeLog.e("GCPReleaseError", "error message = " + e2.getMessage());
            }
        }

        // Checked after release, so the partial file is removed only once the muxer is closed; a
        // cancelled run gets here because runPipelines and finish both return early.
        if (cancelled) {
            deleteOutputFile();
            return new MonitorResult(-20003, "合成取消");
        }
        return result;
    }

    public final MediaEncoder createAudioEncoder(AudioConfigInfo config) {
        // The TemplateStubs encoder is used only when soft encoding is enabled and the stub
        // returns non-null; otherwise the AudioEncoder is built.
        if (config.enableSoftEncode) {
            MediaEncoder encoder = TemplateStubs.createEncoder(config);
            if (encoder != null) {
                return encoder;
            }
        }
        return new AudioEncoder(config);
    }

    public final TrackEncoder createVideoEncoder(VideoConfigInfo config, long endTimeUs) {
        // VideoAsyncEncoder is chosen only when the config asks for it and the device runs API 23
        // or later; every other case gets SyncVideoEncoder.
        if (config.isEncoderAsync && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return new VideoAsyncEncoder(config, endTimeUs);
        }else{
            return new SyncVideoEncoder(config, endTimeUs);
        }
    }

    public final void renderFrame(int textureId) {
        // The renderer is built on the first frame and reused after that, so the sticker config is
        // applied once.
        if (renderer == null) {
            this.renderer = new FilterRenderer2(width, height, true);
            StickerInfo stickerInfo = this.config.stickerInfo;
            if (stickerInfo != null) {
                this.renderer.setStickerConfig(stickerInfo);
            }
        }
        renderer.drawFrame(textureId);
    }

    /**
     * The steps run in this order: audio is finished, the video encoder's start time, format and
     * name are copied into the result, and only then is the muxer stopped; each step maps its
     * failure to its own code (-20038, -20037, -20029).
     */
    public final void finish(MonitorResult result) {
        if (cancelled) return;
        UnifyCodeLog.i("GCPFinish", "Composite finishing...");
        // 先停止音频
        try {
            audioEncoder.finishEncoding();
        } catch (Exception e) {
            UnifyCodeLog.e("GCPFinishError-20038", "error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20038, e);
        }

        try {
            result.setStartTime(videoEncoder.getPresentationTimeUs());
            result.setFormat(videoEncoder.getOutputFormat());
            result.setOutputPath(videoEncoder.getName2());
        } catch (Exception e) {
            UnifyCodeLog.e("GCPFinishError-20037", "error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20037, e);
        }

        try {
            muxer.stop();
            muxer.release();
            // Clearing the field keeps release() from stopping the muxer a second time.
            muxer = null;
        } catch (Exception e) {
            UnifyCodeLog.e("GCPFinishError-20029", "mediaMuxer stop is failed , error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20029, e);
        }

        UnifyCodeLog.i("GCPFinish", "Composite finished.");
    }

    /**
     * Draws the frame, then tags it with the current pts; draining output to the muxer is left to
     * the video encoder.
     */
    public final void encodeFrame(int textureId) {
        renderFrame(textureId);
        videoEncoder.setPresentationTimeUs(pts);
    }

    public final void setupMuxer() {
        try {
            muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaMuxerWrapper muxerWrapper = new MediaMuxerWrapper(muxer, new MediaMuxerWrapper.Callback2() {
                @Override
                public void onMuxerReady() {

                }
            });
            // 同时写入视频轨和音频轨
            muxerWrapper.enableTracks(true, true);
            // Both encoders share this wrapper, which was told to expect one video and one audio
            // track in the same muxer.
            videoEncoder.setOutput(muxerWrapper);
            audioEncoder.start2(muxerWrapper);
        } catch (IOException e) {
            final String msg = ExceptionUtil.getStackTraceString(e);
            UnifyCodeLog.e("GCPInitError", "error message = " + msg);
            // A full disk (-20028) is told apart from other muxer creation failures (-20020) by
            // the stack trace text.
            if (msg.contains("No space left on device")) {
                throw new TemplateProcessException(-20028, e);
            } else {
                throw new TemplateProcessException(-20020, e);
            }
        }
    }

    /**
     * Frees sources, encoders and renderer; the muxer is still set only when finish did not
     * complete, and it is released even if stop throws, with that exception reaching process's
     * catch.
     */
    public final void release() {
        audioSource.release();
        videoSource.release();
        videoEncoder.release();
        audioEncoder.release();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (muxer != null) {
            try {
                muxer.stop();
            } finally {
                muxer.release();
                muxer = null;
            }
        }
    }

    public final void runPipelines() {
        // 跳过前面的帧
        audioSource.seekTo(pts);
        while (pts < durationUs) {
            UnifyCodeLog.i("GCPPipeline", "currentPts = " + pts + " : audioPts =" + audioEncoder.getLastPresentationTimeUs());
            if (cancelled) return;

            videoSource.seekTo(pts);
            encodeFrame(videoSource.renderFrame());
            // 按 videoSource 时间线来计算
            if (audioEncoder.getLastPresentationTimeUs() < durationUs) {
                audioEncoder.encodeAudioData(audioSource.mixNext());
            }
            advancePts();
            // Progress is scaled to at most 0.99 here; e.g. pts 5250000 of durationUs 10500000
            // reports 0.495, and 1.0 comes only after the audio tail.
            if (progressListener != null) progressListener.onProgress((double) pts / durationUs * 0.99);
        }
        // Audio 流可能比 视频流长
        UnifyCodeLog.i("GCPPipeline", "run audio : audioPts = " + audioEncoder.getLastPresentationTimeUs() + ", durationUs=" + durationUs);
        // Audio is mixed on alone until its last pts reaches durationUs, since it can trail the
        // video loop.
        while (audioEncoder.getLastPresentationTimeUs() < durationUs) {
            AudioFrame frame = audioSource.mixNext();
            audioEncoder.encodeAudioData(frame);
        }
        if (progressListener != null) progressListener.onProgress(1.D);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    public final void advancePts() {
        // The next pts comes from TimeUtils using frameInterval, taken from the videoConfig frame
        // rate.
        pts = TimeUtils.nextFramePts(pts, frameInterval);
    }
}
