/*
 * Extracts frames from a local video file or content URI at evenly spaced times and caches them,
 * scaled, by index. getBitmap returns a cached frame or queues one background extraction for an
 * index and returns null. The task decodes the frame, scales it to the requested width, then posts
 * to the handler to store it, clear its pending mark and notify the listener. When a frame count
 * is given, onStart fires once that many frames are cached. start() releases the retriever and
 * shuts down the executor, after which getBitmap submits no new tasks.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.dianping.video.log.CodeLogDelegate;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/***
 * 本地视频帧提供器
 */
public class LocalVideoFrameProvider extends FrameProvider {
  /**
   * Tasks run one at a time, in submission order.
   */
  private ExecutorService executor =
      Jarvis.newSingleThreadExecutor("LocalVideoFrameProvider");
  /**
   * Left at 0, the onStart callback never fires, because the completion check requires a positive
   * count.
   */
  private int frameCount = 0;
  private String videoPath;
  private int frameInterval;
  /**
   * Used only below API 27; the scaled path passes OPTION_CLOSEST_SYNC directly.
   */
  private int seekOption = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
  private int height;
  private int width;
  private int startTime;
  private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

  /***
   * @param videoPath 视频地址，可以是 content uri
   * @param frameInterval 帧间隔
   */
  public LocalVideoFrameProvider(Context context, String videoPath, int frameInterval,int height,int width,int startTime) {
    this.videoPath = videoPath;
    this.frameInterval = frameInterval;
    this.height=height;
    this.width=width;
    this.startTime=startTime;

    try {
      // Content URIs need the Context-based setDataSource; any other string is treated as a file
      // path.
      if (URLUtil.isContentUrl(videoPath)) {
        Uri uri = Uri.parse(videoPath);
        retriever.setDataSource(context, uri);
      } else
        retriever.setDataSource(videoPath);
    } catch (Exception e) {
      // A failed setDataSource is only logged, so construction still succeeds.
      CodeLogDelegate.getInstance().logInfo(LocalVideoFrameProvider.class,ExceptionUtil.getStackTrace(e));
    }
  }

  /***
   * @param videoPath 视频地址，可以是 content uri
   * @param frameInterval 帧间隔
   * @param frameCount 帧数量
   */
  public LocalVideoFrameProvider(Context context, String videoPath, int frameInterval,int height,int width,int startTime,
                                 int frameCount) {
      this(context,videoPath,frameInterval,height,width,startTime);
    // Set after delegating, because the other constructor leaves it at 0.
    this.frameCount = frameCount;
  }

  @Override
  public void start() {
    if (retriever != null) {
      try {
        retriever.release();
      } catch (java.io.IOException e) {
        CodeLogDelegate.getInstance().logInfo(LocalVideoFrameProvider.class, ExceptionUtil.getStackTrace(e));
      }
    }
    // Checked so that repeated calls do not shut down the executor again.
    if (!executor.isShutdown())
      executor.shutdown();
  }

  @Override
  public Bitmap getBitmap(int index) {
    Bitmap result = bitmaps.get(index);
    if (result != null) {
      return result;
    }
    // An index already queued is not submitted twice; the caller gets null until its frame lands.
    if (pendingIndexes.contains(index)) {
      return null;
    }
    pendingIndexes.add(index);
    // 执行提取
    if (executor != null && !executor.isShutdown()) {
      executor.submit(new FrameExtractTask(index));
    }
    return null;
  }
  private class FrameExtractTask implements Runnable {
    private int index;

    public FrameExtractTask(int index) {
      this.index = index;
    }

    @Override
    public void run() {
      // startTime and frameInterval are milliseconds, converted to microseconds: startTime 500,
      // interval 1000, index 3 gives 3500 ms, which is 3,500,000 µs.
      try {
        // 提取时刻（微秒）
        long time = (startTime+ frameInterval * (long) index) * 1000L;

        //按宽度和高度提取
        Bitmap bm;
        // On API 27 and later the retriever decodes straight at the target size; older versions
        // decode at full size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
          bm = retriever.getScaledFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
        } else {
          bm = retriever.getFrameAtTime(time, seekOption);
        }
        //等比缩放
        int bm_width = bm.getWidth(), bm_height = bm.getHeight();
        // Scales by width only, so the aspect ratio is kept: a 1280x720 frame with width 320 gives
        // ratio 0.25 and 320x180.
        float w_scaleRatio = ((float) width) / bm_width;
        Matrix matrix = new Matrix();
        matrix.postScale(w_scaleRatio, w_scaleRatio);
        final Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, bm_width, bm_height, matrix, true);

        handler.post(new Runnable() {
          @Override
          public void run() {
            // Stored before the size check below, so the new frame counts toward frameCount.
            bitmaps.put(index, scaledBitmap);
            pendingIndexes.remove(index);
            if (listener != null)
              listener.onLoaded(index, scaledBitmap);
            // frameCount 大于 0 时，帧全部加载完成后回调 onStart
            if (frameCount > 0 && bitmaps.size() == frameCount) {
              if (listener != null) {
                listener.onStart();
              }
            }
          }
        });
      } catch (Throwable throwable) {
        // Catching Throwable also covers a null frame (NPE at getWidth) and OutOfMemoryError. The
        // callback goes through the handler, as onLoaded does.
        CodeLogDelegate.getInstance().logError(LocalVideoFrameProvider.class,ExceptionUtil.getStackTrace(throwable));
        postError(index);
      }
    }
  }
}
