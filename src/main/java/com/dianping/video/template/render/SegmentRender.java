/*
 * Filters the composed texture for one segment and keeps that segment's looping timeline. Duration
 * comes from the segment's clip duration, else endTime, else the source duration, and is
 * multiplied by 1000 to compare with frame pts. mapTime and isFrameDue fold each pts into that
 * duration, applyFilter builds a FilterRenderer lazily from RenderParams, and the two offset
 * setters push changes into a renderer that already exists.
 */
package com.dianping.video.template.render;

import com.dianping.video.render.FilterRenderer;
import com.dianping.video.render.RenderParams;
import com.dianping.video.template.model.tracksegment.AudioTrackSegment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SegmentRender extends BaseSegmentRender {

  public static ChangeQuickRedirect changeQuickRedirect;
  public int offsetX;
  public int offsetY;

  public FilterRenderer frameRenderer;
  public AudioTrackSegment segment;
  public RenderParams renderParams;

  /**
   * super runs first and sets the defaults; the key is the segment id, which drives equals,
   * hashCode and removeSegmentRender.
   */
  public SegmentRender(AudioTrackSegment segment) {
    super(segment);
    if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, 16125011)) {
      PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, 16125011);
      return;
    }
    this.segment = segment;
    this.key = segment.getId();
  }

  @Override
  public boolean isReversed() {
    return false;
  }

  @Override
  public long mapTime(long framePts) {
    if (PatchProxy.isSupport(new Object[]{framePts}, this, changeQuickRedirect, 10619607)) {
      return (long) PatchProxy.accessDispatch(new Object[]{framePts}, this, changeQuickRedirect, 10619607);
    }
    if (this.finished) {
      return 0L;
    }
    // E.g. a duration of 2000 gives 2,000,000, so pts 2,500,000 maps to 500,000.
    long durationUs = getDuration() * 1000;
    return (framePts % durationUs);
  }

  @Override
  public boolean isFrameDue(long framePts) {
    if (PatchProxy.isSupport(new Object[]{framePts}, this, changeQuickRedirect, 4659328)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{framePts}, this, changeQuickRedirect, 4659328);
    }
    if (framePts == this.framePtsOffset || this.finished) {
      return false;
    }
    // duration 转换成 微妙
    long durationUs = getDuration() * 1000;
    long loopPts = framePts % durationUs;
    // Integer division: at 30 fps 1000/30 is 33, giving 33,000 per frame and a half-frame
    // tolerance of 16,500.
    long frameDurationUs = 1000L / frameRate * 1000;
    // Due only if the loop pts moved more than half a frame from the offset and the offset is less
    // than 33,333 ahead of it. With offset 100,000, loop pts 120,000 is due and 110,000 is not.
    // With offset 990,000 and a wrapped loop pts of 10,000 it is not due, because the offset is
    // 980,000 ahead. The initial offset of -100,000 makes loop pts 0 due.
    boolean isNextLoopOrGreaterPts = (Math.abs(loopPts - framePtsOffset) > frameDurationUs / 2) && (framePtsOffset - loopPts) < 33333L;
    return isNextLoopOrGreaterPts;
  }

  public void release() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11339183)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11339183);
      return;
    }
    if (frameRenderer != null) {
      frameRenderer.release();
      frameRenderer = null;
    }
    // Nulling renderParams makes the next getRenderParams rebuild them from the current size and
    // offsets.
    renderParams = null;
  }

  public long getDuration() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9085475)) {
      return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9085475);
    }
    if (segment.getClipDuration() > 0) {
      return segment.getClipDuration();
    }
    if (endTime > 0) {
      return endTime;
    }
    return segment.getSourceDuration();
  }

  public RenderParams getRenderParams() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8470274)) {
      return (RenderParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8470274);
    }
    // Built once and cached; later values reach it only through the offset setters.
    if (renderParams == null) {
      renderParams = new RenderParams();
      renderParams.previewHeight = getWidth();
      renderParams.previewWidth = getHeight();
      renderParams.rotation = segment.getVideoInfo().getRotation();
      renderParams.hdrEnabled = segment.getVideoInfo().isHdrEnabled();
      renderParams.frameRate = offsetX;
      renderParams.quality = offsetY;
    }
    return renderParams;
  }

  public boolean shouldLoop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15846976)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15846976);
    }
    // True only for a looping segment that has been marked finished.
    if (!segment.isLoop()) {
      return false;
    }
    return this.finished;
  }

  public int applyFilter(int textureId, int width, int height) {
    if (PatchProxy.isSupport(new Object[]{textureId, width, height}, this, changeQuickRedirect, 3011701)) {
      return (int) PatchProxy.accessDispatch(new Object[]{textureId, width, height}, this, changeQuickRedirect, 3011701);
    }
    // Created on the first call with that call's size; later calls reuse it even if width or
    // height differ.
    if (frameRenderer == null) {
      frameRenderer = new FilterRenderer(getRenderParams(), width, height);
      frameRenderer.setupPipeline(true);
    }
    // Draws with this render's track index, which stays -1 until setTrackIndex runs.
    return frameRenderer.drawFrame(getTrackIndex(), textureId);
  }

  public void setOffsetY(int offsetY) {
    if (PatchProxy.isSupport(new Object[]{offsetY}, this, changeQuickRedirect, 8489658)) {
      PatchProxy.accessDispatch(new Object[]{offsetY}, this, changeQuickRedirect, 8489658);
      return;
    }
    this.offsetY = offsetY;
    // Without a renderer only the field changes; the new value reaches RenderParams only if they
    // are built afterwards.
    if (frameRenderer != null) {
      getRenderParams().quality = offsetY;
      frameRenderer.setSource(getRenderParams(), true);
    }
  }

  public void setOffsetX(int offsetX) {
    if (PatchProxy.isSupport(new Object[]{offsetX}, this, changeQuickRedirect, 15338718)) {
      PatchProxy.accessDispatch(new Object[]{offsetX}, this, changeQuickRedirect, 15338718);
      return;
    }
    this.offsetX = offsetX;
    if (frameRenderer != null) {
      getRenderParams().frameRate = offsetX;
      frameRenderer.setSource(getRenderParams(), true);
    }
  }

  public AudioTrackSegment getSegment() {
    return segment;
  }

}
