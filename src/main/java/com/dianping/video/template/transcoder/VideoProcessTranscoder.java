/*
 * Drives frame-by-frame rendering of a template project. A VideoProcessor pipeline composes all
 * segments at the current timestamp, a lazily created FilterRenderer2 draws the pipeline's output
 * texture, and a TrackEncoder receives the presentation time for that frame. Callers pass a muxer
 * to start, call runPipelines repeatedly until isFinished, then call finish and release. The
 * timestamp starts at the template's getFrameRate() value times 1000 and moves forward one frame
 * per call until it reaches durationTime.
 */
package com.dianping.video.template.transcoder;

import android.media.MediaFormat;
import android.os.Build;

import com.dianping.video.model.EditInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.encoder.SyncVideoEncoder;
import com.dianping.video.template.encoder.TrackEncoder;
import com.dianping.video.template.encoder.VideoAsyncEncoder;
import com.dianping.video.template.process.VideoProcessor;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.template.utils.TranscodeUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

public class VideoProcessTranscoder implements Transcoder {
  public TrackEncoder encoder;
  public boolean skipTranscode;
  public int width, height;
  public int frameRate;
  public boolean audioEnabled;

  public EditInfo params;
  public long currentPresentationTimeUs;
  public FilterRenderer2 renderer;
  public VideoProcessor pipeline;
  public long durationTime;

  /**
   * Builds the time window from the template values: with getFrameRate() 0 and getDuration() 3000,
   * currentPresentationTimeUs is 0 and durationTime is 3,000,000. The encoder is created last
   * because it needs the frame rate read just above.
   */
  public VideoProcessTranscoder(EditInfo info) {
    params = info;
    width = info.templateInfo.getHeight();
    height = info.templateInfo.getWidth();
    pipeline = new VideoProcessor.Builder()
            .setSize(height, width)
            .setTempDir(info.videoConfig.decoderCodecName)
            .setDurationLimit(info.templateInfo.getDuration() + info.templateInfo.getFrameRate())
            .setReuseDecoder(info.videoConfig.enableAsyncProcessor)
            .setVideoSegments(info.templateInfo.getVideoSegments())
            .setEffectSegments(info.templateInfo.getEffectSegments())
            .setStickers(info.templateInfo.getStickerSegments())
            .setPhotoSegments(info.templateInfo.getVideoOverlaySegments())
            .setExtraSegments(info.templateInfo.getTextureEffectSegments())
            .build();
    frameRate = info.videoConfig.frameRate;
    currentPresentationTimeUs = info.templateInfo.getFrameRate() * 1000L;
    durationTime = currentPresentationTimeUs + info.templateInfo.getDuration() * 1000L;
    skipTranscode = TranscodeUtils.needsTranscode(info.templateInfo);
    audioEnabled = info.audioConfig.enabled;
    // alignToFrame receives the start, the end and the fps, and its result is the value the
    // encoder constructor receives.
    long alignedVideoBegin = TimeUtils.alignToFrame(currentPresentationTimeUs, durationTime, frameRate);
    encoder = createEncoder(info.videoConfig, alignedVideoBegin);
  }

  @Override
  public void runPipelines() {
    // Once the timestamp reaches durationTime, further calls do nothing, so the driver loop can
    // overshoot without rendering extra frames.
    if (isFinished())
      return;
    // The order is render at the current time, then draw and set the encoder time, then advance,
    // so the log line already shows the next frame's timestamp.
    pipeline.renderFrame(currentPresentationTimeUs);

    renderAndEncodeFrame(pipeline.getOutputTexture());
    advanceTimestamp();
    UnifyCodeLog.i("VideoProcessTranscoder runPipelines", "current pts = " + getCurrentPts() + " : durationUs = " + durationTime);
  }

  /**
   * The async encoder is chosen only when the config asks for it and the device runs API 23 or
   * later; every other case falls back to the synchronous encoder.
   */
  public final TrackEncoder createEncoder(VideoConfigInfo videoConfig, long alignedDuration) {
    if (videoConfig.useAsyncEncoder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return new VideoAsyncEncoder(videoConfig, alignedDuration);
    } else{
      return new SyncVideoEncoder(videoConfig, alignedDuration);
    }
  }

  /**
   * The renderer is created on the first frame, in the same (height, width) order the pipeline was
   * sized with, and the sticker config is applied only at creation.
   */
  public final void prepareRenderer(int textureName) {
    if (renderer == null) {
      renderer = new FilterRenderer2(height, width, true);

      if (params.stickerInfo != null) {
        renderer.setStickerConfig(params.stickerInfo);
      }
    }
    renderer.drawFrame(textureName);
  }

  public final void renderAndEncodeFrame(int texture) {
    prepareRenderer(texture);
    // When skipTranscode is true or audio is off, the encoder gets this transcoder's own clock;
    // otherwise it gets the source timestamp the pipeline reports for the frame just rendered.
    long presentationTimeUs = skipTranscode || !audioEnabled ? currentPresentationTimeUs : pipeline.getSourcePresentationTimeUs();
    encoder.setPresentationTimeUs(presentationTimeUs);
  }


  @Override
  public void release() {
    // The renderer is null-checked because it exists only after at least one frame was drawn;
    // nulling it lets prepareRenderer rebuild it.
    pipeline.release();
    encoder.release();
    if (renderer != null) {
      renderer.release();
      renderer = null;
    }
  }

  @Override
  public boolean isFinished() {
    // Uses >= so a frame whose timestamp equals durationTime is never rendered.
    return currentPresentationTimeUs >= durationTime;
  }

  @Override
  public long getCurrentPts() {
    return currentPresentationTimeUs;
  }

  public final void advanceTimestamp() {
    currentPresentationTimeUs = TimeUtils.advanceByFrame(currentPresentationTimeUs, frameRate);
  }

  @Override
  public long finish() {
    // Returns the encoder's last presentation time in microseconds, not elapsed time.
    return encoder.getPresentationTimeUs();
  }

  public String getOutputPath() {
    return encoder.getOutputPath();
  }

  @Override
  public void start(MediaMuxerWrapper muxer) {
    encoder.setOutput(muxer);
  }

  public MediaFormat getOutputFormat() {
    return encoder.getOutputFormat();
  }
}
