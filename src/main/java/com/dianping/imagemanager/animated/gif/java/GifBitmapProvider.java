/*
 * Gives the GIF decoder memory by allocating a fresh bitmap or array for every request, so callers
 * never share buffers between calls.
 */
package com.dianping.imagemanager.animated.gif.java;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Supplies newly allocated {@link Bitmap}s and arrays to the GIF decoder. Nothing is pooled:
 * releasing a bitmap recycles it and releasing an array does nothing.
 */
public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
  @Override
  public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
    // When PatchProxy reports support, the call is dispatched to it and its result returned
    // instead.
    if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), config}, this, changeQuickRedirect, 9206697)) {
      return (Bitmap)PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), config}, this, changeQuickRedirect, 9206697);
    } else {
      // Bitmap.createBitmap throws IllegalArgumentException when width or height is zero or
      // negative.
      return Bitmap.createBitmap(width, height, config);
    }
  }

  @Override
  public void releaseBitmap(Bitmap bitmap) {
    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 1401868)) {
      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 1401868);
    } else {
      // After recycle the bitmap's pixels are freed, so the caller must not draw or reuse it; a
      // null bitmap throws NullPointerException.
      bitmap.recycle();
    }
  }

  @Override
  public byte[] obtainByteArray(int size) {
    // The array starts zero-filled; a negative size throws NegativeArraySizeException.
    return new byte[size];
  }

  @Override
  public int[] obtainIntArray(int size) {
    return new int[size];
  }

  @Override
  public void releaseByteArray(byte[] bytes) {
  }

  @Override
  public void releaseIntArray(int[] array) {

  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
