/*
 * Composes one output texture per presentation time from layered sources. Main tracks are kept
 * ordered by start time and chained, so each started track is blended into the result so far. That
 * result then passes through the transition filter for the segment list, each added SegmentRender
 * in insertion order, the started overlay tracks one by one, and finally the stickers. The
 * transition, overlay and sticker renderers are built lazily from the size and lists current at
 * first use, so their setters must run before the first resolveTextureAt that needs them.
 */
package com.dianping.video.template.render;

import com.dianping.video.render.MaterialRenderer;
import com.dianping.video.render.StickerRenderer;
import com.dianping.video.render.TemplateFilterRenderer;
import com.dianping.video.template.model.tracksegment.KeyedTrackSegment;
import com.dianping.video.template.utils.TextureImageUtils;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RenderPipeline {

  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String TAG = "c";
  public ArrayList<TemplateVideoRenderer> mainTracks;
  public ArrayList<TemplateVideoRenderer> overlayTracks;
  public ArrayList<SegmentRender> segmentRenders;
  public MaterialRenderer eglRenderer;
  public ArrayList<StickerInfo> stickers;
  public StickerRenderer stickerRenderer;
  public TextureImageUtils templateConfig;
  public int width;
  public int height;
  public TemplateFilterRenderer transitionRenderer;
  public List<KeyedTrackSegment> segments;

  public RenderPipeline(int width, int height) {
    if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, 4818255)) {
      PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, 4818255);
      return;
    }

    this.width = width;
    this.height = height;
    segmentRenders = new ArrayList<>();
    mainTracks = new ArrayList<>();
    overlayTracks = new ArrayList<>();

  }

  /**
   * Inserts before the first track whose start time is strictly later, so tracks with equal starts
   * keep their arrival order; e.g. starts [0, 5, 10] plus a new 5 give [0, 5, 5(new), 10].
   */
  public void addMainTrack(TemplateVideoRenderer track) {
    if (PatchProxy.isSupport(new Object[]{track}, this, changeQuickRedirect, 13791643)) {
      PatchProxy.accessDispatch(new Object[]{track}, this, changeQuickRedirect, 13791643);
      return;
    }
    // keep main tracks sorted by start time
    for (int i = 0; i < mainTracks.size(); i++) {
      TemplateVideoRenderer otherTrack = mainTracks.get(i);
      if (track.getTrackSegment().getStartTime() < otherTrack.getTrackSegment().getStartTime()) {
        mainTracks.add(i, track);
        return;
      }
    }
    mainTracks.add(track);
  }

  /**
   * Built on the first overlay draw with the pipeline size at that moment; later size changes do
   * not reach an existing instance.
   */
  public final void ensureEglRenderer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14735364)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14735364);
      return;
    }
    if (eglRenderer == null) {
      eglRenderer = new MaterialRenderer(width, height);
      eglRenderer.initFilter();
    }
  }

  /**
   * Captures stickers and templateConfig as they are at first use; setting them afterwards does
   * not reach an existing renderer.
   */
  public final void ensureStickerRenderer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14069421)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14069421);
      return;
    }
    if (stickerRenderer == null) {
      stickerRenderer = new StickerRenderer(stickers, width, height);
      stickerRenderer.setStickerTextureCache(templateConfig);
      stickerRenderer.initStickerFilter();
    }
  }

  /**
   * Uses the segments list current at first use.
   */
  public final void ensureTransitionRenderer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2500221)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2500221);
      return;
    }
    if (transitionRenderer == null) {
      transitionRenderer = new TemplateFilterRenderer(segments, width, height);
      transitionRenderer.buildFilters();
    }
  }

  /**
   * Each track and segment render frees its own renderers before the lists are cleared, and the
   * lazy renderers are nulled so the ensure methods recreate them on the next frame.
   */
  public void release() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5133315)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5133315);
      return;
    }
    for (TemplateVideoRenderer videoRenderer : mainTracks) {
      videoRenderer.releaseRenderers();
    }
    mainTracks.clear();

    for (TemplateVideoRenderer videoRenderer : overlayTracks) {
      videoRenderer.releaseRenderers();
    }

    for (SegmentRender segmentRender : segmentRenders) {
      segmentRender.release();
    }

    overlayTracks.clear();
    segmentRenders.clear();
    if (eglRenderer != null) {
      eglRenderer.release();
      eglRenderer = null;
    }
    if (stickerRenderer != null) {
      stickerRenderer.release();
      stickerRenderer = null;
    }
    if (transitionRenderer != null) {
      transitionRenderer.release();
      transitionRenderer = null;
    }
  }

  /**
   * Drops only the first render with a matching key and does not release it; freeing it is left to
   * the caller.
   */
  public void removeSegmentRender(String segKey) {
    if (PatchProxy.isSupport(new Object[]{segKey}, this, changeQuickRedirect, 4092194)) {
      PatchProxy.accessDispatch(new Object[]{segKey}, this, changeQuickRedirect, 4092194);
      return;
    }
    for (int i = 0; i < segmentRenders.size(); ++i) {
      SegmentRender segmentRender = segmentRenders.get(i);
      if (segmentRender.getKey().equals(segKey)) {
        segmentRenders.remove(i);
        return;
      }
    }
  }

  /**
   * The track's renderers are released before removal, whether or not the track is in either list;
   * main tracks are searched first, then overlays.
   */
  public void removeTrack(TemplateVideoRenderer track) {
    if (PatchProxy.isSupport(new Object[]{track}, this, changeQuickRedirect, 6709752)) {
      PatchProxy.accessDispatch(new Object[]{track}, this, changeQuickRedirect, 6709752);
      return;
    }
    track.releaseRenderers();
    if (mainTracks.remove(track)) {
      return;
    }

    overlayTracks.remove(track);
  }

  public int resolveTextureAt(long pts) {
    if (PatchProxy.isSupport(new Object[]{pts}, this, changeQuickRedirect, 1531032)) {
      return (int) PatchProxy.accessDispatch(new Object[]{pts}, this, changeQuickRedirect, 1531032);
    }
    if (VideoLogger.isEnabled()) {
      VideoLogger.verbose(TAG, "render pts " + pts);
    }
    // Stays -1 if no main track has started, and that value is what the later stages receive.
    int textureId = -1;
    // blend each started main track with the one before it
    for (int i = 0; i < mainTracks.size(); i++) {
      TemplateVideoRenderer videoRenderer = mainTracks.get(i);
      // Start times are scaled by 1000 before comparison, so a track starting at 2000 is skipped
      // until pts reaches 2,000,000.
      if (videoRenderer.getTrackSegment().getStartTime() * 1000 > pts) {
        continue;
      }
      TemplateVideoRenderer previousRenderer = null;
      if (i > 0) {
        previousRenderer = mainTracks.get(i - 1);
      }

      int currentTextureId = videoRenderer.drawFrame(pts, width, height);
      if (previousRenderer != null) {
        // The renderer of the track before does the blending; with three started tracks, track 0
        // blends its frame with track 1's, then track 1 blends that result with track 2's.
        textureId = previousRenderer.renderFrame(pts, textureId, currentTextureId, width, height);
      } else {
        textureId = currentTextureId;
      }
    }

    // Runs only when a non-empty segment list was set; the renderer is given pts first, then
    // applied to the current texture.
    if (segments != null && segments.size() > 0) {
      ensureTransitionRenderer();
      transitionRenderer.renderFrame(pts);
      textureId = transitionRenderer.applyFilter(textureId);
    }

    if (segmentRenders != null && segmentRenders.size() > 0) {
      for (SegmentRender segmentRender : segmentRenders) {
        textureId = segmentRender.applyFilter(textureId, width, height);
      }
    }

    // Overlays are composited in list order onto the running texture; the compositor is created
    // only once some overlay has started.
    for (TemplateVideoRenderer overlayTrack : overlayTracks) {
      if (overlayTrack.getTrackSegment().getStartTime() * 1000 > pts) {
        continue;
      }
      ensureEglRenderer();
      int overlayTextureId = overlayTrack.drawFrame(pts, width, height);
      textureId = eglRenderer.applyFilter(textureId, overlayTextureId);
    }

    // Stickers are applied after every other stage; a null list skips this step entirely.
    if (stickers != null) {
      ensureStickerRenderer();
      stickerRenderer.updateFrame(pts);
      textureId = stickerRenderer.drawStickers(textureId);
    }
    return textureId;
  }

  public void addSegmentRender(SegmentRender render) {
    if (PatchProxy.isSupport(new Object[]{render}, this, changeQuickRedirect, 15392571)) {
      PatchProxy.accessDispatch(new Object[]{render}, this, changeQuickRedirect, 15392571);
      return;
    }
    segmentRenders.add(render);
  }

  public void setSegments(List<KeyedTrackSegment> segments) {
    this.segments = segments;
  }

  public void addOverlayTrack(TemplateVideoRenderer track) {
    if (PatchProxy.isSupport(new Object[]{track}, this, changeQuickRedirect, 7944610)) {
      PatchProxy.accessDispatch(new Object[]{track}, this, changeQuickRedirect, 7944610);
      return;
    }
    overlayTracks.add(track);
  }

  public void setStickers(ArrayList<StickerInfo> stickers) {
    this.stickers = stickers;
  }

  public void setTemplateConfig(TextureImageUtils templateConfig) {
    this.templateConfig = templateConfig;
  }
}
