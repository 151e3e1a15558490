/*
 * Static checks that decide whether a template project can skip re-encoding, comparing the
 * project's segments with the source files' audio tracks, speed, duration, size and rotation.
 * needsTranscode covers the audio side and needsTrackTranscode the video side. describeEffects
 * builds a label naming which video conditions apply. Media metadata is read through ConfigUtils
 * with the shared TemplateConfig context.
 */
package com.dianping.video.template.utils;

import android.media.MediaExtractor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.video.log.VideoLogger;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.model.tracksegment.AudioTrackSegment;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.videofilter.transcoder.utils.ExtractorTrackUtils;

public class TranscodeUtils {
  public static boolean isSpeedChanged(TemplateProject templateInfo) {
    // Looks only at the first audio segment and compares exactly, so a speed of 1.0001 counts as
    // changed; an empty list throws.
    return (Float.compare(templateInfo.getAudioSegments().get(0).getSpeed(), 1f) != 0);
  }

  public static boolean hasNoAudioTrack(String inputPath) {
    MediaExtractor extractor = null;
    // An empty path counts as having no audio track. A probing exception is logged and falls
    // through to false, so the file is then treated as having audio.
    if (TextUtils.isEmpty(inputPath)) {
      return true;
    }
    try {
      extractor = new MediaExtractor();
      setDataSourceFrom(extractor, inputPath);
      return ExtractorTrackUtils.findTracks(extractor).audioTrackIndex < 0;

    } catch (Exception e) {
      VideoLogger.getInstance().e(TranscodeUtils.class, ExceptionUtil.getStackTraceString(e));
    } finally {
      // The extractor is released on every path, including after the early return from the try
      // block.
      if (extractor != null) {
        extractor.release();
      }
    }

    return false;
  }

  public static boolean isDurationMismatch(String path, int expect) {
    long trackDuration = ConfigUtils.getVideoDuration(TemplateConfig.context, path);
    // Allows a difference of one unit either way: expecting 5000, a track of 5001 matches but 5002
    // mismatches.
    return Math.abs(expect - trackDuration) > 1;
  }

  public static boolean isSizeMismatch(String path, int expectContainerW, int expectContainerH) {
    int[] size = ConfigUtils.getVideoSize(TemplateConfig.context, path);
    int rotation = ConfigUtils.getRotation(TemplateConfig.context, path);
    // At 90 or 270 degrees the stored frame is sideways, so the axes are compared swapped: a
    // 1080x1920 file rotated 90 matches a 1920x1080 container.
    if (rotation == 90 || rotation == 270) {
      return size[0] != expectContainerH || size[1] != expectContainerW;
    }
    return size[0] != expectContainerW || size[1] != expectContainerH;
  }

  public static boolean needsTranscode(TemplateProject params) {
    boolean needsTranscode = true;
    // Holds only with no audio overlays, exactly one audio segment and at most one video segment.
    // The result is false only if that audio has a real track, speed 1, and a file duration within
    // one unit of layer plus duration.
    if (params.getAudioOverlaySegments().size() <= 0 && params.getAudioSegments().size() <= 1
            && params.getVideoSegments().size() <= 1 && params.getAudioSegments().size() == 1) {
      AudioTrackSegment audio = params.getAudioSegments().get(0);
      if (!hasNoAudioTrack(audio.getPath()) && !isSpeedChanged(params)
              && !isDurationMismatch(audio.getPath(), audio.getLayer() + audio.getDuration())) {
        needsTranscode = false;
      }
    }
    return needsTranscode;
  }

  public static boolean needsTrackTranscode(TemplateProject params) {
    if (params.getTextureEffectSegments().size() > 0 || params.getEffectSegments().size() > 0
            || params.getStickerSegments().size() > 0 || params.getVideoSegments().size() != 1)
      return true;

    // Reached only when there is exactly one video segment, so get(0) cannot go out of range.
    ClipTrackSegment track = params.getVideoSegments().get(0);
    VideoMaterial material = track.getMaterial();

    // Any one of these forces a track transcode: LUT tracks, per-clip stickers, size mismatch, a
    // nonzero material start, or duration mismatch.
    return (track.getTracks() != null && track.getTracks().size() > 0 ||
            track.getStickers().size() > 0 ||
            isSizeMismatch(track.getPath(), params.getWidth(), params.getHeight()) ||
            material.getStartTime() != 0 ||
            isDurationMismatch(track.getPath(), track.getDuration()));
  }

  public static void setDataSourceFrom(MediaExtractor extractor, String path) throws Exception {
    // An empty path returns without error and leaves the extractor with no data source.
    if (TextUtils.isEmpty(path)) return;

    if (URLUtil.isContentUrl(path)) {
      extractor.setDataSource(TemplateConfig.context, Uri.parse(path), null);
    } else {
      extractor.setDataSource(path);
    }
  }

  public static String describeEffects(TemplateProject params) {
    // Labels are joined with no separator in a fixed order, and the result stays empty when
    // nothing applies.
    String value = "";
    if(params.getTextureEffectSegments().size() > 0)
      value = value + "特效";
    if(params.getEffectSegments().size() > 0)
      value = value + "动态滤镜";
    if (params.getStickerSegments().size() > 0)
      value = value + "贴纸";
    if (params.getVideoSegments().size() > 0) {
      ClipTrackSegment track = params.getVideoSegments().get(0);
      VideoMaterial material = track.getMaterial();
      if (track.getTracks() != null && track.getTracks().size() > 0)
        value = value + "LUT";
      if (isSizeMismatch(track.getPath(), params.getWidth(), params.getHeight()))
        value = value + "尺寸";
      if (material.getStartTime() != 0 || isDurationMismatch(track.getPath(), track.getDuration()))
        value = value + "时长";
      // The multi-material label comes last and is checked only when at least one video segment
      // exists.
      if (params.getVideoSegments().size() > 1)
        value = value + "多素材";
    }
    return value;
  }

}
