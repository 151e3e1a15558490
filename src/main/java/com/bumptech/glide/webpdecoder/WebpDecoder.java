/*
 * Wraps an AnimatedWebpDecoder and forwards queries to it, giving it a BitmapProvider that borrows
 * and returns frame bitmaps through Glide's BitmapPool. Callers set the data once and then start
 * decoding; the other methods only read the wrapped decoder's state.
 */
package com.bumptech.glide.webpdecoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.Glide;
import com.dianping.animated.base.BitmapProvider;
import com.dianping.animated.webp.AnimatedWebpDecoder;

public class WebpDecoder {
  public static final String TAG = "WebpDecoder";

  public AnimatedWebpDecoder decoder;
  public BitmapPool bitmapPool;
  public byte[] data;

  public WebpDecoder() {
    decoder = new AnimatedWebpDecoder(new BitmapProvider() {
      @Override
      public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // The pool is fetched on first use and then kept in the field, shared by obtain and
        // release.
        if (bitmapPool == null) {
          bitmapPool = Glide.getBitmapPool();
        }
        return bitmapPool.get(width, height, config);
      }

      @Override
      public void release(Bitmap bitmap) {
        if (bitmapPool == null) {
          bitmapPool = Glide.getBitmapPool();
        }
        // 如果bitmap无法放入 bitmapPool，需要手动recycle
        if (!bitmapPool.put(bitmap)) {
          bitmap.recycle();
        }
      }
    });
  }

  public void setData(byte[] data) {
    // Only the first array is accepted; later calls are ignored, even with different bytes.
    if (this.data == null) {
      this.data = data;
      decoder.read(data);
    }
  }

  public void start() {
    decoder.start();
  }

  public void clear() {
    decoder.clear();
  }

  public int getFrameCount() {
    return decoder.getFrameCount();
  }

  public int getFrameDelay(int frame) {
    return decoder.getFrameDelay(frame);
  }

  /**
   * The names cross over here: this returns the load result, while getLoadStatus returns the
   * wrapped decoder's getStatus value.
   */
  public int getStatus() {
    return decoder.getLoadResult();
  }

  public int getHeight() {
    return decoder.getHeight();
  }

  public int getDuration() {
    return decoder.getDuration();
  }

  public int getCurrentFrame() {
    return decoder.getCurrentFrameIndex();
  }

  /**
   * Only this accessor is synchronized; the other forwarding methods take no lock.
   */
  public synchronized Bitmap getFirstFrame() {
    return decoder.getFirstFrame();
  }

  public int getLoadStatus() {
    return decoder.getStatus();
  }

  public int getWidth() {
    return decoder.getWidth();
  }

  public void reset() {
    decoder.reset();
  }
}
