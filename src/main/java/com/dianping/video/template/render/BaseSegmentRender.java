/*
 * Holds the per-segment state a frame loop reads: output size and rotation, track index, frame
 * rate, start and end times, a finished flag and the pts offset of the last frame taken. Identity
 * rests on the string key alone, so equals and hashCode agree and two renders with the same key
 * count as equal. Subclasses decide whether a frame is due and whether playback is reversed.
 * updateFramePts records progress against startTime, and reset returns the render to its unstarted
 * state.
 */
package com.dianping.video.template.render;

import android.media.MediaFormat;
import android.support.annotation.Nullable;

import com.dianping.video.template.model.TrackClip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class BaseSegmentRender {

  /**
   * Patch hook read by the PatchProxy guards at the top of most methods; when a guard reports
   * support, the call is dispatched there and the rest of the body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public String key;
  public int width;
  public int height;
  public int rotation;
  public boolean finished;
  public int trackIndex;
  public long framePtsOffset;
  public long startTime;
  public long endTime;
  public long frameRate;

  /**
   * The segment argument is not stored here; subclasses keep their own reference. Defaults are no
   * track (-1), 30 frames per second and a pts offset of -100000, which lies below any
   * non-negative frame pts.
   */
  public BaseSegmentRender(TrackClip segment) {
    if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, 15350188)) {
      PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, 15350188);
      return;
    }
    trackIndex = -1;
    framePtsOffset = -100_000;
    frameRate = 30;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 10468634)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 10468634);
    }
    if (obj instanceof BaseSegmentRender) {
      BaseSegmentRender otherRender = (BaseSegmentRender) obj;
      return key.equals(otherRender.key);
    }
    return false;
  }

  /**
   * Restores the constructor's pts offset and clears finished, so the next frame is judged as if
   * none had been taken.
   */
  public void reset() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10750939)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10750939);
      return;
    }
    this.framePtsOffset = -100_000;
    this.finished = false;
  }

  public void setVideoInfo(int width, int height, int rotation, int frameRate) {
    if (PatchProxy.isSupport(new Object[]{width, height, rotation, frameRate}, this, changeQuickRedirect, 15356217)) {
      PatchProxy.accessDispatch(new Object[]{width, height, rotation, frameRate}, this, changeQuickRedirect, 15356217);
      return;
    }
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.frameRate = frameRate;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void markFinished() {
    this.finished = true;
  }

  public abstract boolean isFrameDue(long framePts);

  public String getKey() {
    return key;
  }

  /**
   * Identity mapping by default; subclasses override it to fold a frame pts into their own
   * timeline.
   */
  public long mapTime(long framePts) {
    return framePts;
  }

  public int getRotation() {
    return rotation;
  }

  public int getHeight() {
    return height;
  }

  public int getTrackIndex() {
    return trackIndex;
  }

  public long getFramePtsOffset() {
    return framePtsOffset;
  }

  public int getWidth() {
    return width;
  }

  public void setEndTime(long endTime) {
    if (PatchProxy.isSupport(new Object[]{endTime}, this, changeQuickRedirect, 6686058)) {
      PatchProxy.accessDispatch(new Object[]{endTime}, this, changeQuickRedirect, 6686058);
      return;
    }
    this.endTime = endTime;
  }

  public void onFormatChanged(MediaFormat format) {
  }

  public abstract boolean isReversed();

  public void setStartTime(long startTime) {
    if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, 7892880)) {
      PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, 7892880);
      return;
    }
    this.startTime = startTime;
  }

  public void setTrackIndex(int trackIndex) {
    this.trackIndex = trackIndex;
  }

  @Override
  public int hashCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5307369)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5307369);
    }
    // Hashes the key only, which keeps it consistent with equals.
    return key.hashCode();
  }

  /**
   * Stores the pts relative to startTime, e.g. framePts 1,200,000 with startTime 200,000 gives
   * 1,000,000; subclasses compare later frames against this value.
   */
  public void updateFramePts(long framePts) {
    if (PatchProxy.isSupport(new Object[]{framePts}, this, changeQuickRedirect, 4368641)) {
      PatchProxy.accessDispatch(new Object[]{framePts}, this, changeQuickRedirect, 4368641);
      return;
    }
    this.framePtsOffset = framePts - this.startTime;
  }
}
