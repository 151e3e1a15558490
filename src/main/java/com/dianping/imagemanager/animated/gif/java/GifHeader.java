/*
 * Holds what is gathered while parsing a GIF: canvas size, frame list and count, loop count,
 * global color table, and the disposal, delay and transparency values for the frame being read.
 * The constructor starts with an empty frame list, index 0, loop count 0 and no color table, and
 * the getters expose size, frame count and current index.
 */
package com.dianping.imagemanager.animated.gif.java;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF header definition.
 */
public class GifHeader {

  public static ChangeQuickRedirect changeQuickRedirect;

  public int width;
  public int height;
  public int frameIndex;
  public int frameCount;
  public int loopCount;
  public int blockIndex;
  public List<GifFrame> frames;
  public GifFrame currentFrame;
  public int[] colorTable;
  public boolean hasLocalColorTable;
  public int disposalMethod;
  public int delayTime;
  public int transparentIndex;

  public GifHeader() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6909155)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6909155);
      return;
    }
    colorTable = null;
    frameIndex = 0;
    loopCount = 0;
    frames = new ArrayList<GifFrame>();
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public int getCurrentFrameIndex() {
    return frameIndex;
  }
}
