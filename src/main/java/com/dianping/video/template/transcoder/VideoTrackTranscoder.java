/*
 * Copies the video track of the project's first segment into a shared muxer without re-encoding,
 * bounded by that segment's material start and end times. start must run before any other call: it
 * opens the extractor, builds the pass-through transcoder, selects the video track and seeks to
 * the material start. The caller then calls runPipelines repeatedly until isFinished; end of
 * stream is signalled once the written timestamp reaches durationUs. finish reports elapsed time
 * and release frees the transcoder and extractor.
 */
package com.dianping.video.template.transcoder;

import android.media.MediaExtractor;
import android.os.SystemClock;

import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.utils.TranscodeUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;
import com.dianping.video.videofilter.transcoder.engine.PassThroughTrackTranscoder;
import com.dianping.video.videofilter.transcoder.utils.ExtractorTrackUtils;

public class VideoTrackTranscoder implements Transcoder {
  public MediaExtractor extractor;
  public long startTimeMs;
  public PassThroughTrackTranscoder trackTranscoder;
  public TemplateProject templateModel;
  public long durationUs;

  public VideoTrackTranscoder(TemplateProject templateModel) {
    this.templateModel = templateModel;
  }

  @Override
  public void runPipelines() {
    // Returning early keeps a finished pipeline from being stepped again.
    if (isFinished())
      return;

    try {
      // For example, with durationUs at 5,000,000 and the written timestamp at 5,000,000, end of
      // stream is signalled and one more step still runs.
      if (getCurrentPts() >= durationUs && !isFinished()) {
        trackTranscoder.signalEndOfStream();
      }
      trackTranscoder.stepPipeline();
      UnifyCodeLog.i("VideoTrackTranscoder runPipelines", "current pts = " + getCurrentPts() + " : durationUs = " + durationUs);
    } catch (Exception e) {
      UnifyCodeLog.e("VIDEO_TRANSCODER_RUN_ERROR -20053", "runPipelines failed , error is " + ExceptionUtil.getStackTraceString(e));
      throw new TemplateProcessException(-20053, e);
    }
  }

  @Override
  public long finish() {
    trackTranscoder.signalEndOfStream();
    // Uptime milliseconds are subtracted from the value stored in start, giving the elapsed
    // processing time.
    long currentTimeMs = SystemClock.uptimeMillis();
    return currentTimeMs - startTimeMs;
  }

  @Override
  public void start(MediaMuxerWrapper muxer) {
    extractor = new MediaExtractor();
    try {
      startTimeMs = SystemClock.uptimeMillis();
      // Only segment 0 is read here; any further segments are not touched.
      TranscodeUtils.setDataSourceFrom(extractor, templateModel.getVideoSegments().get(0).getPath());
      ExtractorTrackUtils.TrackResult info = ExtractorTrackUtils.findTracks(extractor);
      trackTranscoder = new PassThroughTrackTranscoder(extractor, info.videoTrackIndex, muxer, MediaMuxerWrapper.TrackKind.VIDEO);
      extractor.selectTrack(info.videoTrackIndex);
      VideoMaterial material = templateModel.getVideoSegments().get(0).getMaterial();
      // Both material times are multiplied by 1000, and the scaled start is also the seek target.
      long startTime = material.getStartTime() * 1000;
      long endTime = material.getEndTime() * 1000;
      // With start 1000 and end 4000, this gives 1,000,000 + 4,000,000 = 5,000,000 as the bound
      // checked in runPipelines.
      durationUs = endTime + startTime;
      trackTranscoder.seekTo(startTime);
    } catch (Exception e) {
      UnifyCodeLog.e("VIDEO_TRANSCODER_INIT_ERROR -20054", "init muxer failed , error is " + ExceptionUtil.getStackTraceString(e));
      throw new TemplateProcessException(-20054, e);
    }
  }

  @Override
  public void release() {
    // The null checks let release run even when start failed before creating these objects.
    if (trackTranscoder != null) {
      trackTranscoder.release();
    }
    if (extractor != null) {
      extractor.release();
      extractor = null;
    }
  }


  @Override
  public boolean isFinished() {
    return trackTranscoder.isFinished();
  }

  @Override
  public long getCurrentPts() {
    // The timestamp of the last written sample drives both logging and the end check in
    // runPipelines.
    return trackTranscoder.getWrittenPresentationTimeUs();
  }
}
