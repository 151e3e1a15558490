/*
 * Plays an animated image on its own background thread: start() launches a thread that runs run(),
 * which advances the decoder, decodes each frame, hands it to the FrameCallback and sleeps out the
 * rest of that frame's delay. Every step re-checks isActive(), which needs a non-cancelled state
 * and a callback that reports itself active. cancel() can be called from another thread: it sets
 * the state, interrupts the sleep and drops the callback, so the volatile fields are shared
 * between caller and worker. When the loop ends, a decoder with a report key gets a stats report,
 * and onFinished fires only if the task was still running.
 */
package com.dianping.imagemanager.animated;

import android.graphics.Bitmap;

import com.dianping.animated.base.AnimatedImageDecoder;
import com.dianping.imagemanager.utils.ImageLog;
import com.dianping.imagemanager.utils.StatsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public class AnimatedImageDecodeTask implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String TAG = "AnimatedImageDecodeTask";

  /**
   * IDLE is set on construction, RUNNING by start(), FINISHED only after onFinished, and CANCELLED
   * by cancel(); nothing resets CANCELLED, so a cancelled task stays inactive.
   */
  public static final int STATE_CANCELLED = -1;
  public static final int STATE_IDLE = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_FINISHED = 2;

  /**
   * The worker thread, set by start() and cleared by cancel(); start() refuses to launch while it
   * is non-null.
   */
  public volatile Thread thread;
  public volatile int state;
  /**
   * Number of full passes to play; a negative value repeats until inactive, and the loop re-reads
   * it after every pass.
   */
  public volatile int loopCount;
  public FrameCallback callback;

  public AnimatedImageDecoder decoder;

  public interface FrameCallback {
    boolean isActive();

    void onStart();

    void onFrame(Bitmap bitmap);

    void onFinished();
  }

  public AnimatedImageDecodeTask(AnimatedImageDecoder decoder, int loopCount, FrameCallback callback) {
    // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the normal
    // body is skipped.
    if (PatchProxy.isSupport(new Object[]{decoder, new Integer(loopCount), callback}, this, changeQuickRedirect, 6330992)) {
      PatchProxy.accessDispatch(new Object[]{decoder, new Integer(loopCount), callback}, this, changeQuickRedirect, 6330992);
      return;
    }
    this.state = STATE_IDLE;
    this.decoder = decoder;
    this.loopCount = loopCount;
    this.callback = callback;
  }

  public void cancel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4330990)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4330990);
      return;
    }
    state = STATE_CANCELLED;
    if (thread != null) {
      thread.interrupt();
      thread = null;
    }
    callback = null;
  }

  public void start() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6143021)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6143021);
      return;
    }
    // Calling start() again after cancel() does nothing, because isActive() stays false.
    if (!isActive() || thread != null) {
      return;
    }
    state = STATE_RUNNING;
    thread = Jarvis.newThread("dpimage-animate", this);
    thread.start();
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6117305)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6117305);
      return;
    }
    boolean success = true;
    long costTotal = 0, framesTotal = 0;
    String reportKey = null;
    try {
      if (decoder instanceof ReportableImageDecoder) {
        reportKey = ((ReportableImageDecoder) decoder).getReportKey();
      }
      // The frame count is read once, before onStart and the first frame.
      int frameCount = decoder.getFrameCount();
      if (callback != null) {
        callback.onStart();
      }

      int count = 0;
      do {
        // 1, 遍历所有子图(GIF的一帧)
        for (int i=0; i < frameCount; i++) {
          if (!isActive()) {
            break;
          }
          // 2, 解码一副子图
          Bitmap bitmap;
          long begin, cost;

          // Only getNextFrame is timed, so cost is pure decode time.
          decoder.advance();
          begin = System.currentTimeMillis();
          bitmap = decoder.getNextFrame();
          cost = System.currentTimeMillis() - begin;

          // 此时有可能已经取消了动画Drawable的播放
          if (!isActive()) {
            break;
          }

          // 3, 图片显示
          FrameCallback frameCallback = callback;
          if (frameCallback != null) {
            frameCallback.onFrame(bitmap);
          }

          // 4, 等待下一图片显示
          if (!isActive()) {
            break;
          }
          int delay = decoder.getNextDelay();
          // A zero delay becomes 100 ms.
          if (0 == delay) {
            delay = 100;
          }
          // With an 80 ms delay and 30 ms of decoding it sleeps 50 ms; a 120 ms decode skips the
          // sleep.
          int sleetTime = (int) (delay - cost);
          framesTotal++;
          costTotal += cost;
          if (sleetTime > 0) {
            Thread.sleep(sleetTime);
          }
        }
        if (!isActive()) {
          break;
        }
        count++;

        if (frameCount <= 1) { // 只有1副图则不重复显示
          break;
        }

        if (!isActive()) {
          break;
        }
        // With loopCount 3 the loop ends after the third pass.
        if (loopCount > -1) {
          if (count >= loopCount) {
            break;
          }
        }
      } while (true);
    } catch (InterruptedException e) {
      // Woken from sleep by cancel(); the loop simply ends.
    } catch (Exception e) {
      // Any other failure logs and marks the run unsuccessful; OutOfMemoryError is caught below
      // for the same reason.
      ImageLog.error(TAG, e.toString());
      success = false;
    } catch (OutOfMemoryError e) {
      success = false;
    }

    if (reportKey != null) {
      // The average decode time is costTotal / framesTotal, for example 300 ms over 6 frames gives
      // 50.
      StatsReporter.reportPv3(reportKey, success ? 200 : -1, 0, 0, framesTotal == 0 ? 0 : (int) (costTotal / framesTotal), 10);
    }

    FrameCallback finishCallback = callback;
    // A cancelled task has a state other than RUNNING, so it never receives onFinished.
    if (null != finishCallback && state == STATE_RUNNING) {
      finishCallback.onFinished();
      state = STATE_FINISHED;
    }
  }

  public boolean isActive() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5913416)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5913416);
    }
    FrameCallback activeCallback = callback;
    return (state != STATE_CANCELLED && activeCallback != null && activeCallback.isActive());
  }

  public void setLoopCount(int loopCount) {
    this.loopCount = loopCount;
  }

}
