/*
 * Runs map rendering on its own thread, which owns an EGL display, one context and a set of window
 * surfaces, and drives the MapRender callbacks from them. Other threads never touch GL. They set
 * flags and fill the EglHelper sets while holding the monitor of manager, then call notifyAll. The
 * loop in guardedRun waits on the same monitor, settles those requests in a fixed order, and then
 * leaves the lock to create surfaces, call onSurfaceCreated and onSurfaceChanged, draw and swap. A
 * window moves from nextSurfaces to surfacesToCreate to surfaceMap, and is torn down through
 * surfacesToDestroy. onPause, onResume, onWindowResize, surfaceDestroyed and requestExitAndWait
 * block their caller until the loop confirms the change through paused, renderComplete, the
 * surfaceMap contents or exited.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.graphics.SurfaceTexture;
import android.opengl.GLDebugHelper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.utils.GlDeviceInfo;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.report.GlVersionReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The flags shared with callers are read and written while holding manager's monitor, which is the
 * same object the loop waits on.
 */
public class GLThread extends Thread {

  public static final String TAG_GLTHREAD = "[GLThread]";
  public static final String TAG_LIFECYCLE = "[Lifecycle]";
  public static final String TAG_OUTER = "[Outer]";
  public static final String TAG_INNER = "[Inner]";

  public static final boolean DEBUG_THREAD = false;
  public static final boolean DEBUG_LIFECYCLE = false;
  public static final boolean DEBUG_INNER_LOOP = false;
  public static final boolean DEBUG_OUTER_LOOP = false;
  public static final boolean DEBUG_EGL_HELPER = false;
  public static final boolean DEBUG_THREAD_MANAGER = false;

  /**
   * Writer that collects characters into whole lines and passes each line to LogUtil.logGlCall.
   * getGL installs it when DEBUG_LOG_GL_CALLS is set, so the GL call trace from GLDebugHelper is
   * logged one line per entry.
   */
  public static class LogWriter extends Writer {

    public StringBuilder buffer = new StringBuilder();

    @Override
    public void close() {
      flushLine();
    }

    @Override
    public void flush() {
      flushLine();
    }

    /**
     * Newlines are never buffered; each one ends the current line. For example, writing "a\nb"
     * logs "a" and keeps "b" until the next newline, flush or close.
     */
    @Override
    public void write(char[] data, int offset, int count) {
      for (int i = 0; i < count; i++) {
        char ch = data[offset + i];
        if (ch == '\n') {
          flushLine();
        } else {
          buffer.append(ch);
        }
      }
    }

    /**
     * An empty buffer logs nothing, so consecutive newlines do not produce blank log entries.
     * Deleting the contents lets the same builder be reused for the next line.
     */
    public final void flushLine() {
      if (buffer.length() > 0) {
        LogUtil.logGlCall(buffer.toString());
        buffer.delete(0, buffer.length());
      }
    }
  }

  /**
   * Set to true by GLThreadManager.threadExiting when run() ends, normally or by exception. Every
   * blocking lifecycle call checks it so that it stops waiting on a thread that is gone.
   */
  public boolean exited;
  /**
   * Pause state wanted by onPause and onResume. The loop copies it into paused and then notifies,
   * and only at that point does a waiting onPause return.
   */
  public boolean requestPaused;

  /**
   * 标示 GLThread 线程是否处于 pause 状态
   */
  public boolean paused;
  /**
   * True between a successful eglHelper.start() in the loop and stopEglContextLocked. ableToDraw
   * and the context-creation branch of the loop depend on it.
   */
  public boolean haveEglContext;

  /**
   * 当前 GLThread Surface 是否创建
   */
  public boolean surfaceCreatedPending;

  /**
   * 复用地图时是否需要首帧通知
   */
  public boolean reuseMapFirstRenderNotification;

  /**
   * 新建首帧记录时传入的标志，onPause 时置为 true
   */
  public boolean firstFrameRecordPending;

  /**
   * 是否需要记录 eglSwapBuffers 的结束时间
   */
  public boolean mSwapEndTimeRequested;

  /**
   * Created when a surface creation is pending and fed timings during the following passes. It is
   * set to null after the first successful swap, so it covers only the frames up to the first one
   * presented.
   */
  public FirstFrameTimeRecord firstFrameRecord;

  public EGLSurface eglSurface;

  /**
   * Time of the last frame attempt, taken after makeCurrentSurface succeeded.
   */
  public long lastRenderTime;

  // 记录第一次渲染的时间点
  public long firstRenderTime;

  /**
   * When true, readyToDraw is satisfied on every pass, so frames keep being drawn. firstRenderTime
   * is set only once, so once 60 s have passed since the very first frame, any enable is cleared
   * on the next drawn frame.
   */
  public boolean infinityRenderEnabled;

  /**
   * 下一帧是否需要 OnDrawFrame 回调
   */
  public boolean requestRender;

  /**
   * 是否等待渲染
   */
  public boolean wantRenderNotification;

  /**
   * render 是否完成
   */
  public boolean renderComplete;

  /**
   * 存放 Runnable 的数组，类似于消息队列
   */
  public ArrayList<Runnable> queuedEvents =
      new ArrayList<>();

  /**
   * surface size 是否改变
   */
  public boolean sizeChanged = true;

  /**
   * GLThread 退出
   */
  public boolean shouldExit;

  /**
   * 是否请求释放 EglContext
   */
  public boolean releaseEglContextRequested;

  /**
   * Handed from requestRenderWithCallback to the loop. The loop moves it into a local and runs it
   * either just before the swap of the next valid frame or at once if drawing is not possible.
   */
  public Runnable mFinishDrawingRunnable;
  /**
   * Starts at 1. The increment and decrement are not done under the monitor, and decrementRefCount
   * never goes below zero.
   */
  public int refCount;
  /**
   * Read once per map key from MapConfig. When true, surfaceDestroyed also removes the window from
   * nextSurfaces, so a window destroyed before creation is not created afterwards.
   */
  public boolean surfaceDestroyAnrFixOn;
  /**
   * Latest positive size given to onWindowResize. readyToDraw needs both values to be above zero,
   * so nothing is drawn before the first resize.
   */
  public int width;
  public int height;

  /**
   * Offscreen window made by backgroundSurfaceCreated and released by backgroundSurfaceReleased.
   */
  public Surface surface;
  public SurfaceTexture surfaceTexture;
  public MapRender mapRender;
  public GLThreadManager manager;
  public EglHelper eglHelper;
  // 渲染模式
  public int renderMode;

  /**
   * setRenderMode rejects any value outside 0..1. readyToDraw tests only RENDER_MODE_WHEN_DIRTY,
   * which allows a frame whenever a window is pending or current.
   */
  public static final int RENDER_MODE_CONTINUOUS = 0;
  public static final int RENDER_MODE_WHEN_DIRTY = 1;

  /**
   * Bit flags that can be combined in EglHelper.debugFlags; getGL tests each bit separately.
   */
  public static final int DEBUG_CHECK_GL_ERROR = 1;
  public static final int DEBUG_LOG_GL_CALLS = 2;

  /**
   * Buffer size of the offscreen SurfaceTexture and the size passed to onWindowResize for it.
   */
  public static final int DEFAULT_WIDTH = 256;
  public static final int DEFAULT_HEIGHT = 256;

  /**
   * Used only when isInfinityRenderEnabled computes its logged value.
   */
  public static final long FRAME_INTERVAL_MS = 16L;
  /**
   * Once 60000 ms have passed since firstRenderTime, the loop turns infinity rendering off.
   */
  public static final long RENDER_IDLE_TIMEOUT_MS = 60000L;

  /**
   * Count of live threads, used only in log text. The constructor increments it and
   * requestExitAndWait decrements it.
   */
  public static final AtomicInteger glThreadCount = new AtomicInteger(0);
  /**
   * Gives each thread a name suffix; the first thread is named "mtmap_gl#0".
   */
  public static int threadCounter = 0;

  /**
   * Builds the manager, the EglHelper and a MapRender bound to this thread, but does not start the
   * thread. The map must be non-null because its key is read here. With requestRender true and
   * WHEN_DIRTY mode, the first pass that has a size and a window draws at once.
   */
  public GLThread(MapImpl map) {
      super("mtmap_gl#" + threadCounter++);
      manager = new GLThreadManager();
      lastRenderTime = 0L;
      firstRenderTime = 0L;
      infinityRenderEnabled = false;
      queuedEvents = new ArrayList<>();
      sizeChanged = true;
      mFinishDrawingRunnable = null;
      refCount = 1;
      surfaceDestroyAnrFixOn = MapConfig.isSurfaceDestroyAnrFixOn(map.getMapKey());
      eglHelper = new EglHelper();
      // The anonymous MapRender sends the renderer's own redraw and queueEvent calls back through
      // this thread's monitor, so they wake the loop like external requests.
      mapRender = new MapRender(map) {
          @Override
          public void onRequestRender() {
              GLThread.this.requestRender();
              if (GLThread.this.isDebugLoggingEnabled()) {
                  logThreadDebug("[GLThread] requestRender: notifyAll");
              }
          }

          @Override
          public void queueEvent(Runnable r) {
              GLThread.this.enqueueEvent(r);
          }
      };
      width = 0;
      height = 0;
      requestRender = true;
      renderMode = RENDER_MODE_WHEN_DIRTY;
      wantRenderNotification = false;
      // addAndGet returns the count including this thread.
      logThreadEvent(TAG_LIFECYCLE +  " GLThread create, glThreadCount=" + glThreadCount.addAndGet(1) + ", surfaceDestroyAnrFixOn=" + surfaceDestroyAnrFixOn);
  }

  /**
   * Runs until shouldExit is seen or an exception escapes. On each pass, the inner loop holds the
   * monitor and either breaks with one queued event, breaks with drawing work, or waits. The GL
   * work after it runs without the lock, so callers are not blocked while a frame is drawn. The
   * finally block always releases surfaces and context under the lock.
   */
  public final void guardedRun() throws InterruptedException {
      /**
       * 一些变量的简单说明
       * eglHelper 提供了一些 OpenGL 操作方法，比如创建、销毁 EGLSurface 和 EGlContext，以及 EGLSurface 的交换等等
       * gl 表示当前的 OpenGL 接口，由 eglHelper.getGL() 获取
       *
       * haveEglContext 代表 eglContext（在 OpenGL 中使用的资源管理核心结构） 是否已经存在，如果 eglHelper.start() 被调用了，那么 eglContext 被创建，haveEglContext=true，否则 haveEglContext=false
       * createEglContext 表示本次轮询是否需要通知 eglContext 已创建
       * createEglSurface 表示本次轮询是否需要创建 eglSurface
       * sizeChanged 表示本次轮询是否需要通知尺寸变化
       * doRenderNotification 表示 render 是否已经完成
       */

      //init
      haveEglContext = false;
      // Starts from a clean notification state, so a request left from before the loop started is
      // not answered by the first frame.
      wantRenderNotification = false;
      logThreadEvent("[GLThread] guarded run start");

      // These locals capture decisions made under the monitor and carry them into the unlocked
      // part of the pass, so GL calls never depend on fields that another thread may change
      // meanwhile.
      boolean doRenderNotification = false;
      boolean createEglContext = false;
      boolean createEglSurface = false;
      boolean createGlInterface = false;
      boolean lostEglContext = false;
      // Shadows the field of the same name. The field this.sizeChanged is the request; this local
      // means "call onSurfaceChanged during this pass".
      boolean sizeChanged = false;
      // Carries wantRenderNotification across the unlocked draw. It becomes doRenderNotification
      // only after a valid frame, and renderComplete is then published at the start of the next
      // pass.
      boolean waitForRenderNotify = false;
      boolean askedToReleaseEglContext = false;
      boolean isViewFirstDraw = false;
      boolean isReuseMapFirstRenderNotification = false;
      // Limits the swap-error report to once per thread run; later swap errors only go into
      // firstFrameRecord.
      boolean reportGlSwapError = false;
      GL10 gl = null;
      int w = 0;
      int h = 0;
      Runnable finishDrawingRunnable = null;
      Runnable event = null;

      try {

          while (true) {

              synchronized (manager) {

                  // Called once per outer pass with the monitor held, before any request is
                  // examined.
                  if (mapRender != null) {
                      mapRender.onLoop();
                  }

                  while (true) {

                      //如果销毁，直接终止
                      if (shouldExit) {
                          logThreadEvent("[Inner] glThread exit, mShouldExit=true");
                          return;
                      }

                      //surface 创建后，新建首帧耗时记录
                      if (surfaceCreatedPending) {
                          // firstFrameRecordPending is true if onPause happened since the last
                          // record was created, and the new record receives that fact.
                          firstFrameRecord = new FirstFrameTimeRecord(firstFrameRecordPending);
                          surfaceCreatedPending = false;
                          firstFrameRecordPending = false;
                          firstFrameRecord.recordSurfaceCreateTime(System.currentTimeMillis());

                      }

                      //requestSwapEndTimeRecord()
                      if (mSwapEndTimeRequested) {
                          // Moved into the local isViewFirstDraw, which is consumed after the next
                          // valid swap once a map view exists.
                          mSwapEndTimeRequested = false;
                          isViewFirstDraw = true;
                      }

                      //如果存在queueEvent则run
                      if (!queuedEvents.isEmpty()) {
                          // Only one event runs per pass, and the break skips every check below.
                          // Pause, release, surface destruction and drawing therefore wait until
                          // the queue is empty, so onPause and surfaceDestroyed callers keep
                          // blocking while events drain.
                          event = queuedEvents.remove(0);
                          break;
                      }

                      // 同步线程的 paused 状态
                      boolean needStopChecking = false;
                      // needStopChecking is true only on a change from running to paused; resuming
                      // leaves it false.
                      if (paused != requestPaused) {
                          needStopChecking = requestPaused;
                          if (needStopChecking) {
                              logThreadEvent("[Inner] mPaused =" + paused);
                          }
                          // 更新线程的 paused 状态
                          paused = requestPaused;
                          // Wakes onPause, which waits for paused to become true, and onResume,
                          // which stops waiting once paused is false.
                          manager.notifyAll();
                          logThreadEvent("[Inner] update the pause state, and notifyAll, mRequestPaused="
                              + requestPaused);
                      }

                      //requestReleaseEglContext()
                      if (releaseEglContextRequested) {
                          // Drops all surfaces and the context. askedToReleaseEglContext then
                          // makes the first later pass that is ready to draw skip starting a new
                          // context; the context is started again on a later pass.
                          long ts = System.currentTimeMillis();
                          stopEglSurfaceLocked();
                          stopEglContextLocked();
                          releaseEglContextRequested = false;
                          askedToReleaseEglContext = true;
                          logThreadEvent("[Inner] release EglContext and EGLSurface, timeCost=" + (System.currentTimeMillis() - ts));
                      }

                      //EGL.CONTEXT_LOST
                      if (lostEglContext) {
                          // lostEglContext was set after a swap returned EGL_CONTEXT_LOST. Both
                          // objects are torn down here under the lock, and the context-creation
                          // branch builds a new context when drawing is next possible.
                          long ts = System.currentTimeMillis();
                          stopEglSurfaceLocked();
                          stopEglContextLocked();
                          lostEglContext = false;

                          logThreadEvent("[Inner] lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - ts));
                      }

                      // onPause逻辑被触发，销毁EGLSurface
                      if (needStopChecking) {
                          // When entering pause, every EGL surface is destroyed but the context is
                          // kept. The windows leave surfaceMap, so a window draws again only after
                          // surfaceCreated or onWindowResize adds it back to nextSurfaces.
                          if (!getSurfaceMap(eglHelper).isEmpty()) {
                              long ts = System.currentTimeMillis();
                              stopEglSurfaceLocked();
                              logThreadEvent("[Inner] when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - ts));
                          }
                      }

                      // surfacesToDestroy不为空，则销毁EGLSurface
                      if (!getSurfacesToDestroy(eglHelper).isEmpty()) {
                          long ts = System.currentTimeMillis();
                          // Windows queued by surfaceDestroyed are destroyed here on the GL
                          // thread. The set is then cleared, and notifyAll lets surfaceDestroyed
                          // return once its window is no longer a key in surfaceMap.
                          Iterator<Object> iter = getSurfacesToDestroy(eglHelper).iterator();
                          while (iter.hasNext()) {
                              eglHelper.destroySurface(iter.next());
                          }
                          getSurfacesToDestroy(eglHelper).clear();
                          manager.notifyAll();

                          logThreadEvent("[Inner] destroy EGLSurfaces in the surfacesToDestroy"
                              + ", and notifyAll, timeCost=" + (System.currentTimeMillis() - ts));
                      }

                      //doRenderNotification
                      if (doRenderNotification) {
                          // Set after a valid frame in the previous pass. renderComplete wakes
                          // onResume and onWindowResize callers waiting for that frame.
                          wantRenderNotification = false;
                          doRenderNotification = false;
                          renderComplete = true;
                          manager.notifyAll();
                          logThreadEvent("[Inner] need to do render notification, and notifyAll");
                      }

                      //复用地图的首帧通知
                      if (reuseMapFirstRenderNotification) {
                          // Turned into the local flag so that the next successful swap sends the
                          // message with what 10 carrying the current window.
                          reuseMapFirstRenderNotification = false;
                          logThreadEvent("[Inner] set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                          isReuseMapFirstRenderNotification = true;
                      }

                      //mFinishDrawingRunnable判断
                      if (mFinishDrawingRunnable != null) {
                          // Takes the runnable into a local so it can run outside the monitor
                          // after the next valid frame.
                          finishDrawingRunnable = mFinishDrawingRunnable;
                          mFinishDrawingRunnable = null;
                          logThreadEvent("[Inner] give mFinishDrawingRunnable to finishDrawingRunnable");
                      }

                      if (readyToDraw()) {

                          if (isDebugLoggingEnabled()){
                              logThreadDebug("[Inner] ready to draw");
                          }
                          // The context is created while holding the monitor. If start() throws,
                          // the catch notifies waiters and rethrows, so the exception ends
                          // guardedRun through the outer catch and the finally cleanup.
                          if (!haveEglContext) {

                              if (askedToReleaseEglContext) {
                                  askedToReleaseEglContext = false;
                                  logThreadEvent("[Inner] set askedToReleaseEglContext=false");
                              } else {

                                  try {
                                      long ts = System.currentTimeMillis();
                                      eglHelper.start();
                                      logThreadEvent("[Inner] EglHelper is started, timeCost=" + (System.currentTimeMillis() - ts));

                                  } catch (RuntimeException ex) {
                                      manager.releaseEglContextLocked(this);
                                      logThreadInfo("[Inner] RuntimeException occurs, and notifyAll, exception=" + ex.getMessage());
                                      throw ex;
                                  }
                                  // Getting the GL interface and calling onSurfaceCreated are left
                                  // for after the lock is released. getGL runs first, because
                                  // onSurfaceCreated receives that gl.
                                  haveEglContext = true;
                                  createEglContext = true;
                                  createGlInterface = true;
                                  manager.notifyAll();

                                  logThreadEvent("[Inner] notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                              }
                          }

                          // With a context and newly announced windows, surfaces must be created
                          // and onSurfaceChanged must follow, even when the size itself did not
                          // change.
                          if (haveEglContext && !getNextSurfaces(eglHelper).isEmpty()) {
                              //eglHelper.mNextSurfacesToCreate不为空时
                              createEglSurface = true;
                              sizeChanged = true;
                              logThreadEvent("[Inner] set createEglSurface=true and sizeChanged=true");
                          }

                          if (this.sizeChanged) {
                              //在 onWindowResize 时，会设置 sizeChanged = true；
                              w = width;
                              h = height;
                              wantRenderNotification = true;
                              if (!getNextSurfaces(eglHelper).isEmpty()) {
                                  createEglSurface = true;
                              }

                              this.sizeChanged = false;

                              logThreadEvent("[Inner] set sizeChanged=false, w=" + w + ", h=" + h + ", mWantRenderNotification=true, mNextSurfacesToCreate="
                                  + setToString(getNextSurfaces(eglHelper)));
                              // The local flag set here triggers the onSurfaceChanged call after
                              // the lock is released.
                              sizeChanged = true;
                          }

                          //mSurfaceMap 或 mNextSurfacesToCreate 不为空
                          if (!getSurfaceMap(eglHelper).isEmpty() || !getNextSurfaces(eglHelper).isEmpty()) {
                              requestRender = false;
                              manager.notifyAll();
                              // Moves pending windows into surfacesToCreate. createSurfaces can
                              // then work on that set without the lock while new surfaceCreated
                              // calls fill nextSurfaces.
                              getSurfacesToCreate(eglHelper).addAll(getNextSurfaces(eglHelper));
                              getNextSurfaces(eglHelper).clear();
                              if (wantRenderNotification) {
                                  waitForRenderNotify = true;
                              }

                              if (this.isDebugLoggingEnabled()){
                                  logThreadDebug("[Inner] break inner loop, mWantRenderNotification=" + wantRenderNotification + ", mNextSurfacesToCreate=" + setToString(getNextSurfaces(eglHelper))
                                      + ", mSurfaceMap.keySet=" + setToString(getSurfaceMap(eglHelper).keySet()) + ", and notifyAll");
                              }

                              break;
                          }
                      } else if (finishDrawingRunnable != null) {
                          //只有finishDrawingRunnable不为空则运行这段
                          long ts = System.currentTimeMillis();
                          LogUtil.logWarn("[Inner] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                          finishDrawingRunnable.run();
                          logThreadEvent("[Inner] run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - ts));
                          finishDrawingRunnable = null;
                      }

                      if (isDebugLoggingEnabled()) {
                          logThreadDebug("[Inner] GLThread become waiting; "
                              + "mHaveEglContext: " + haveEglContext
                              + ", mPaused: " + paused
                              + ", mWidth: " + width
                              + ", mHeight: " + height
                              + ", mRequestRender: " + requestRender
                              + ", mRenderMode: " + renderMode
                              + ", mEglHelper.mNextSurfacesToCreate:" + setToString(getNextSurfaces(eglHelper))
                              + ", mEglHelper.mSurfacesToCreate:" + setToString(getSurfacesToCreate(eglHelper))
                              + ", mEglHelper.mSurfacesToDestroy:" + setToString(getSurfacesToDestroy(eglHelper))
                              + ", mEglHelper.mCurrentSurface hashCode:" + hashHex(getCurrentSurface(eglHelper)));
                      }

                      //如果到这一步，说明当前不满足绘制的条件，此刻线程wait，需要其他线程notify通知唤醒
                      manager.wait();
                  }
              }

              // 处理任务队列
              if (event != null) {
                  // The event runs without the monitor, so it can call enqueueEvent or
                  // requestRender, which take the lock themselves. continue returns to the inner
                  // loop for the next event.
                  event.run();
                  event = null;
                  continue;
              }

              // 为待创建的 surface 创建 EGLSurface
              if (createEglSurface) {
                  // Consumes surfacesToCreate. A window whose creation fails gets no surfaceMap
                  // entry and is not retried unless it is announced again.
                  long ts = System.currentTimeMillis();
                  eglHelper.createSurfaces(w, h);
                  if (firstFrameRecord != null) {
                      firstFrameRecord.recordEglSurfaceCreateTime(ts);
                  }

                  logThreadEvent("[Outer] create EGLSurface, timeCost=" + (System.currentTimeMillis() - ts));
                  createEglSurface = false;
              }

              if (createGlInterface) {
                  long ts = System.currentTimeMillis();
                  // Fetched once per new context and reused for every frame until a new context is
                  // created.
                  gl = (GL10) eglHelper.getGL();
                  logThreadEvent("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - ts));
                  createGlInterface = false;
              }

              if (createEglContext) {
                  long ts = System.currentTimeMillis();
                  mapRender.onSurfaceCreated(gl, eglHelper.eglConfig);
                  if (firstFrameRecord != null) {
                      firstFrameRecord.recordEglContextCreateTime(ts);
                  }

                  logThreadEvent("[Outer] create EGLContext, timeCost=" + (System.currentTimeMillis() - ts));
                  createEglContext = false;
              }

              if (sizeChanged) {
                  long ts = System.currentTimeMillis();
                  // Uses the snapshot w and h taken under the lock.
                  mapRender.onSurfaceChanged(gl, w, h);
                  logThreadEvent("[Outer] sizeChanged: w=" + w + ", h=" + h + ", timeCost="
                      + (System.currentTimeMillis() - ts));
                  sizeChanged = false;
              }

              // Fails when there is no current window, its holder is missing, or eglMakeCurrent
              // fails. Setting requestRender keeps readyToDraw true, so the next pass re-evaluates
              // instead of going idle.
              if (!eglHelper.makeCurrentSurface()) {
                  requestRender = true;
                  continue;
              }

              //当前 surface 可用，开始绘制
              long curTime = System.currentTimeMillis();
              lastRenderTime = curTime;
              if (firstRenderTime == 0) {
                  firstRenderTime = curTime;
              }
              // Example: with the first frame at time T, any frame drawn at T + 60000 ms or later
              // turns infinity rendering off.
              if (curTime-firstRenderTime >= RENDER_IDLE_TIMEOUT_MS) {
                  setInfinityRenderEnabled(false);
              }

              // A false result means the frame is not presented. The swap, the finish callback and
              // the render notification all wait for a valid frame.
              boolean isFrameValid = mapRender.onRenderDrawFrame(gl, firstFrameRecord,false);

              if (isDebugLoggingEnabled()) {
                  logThreadDebug("[Outer] onRenderDrawFrame, isFrameValid=" + isFrameValid + ", timeCost: "
                      +(System.currentTimeMillis() - lastRenderTime));
              }

              if (isFrameValid) {

                  // Runs before the swap, on the GL thread, once per request.
                  if (finishDrawingRunnable != null) {
                      long ts = System.currentTimeMillis();
                      finishDrawingRunnable.run();
                      logThreadEvent("[Outer] frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - ts));
                      finishDrawingRunnable = null;
                  }

                  long swapStartTime = System.currentTimeMillis();
                  // Returns an EGL error code; EGL_BAD_SURFACE means the current window has no
                  // usable EGL surface.
                  int swapError = eglHelper.swapBuffers();

                  // Stays true until a map view exists, so the swap end time is recorded on the
                  // first valid frame that has a view.
                  if (isViewFirstDraw) {

                      if (mapRender.mapImpl != null && mapRender.mapImpl.getMapView() != null) {
                          mapRender.getMapImpl().getMapView().recordTime("MTMAP_MapSDK_eglSwapBuffer_endTime", System.currentTimeMillis());
                          isViewFirstDraw = false;
                      }
                  }

                  if (isDebugLoggingEnabled()) {
                      logThreadDebug("[Outer] mEglHelper.swap, swapCode=" + swapError
                          + ", mCurrentSurface hashCode=" + hashHex(getCurrentSurface(eglHelper))
                          + ", timeCost: "
                          + (System.currentTimeMillis() - swapStartTime));
                  }
                  if (firstFrameRecord != null) {
                      firstFrameRecord.recordSwapTime(swapStartTime);
                  }

                  if (swapError != EGL10.EGL_SUCCESS) {
                      // For any error other than a lost context, the current window's EGL surface
                      // is destroyed under the lock and currentSurface is cleared. The notifyAll
                      // wakes surfaceDestroyed callers whose window left surfaceMap.
                      // makeCurrentSurface then fails until a new surface is created.
                      if (swapError != EGL11.EGL_CONTEXT_LOST) {
                          eglHelper.logEglError("GLThread", "eglSwapBuffers", swapError);
                          logThreadInfo("[Outer] swap error, code=" + EglErrors.getErrorString(swapError));
                          // 如果swap现场遭遇失败，则销毁 mCurrentSurface
                          synchronized (manager) {
                              long ts = System.currentTimeMillis();
                              eglHelper.destroySurface(getCurrentSurface(eglHelper));
                              setCurrentSurface(eglHelper, null);
                              manager.notifyAll();
                              logThreadInfo("[Outer] destroy mCurrentSurface, and notifyAll, timeCost="
                                  + (System.currentTimeMillis() - ts));
                          }
                      } else {
                          logThreadInfo("[Outer] swap error, code=EGL_CONTEXT_LOST");
                          // 这里不会直接去终结 context，而是下一次循环才finish
                          lostEglContext = true;
                      }
                  } else {

                      if (isReuseMapFirstRenderNotification) {
                          // Sends the message with what 10 on the first presented frame of a
                          // reused map. It holds only a weak reference to the window and includes
                          // the first-frame data when a record exists.
                          Message msg = Message.obtain();
                          if (firstFrameRecord != null) {
                              firstFrameRecord.report(msg);
                          }
                          msg.what = 10;
                          msg.obj = new WeakReference<Object>(getCurrentSurface(eglHelper));
                          mapRender.mapImpl.getMainHandler().sendMessage(msg);
                          // 表明是重用的Map
                          isReuseMapFirstRenderNotification = false;
                      } else {
                          // Sends the message with what 11 for non-reused maps, only when a map
                          // view exists, after filling the record with the view's timing and map
                          // details.
                          if (mapRender.mapImpl != null && mapRender.mapImpl.getMapView() != null) {
                              MapImpl map = mapRender.mapImpl;
                              if (firstFrameRecord != null) {
                                  firstFrameRecord.recordResumeStartTime(map.getMapView().getOnResumeStartTime());
                                  firstFrameRecord.recordFrameDrawnTime();
                                  firstFrameRecord.recordMapInfo(map.getMapView(), map.isReusedMap(), map.getOpenTime(), map.getPlatform(), map.getMapKey(), map.getSessionId());
                              }
                              Message msg = Message.obtain();
                              msg.what = 11;
                              msg.obj = new WeakReference<Object>(getCurrentSurface(eglHelper));
                              mapRender.mapImpl.getMainHandler().sendMessage(msg);
                          }
                      }

                      if (mapRender.mapImpl != null) {
                          mapRender.mapImpl.onFrameSwapped();
                      }
                      // Dropped after any successful swap, so later frames add nothing to this
                      // record.
                      firstFrameRecord = null;
                  }

                  if (swapError != EGL10.EGL_SUCCESS) {
                      //异常存在时候，报警一次
                      if (!reportGlSwapError) {
                          // The hex format prints the code without a prefix; for example, error
                          // 0x300D becomes "swapError=300d".
                          ReportManager.reportEvent(
                              6,
                              mapRender.mapImpl.getMapView().getContext(),
                              3,
                              "",
                              "guardedRun",
                              3004,
                              String.format(Locale.getDefault(), "renderLayer=%s&swapError=%x", "TextureView", swapError));
                          reportGlSwapError = true;
                      }
                      if (firstFrameRecord != null) {
                          firstFrameRecord.recordSwapError(swapError);
                      }
                  }

                  // render complete notification
                  if (waitForRenderNotify) {
                      logThreadEvent("[Outer] set doRenderNotification=true and wantRenderNotification=false");
                      doRenderNotification = true;
                      waitForRenderNotify = false;
                  }
              } else {
                  // onRenderDrawFrame 返回 false，记录本帧无效
                  if (firstFrameRecord != null) {
                      // waitForRenderNotify stays pending until a valid frame completes.
                      firstFrameRecord.recordInvalidFrame();
                  }
              }
          }
      }
      catch (Exception ex) {
          // Catches everything that escapes the loop, including RuntimeException from start() or
          // callbacks and InterruptedException from manager.wait. The thread reports code 3102 and
          // ends.
          String msgContent = "[GLThread] guardedRun: exception " + ex.getMessage();
          logThreadInfo(msgContent);

          ReportManager.reportEvent(
              6,
              mapRender.mapImpl.getMapView().getContext(),
              3,
              mapRender.mapImpl.getMapKey(),
              "guardedRun",
              3102,
              msgContent);

          TextUtils.isEmpty("mtLite");
          return;
      }
      finally {
          // Runs after a normal exit and after an exception. Surfaces go first and then the
          // context, and stopEglContextLocked notifies waiters.
          synchronized (manager) {
              stopEglSurfaceLocked();
              stopEglContextLocked();
              logThreadEvent("[Lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
          }
      }
  }

  @Override
  public void run() {

      try {
          guardedRun();
      } catch (InterruptedException e) {
          //ignore
      } finally {
          manager.threadExiting(this);
          logThreadEvent("[Lifecycle] threadExiting");
      }
  }

  public int getRenderMode() {
      synchronized(manager) {
          return renderMode;
      }
  }

  public void setRenderMode(int renderMode) {
      // Checks the range before taking the lock; for example, 2 throws IllegalArgumentException.
      if( (renderMode < RENDER_MODE_CONTINUOUS) || (renderMode > RENDER_MODE_WHEN_DIRTY) ) {
          throw new IllegalArgumentException("MTMAP GLThread invalid renderMode:" + renderMode);
      }
      synchronized(manager) {
          this.renderMode = renderMode;
          manager.notifyAll();
          logThreadEvent("[GLThread] set renderMode=" + renderMode + ", and notifyAll");
      }
  }

  /**
   * Does not call notifyAll, so an idle loop sees the change only at its next wake-up.
   */
  public void setInfinityRenderEnabled(boolean enable) {
     synchronized(manager) {
         this.infinityRenderEnabled = enable;
     }
  }

  public void requestRender() {
      synchronized(manager) {
          requestRender = true;
          manager.notifyAll();
      }
  }

  /**
   * Sets both flags so the loop draws a frame and then raises renderComplete. The caller does not
   * wait; the runnable runs on the GL thread. Called from the GL thread itself, it does nothing
   * and drops the runnable.
   */
  public void requestRenderWithCallback(Runnable finishedDrawingRunnable) {
      synchronized(manager) {
          if (Thread.currentThread() == this) {
              return;
          }
          wantRenderNotification = true;
          requestRender = true;
          renderComplete = false;

          this.mFinishDrawingRunnable = finishedDrawingRunnable;
          manager.notifyAll();
          logThreadEvent("[GLThread]set mWantRenderNotification = true, mRequestRender = true, mRenderComplete = false, mFinishDrawingRunnable=" +
             mFinishDrawingRunnable + ", and notifyAll");
      }
  }

  /**
   * The window joins nextSurfaces; it is a set, so a repeated call leaves one entry and logs
   * isAdd=false. For a reused map, it also posts a message with what 10 after 300 ms, whether or
   * not a frame has been drawn by then.
   */
  public void surfaceCreated(Object window) {
      synchronized (manager) {
          surfaceCreatedPending = true;
          boolean isAdd = getNextSurfaces(eglHelper).add(window);
          logThreadEvent("[Lifecycle] surfaceCreated, mNextSurfacesToCreate=" + setToString(getNextSurfaces(eglHelper)) + ", isAdd=" + isAdd);

          if (mapRender.mapImpl.isReusedMap()) {
              reuseMapFirstRenderNotification = true;
              Message msg = Message.obtain();
              msg.what = 10;
              msg.obj = new WeakReference<Object>(window);
              mapRender.mapImpl.getMainHandler().sendMessageDelayed(msg, 300L);
          }

          manager.notifyAll();
          logThreadEvent("[Lifecycle] surfaceCreated and notifyAll, surface hashCode=" + hashHex(window));
      }
  }

  /**
   * Blocks until the loop has removed the window's EGL surface from surfaceMap, or until the
   * thread exits. A window that never got a surface returns right after the notify. With
   * surfaceDestroyAnrFixOn false, a window still waiting in nextSurfaces stays there.
   */
  public void surfaceDestroyed(Object window) {
      synchronized (manager) {

          long startTime = System.currentTimeMillis();
          if (surfaceDestroyAnrFixOn) {
              boolean isRemove = getNextSurfaces(eglHelper).remove(window);
              logThreadEvent("[Lifecycle] surfaceDestroyed, mNextSurfacesToCreate=" +
                  setToString(getNextSurfaces(eglHelper)) + ", isRemove=" + isRemove);
          }

          boolean isAdd = getSurfacesToDestroy(eglHelper).add(window);
          logThreadEvent("[Lifecycle] surfaceDestroyed, mSurfacesToDestroy=" +
              setToString(getSurfacesToDestroy(eglHelper)) + ", isAdd=" + isAdd);

          manager.notifyAll();
          logThreadEvent("[Lifecycle] surfaceDestroyed, and notifyAll, surface hashCode=" + hashHex(window));
          while ((((getSurfaceMap(eglHelper).containsKey(window)))) && !exited) {
              try {
                  logThreadEvent("[Lifecycle] surfaceDestroyed, waiting, mSurfaceMap.keySet=" +
                      setToString(getSurfaceMap(eglHelper).keySet()));
                  manager.wait();
              } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
                  logThreadEvent("[Lifecycle] surfaceDestroyed, waiting exception=" + e.getMessage());
              }
          }
          logThreadEvent("[Lifecycle] surfaceDestroyed finished, timeCost=" + (System.currentTimeMillis() - startTime));
      }
  }

  /**
   * Called by onWindowResize with the monitor held. It is true only with a context, at least one
   * created surface and readyToDraw.
   */
  public boolean ableToDraw() {

      boolean isEmpty = getSurfaceMap(eglHelper).isEmpty();
      boolean isAbleToDraw = haveEglContext && !isEmpty && readyToDraw();
      logThreadEvent("[Lifecycle] ableToDraw result=" + isAbleToDraw + ", mHaveEglContext=" + haveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + isEmpty);
      return isAbleToDraw;
  }

  /**
   * Blocks until the loop has switched paused to true, which also destroys the EGL surfaces, or
   * until the thread exits. firstFrameRecordPending marks the next first-frame record as following
   * a pause.
   */
  public void onPause() {
      logThreadEvent("[Lifecycle] onPause");

      synchronized (manager) {
          long startTime = System.currentTimeMillis();
          requestPaused = true;
          firstFrameRecordPending = true;
          // 通知：mRequestPaused=true
          manager.notifyAll();
          logThreadEvent("[Lifecycle] onPause, set mRequestPaused=true, and notifyAll");
          while (! exited && !paused) {
              try {
                  logThreadEvent("[Lifecycle] onPause waiting");
                  // 等待消息 mPaused=true
                  manager.wait();
              } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
                  logThreadEvent("[Lifecycle] onPause, waiting exception=" + e.getMessage());
              }
          }
          logThreadEvent("[Lifecycle] onPause finished, timeCost=" + (System.currentTimeMillis() - startTime));
      }
      return;
  }

  /**
   * Returns once the loop has copied requestPaused=false into paused, once a render completes, or
   * once the thread exits. wantRenderNotification set here makes the loop raise renderComplete
   * after the next valid frame.
   */
  public void onResume() {
      logThreadEvent("[Lifecycle] onResume");
      synchronized (manager) {
          long startTime = System.currentTimeMillis();
          requestPaused = false;
          requestRender = true;
          renderComplete = false;

          // Only for render type 0 and a map that asks to wait for rendering on resume.
          if (mapRender.mapImpl != null && mapRender.mapImpl.getMapView() != null && mapRender.mapImpl.getMapView().getRenderType() == 0 && mapRender.mapImpl.isWaitForRenderOnResume()) {
              wantRenderNotification = true;
          }

          manager.notifyAll();
          logThreadEvent("[Lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false" +
              ", mWantRenderNotification=" + wantRenderNotification + ", and notifyAll");
          while ((! exited) && paused && !renderComplete) {
              try {
                  logThreadEvent("[Lifecycle] onResume waiting");
                  manager.wait();
              } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
                  logThreadEvent("[Lifecycle] onResume, waiting exception=" + e.getMessage());
              }
          }
          logThreadEvent("[Lifecycle] onResume finished, timeCost=" + (System.currentTimeMillis() - startTime));
      }
      return;
  }

  public void onStart() {
      logThreadEvent("[Lifecycle] onStart");
      // Passes straight through to MapRender without taking the monitor.
      mapRender.onStart();
  }

  public void onStop() {
     logThreadEvent("[Lifecycle] onStop");
     mapRender.onStop();
  }

  /**
   * Non-positive sizes are ignored entirely; for example, (0, 100) changes nothing. The window is
   * added to nextSurfaces, so its EGL surface is recreated at the new size, because
   * createSurfaceLocked destroys an existing one first.
   */
  public void onWindowResize(Object window, int wid, int hig) {
      logThreadEvent("[Lifecycle] onWindowResize");
      synchronized (manager) {

          if (wid > 0 && hig > 0) {

              long time1 = System.currentTimeMillis();
              this.width = wid;
              this.height = hig;
              boolean isAdd = getNextSurfaces(eglHelper).add(window);
              sizeChanged = true;
              requestRender = true;
              renderComplete = false;
              logThreadEvent("[Lifecycle] onWindowResize, surface hashCode=" + hashHex(window)
                  + ", width=" + wid
                  + ", height=" + hig
                  + ", mNextSurfacesToCreate=" + setToString(getNextSurfaces(eglHelper))
                  + ", isAdd=" + isAdd );

              // Called on the GL thread, it returns before notifying or waiting. The loop is the
              // thread that would have to answer, and it sees the flags on its next pass.
              if (Thread.currentThread() == this) {
                  return;
              }

              manager.notifyAll();
              logThreadEvent("[Lifecycle] onWindowResize: notifyAll");

              // Waits for the frame at the new size only while drawing is currently possible. A
              // first resize, before any surface exists, returns at once because ableToDraw is
              // false.
              while (! exited && ! paused && !renderComplete && ableToDraw()) {
                  try {
                      logThreadEvent("[Lifecycle] onWindowResize waiting");
                      manager.wait();
                  } catch (InterruptedException e) {
                      Thread.currentThread().interrupt();
                      logThreadEvent("[Lifecycle] onWindowResize, waiting exception=" + e.getMessage());
                  }
              }
              long time2 = System.currentTimeMillis();
              logThreadEvent("[Lifecycle] onWindowResize finished, timeCost=" + (time2 -time1));
          }
      }
  }

  /**
   * Does not wait; the loop destroys surfaces and context on its next pass.
   */
  public void requestReleaseEglContext() {
      synchronized (manager) {
          releaseEglContextRequested = true;
          manager.notifyAll();
      }
      return;
  }

  /**
   * Order matters: MapRender is destroyed and the background surface released first, then
   * shouldExit is set and the caller blocks until exited. Each call decrements glThreadCount.
   */
  public void requestExitAndWait() {

    long startTime = System.currentTimeMillis();
    logThreadEvent("[Lifecycle] requestExitAndWait, glThreadCount=" + glThreadCount.decrementAndGet());

    mapRender.onDestroy();
    backgroundSurfaceReleased();
    synchronized (manager) {
        shouldExit = true;

        manager.notifyAll();
        logThreadEvent("[Lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");

        while (!exited) {
            // 由 threadExiting() 给出消息，mExited=true，意味着 GLThread.run() 运行结束
            try {
                logThreadEvent("[Lifecycle] requestExitAndWait waiting");
                // 等待消息 mExited=true
                manager.wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                logThreadEvent("[Lifecycle] requestExitAndWait, waiting exception=" + ex.getMessage());
            }
        }
    }

    try {
        // 将子线程和当前线程合并，所合并的线程必须已经启动start()
        join(200L);
    } catch (InterruptedException ex) {
        ex.printStackTrace();
    }

    logThreadEvent("[Lifecycle] requestExitAndWait finished, timeCost=" + (System.currentTimeMillis() - startTime));
  }

  /**
   * Gives the thread a 256x256 offscreen window so it can render without a view. The nested
   * surfaceCreated and onWindowResize calls re-enter the same monitor, and a wait inside
   * onWindowResize releases every hold on it.
   */
  public void backgroundSurfaceCreated() {
      synchronized (manager) {
          LogUtil.logDebug("[GLThread] background surfaceCreated");
          surfaceTexture = new SurfaceTexture(0);
          surfaceTexture.setDefaultBufferSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
          surface = new Surface(surfaceTexture);
          surfaceCreated(surface);
          onWindowResize(surface, DEFAULT_WIDTH, DEFAULT_HEIGHT);
      }
  }

  /**
   * The window's EGL surface is destroyed only while the Surface is still valid; both objects are
   * then released.
   */
  public void backgroundSurfaceReleased() {
      synchronized (manager) {
          LogUtil.logDebug("[GLThread] background surfaceReleased");
          if (surface != null) {
              if (surface.isValid()) {
                  eglHelper.destroySurface(surface);
              }
              surface.release();
          }

          if (surfaceTexture != null) {
              surfaceTexture.release();
          }
      }
  }

  /**
   * Read by getGL, so a change applies the next time a context's GL interface is fetched.
   */
  public void setDebugFlags(int debugFlags) {
      eglHelper.debugFlags = debugFlags;
  }

  public int getDebugFlags() {
      return eglHelper.debugFlags;
  }

  public void decrementRefCount() {
      if (refCount > 0) {
          refCount--;
      }
  }

  public void incrementRefCount() {
      refCount++;
  }

  public int getRefCount() {
      return refCount;
  }

  public MapRender getMapRender() {
      return mapRender;
  }

  /**
   * The local enabled value, which also requires more than 16 ms since lastRenderTime, is used
   * only in the log line. The method returns infinityRenderEnabled as is.
   */
  public final boolean isInfinityRenderEnabled() {

      boolean enabled = false;
      if (infinityRenderEnabled && System.currentTimeMillis() - lastRenderTime > FRAME_INTERVAL_MS) {
          enabled = true;
      }

      if (isDebugLoggingEnabled()) {
          LogUtil.logEvent("[GLThread]: initInfinityRenderEnable = " + (enabled ? "true" : "false"));
      }
      return infinityRenderEnabled;
  }

  public void enqueueEvent(Runnable r) {

    // A null runnable is reported and dropped; it is never queued.
    if (r == null) {
        ReportManager.reportEvent(
            Log.WARN,
            mapRender.mapImpl.getMapView().getContext(),
            3,
            mapRender.mapImpl.getMapKey(),
            "queueEvent",
            3102,
            "MapRender#queueEvent: Runnable must not be null" );
        return;
    }
    synchronized (manager) {
        // Appended at the tail; the loop removes from index 0, so events run in arrival order.
        queuedEvents.add(r);
        manager.notifyAll();
    }
  }

  /**
   * Called with the monitor held. Because && binds tighter than ||, the WHEN_DIRTY clause is one
   * alternative. Example: not paused, 800x600, requestRender false, infinity off, WHEN_DIRTY with
   * a current window gives true; the same state in CONTINUOUS mode gives false.
   */
  public final boolean readyToDraw() {
      boolean isReady = false;

      if(paused) LogUtil.logEvent("[GLThread] readyToDraw() tobe false");
      if (!paused && this.width > 0 && this.height > 0) {
          isReady = isInfinityRenderEnabled() || requestRender
              || renderMode == RENDER_MODE_WHEN_DIRTY &&
              (!getNextSurfaces(eglHelper).isEmpty()
                  || getCurrentSurface(eglHelper) != null);
      }

      if (isDebugLoggingEnabled()) {
          logThreadDebug("[Inner] readyToDraw=" + isReady + ", mPaused=" + paused + ", mWidth=" + width
              + ", mHeight=" + height + ", mRequestRender=" + requestRender + ", mRenderMode=" + renderMode
              + ", mNextSurfacesToCreate=" + setToString(getNextSurfaces(eglHelper))
              + ", mCurrentSurface hashCode=" + hashHex(getCurrentSurface(eglHelper)));
      }

      return isReady;
  }

  /**
   * Consumed at the start of the loop's next inner pass.
   */
  public void requestSwapEndTimeRecord() {
    synchronized (manager) {
        mSwapEndTimeRequested = true;
    }
  }

  /**
   * Caller must hold the monitor. destroySurfaces also clears currentSurface; with an empty
   * surfaceMap nothing happens and currentSurface is left unchanged.
   */
  public final void stopEglSurfaceLocked() {
      if (!getSurfaceMap(eglHelper).isEmpty()) {
          long ts = System.currentTimeMillis();
          eglHelper.destroySurfaces();
          logThreadEvent("[GLThread] stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - ts)
              + ", mEglHelper.mSurfaceMap.keySet()=" + setToString(getSurfaceMap(eglHelper).keySet()));
      }
  }

  /**
   * Caller must hold the monitor. haveEglContext makes repeated calls harmless: finish() runs
   * once, and releaseEglContextLocked notifies waiters.
   */
  public final void stopEglContextLocked() {
      if (haveEglContext) {
          logThreadEvent("[GLThread] stopEglContextLocked, set mHaveEglContext = false");
          eglHelper.finish();
          haveEglContext = false;
          manager.releaseEglContextLocked(this);
      }
  }

  /**
   * Holds the EGL handles and the window bookkeeping. Only the GL thread makes EGL calls through
   * it, except backgroundSurfaceReleased; the sets are also changed by lifecycle callers under
   * manager's monitor.
   */
  public class EglHelper {

    public static final String TAG = "[EglHelper]";
    /**
     * Attribute key placed in contextAttrs before the requested client version number.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;

    /**
     * Wraps the context's GL with GLDebugHelper when either debug bit is set. Example: debugFlags
     * 3 checks errors and logs calls; 2 only logs, with configFlags left at 0.
     */
    public GL getGL() {
        GL gl = eglContext.getGL();
        if ((debugFlags & (DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS)) != 0) {
            int configFlags = 0;
            Writer log = null;
            if ((debugFlags & DEBUG_CHECK_GL_ERROR) != 0) {
                configFlags |= GLDebugHelper.CONFIG_CHECK_GL_ERROR;
            }
            if ((debugFlags & DEBUG_LOG_GL_CALLS) != 0) {
                log = new LogWriter();
            }
            gl = GLDebugHelper.wrap(gl, configFlags, log);
        }
        return gl;
    }

    /**
     * Holds only the terminator, so window surfaces are created with default attributes.
     */
    public int[] eglConfigAttribs = {
            EGL10.EGL_NONE
    };

    public int debugFlags;
    /**
     * Set true by each successful createSurfaceLocked and cleared by the next successful swap.
     */
    public boolean contextValid;

    /**
     * Window key whose EGL surface was last created and made current. swapBuffers and
     * makeCurrentSurface act on it.
     */
    public Object currentSurface;

    /**
     * surfaceMap holds windows with live EGL surfaces. The three LinkedHashSets keep arrival
     * order, so windows are created in the order announced and the last one created becomes
     * current.
     */
    public Map<Object, EglSurfaceHolder> surfaceMap = new HashMap<>();
    public Set<Object> nextSurfaces = new LinkedHashSet<>();
    public Set<Object> surfacesToCreate = new LinkedHashSet<>();
    public Set<Object> surfacesToDestroy = new LinkedHashSet<>();

    /**
     * Gets and initializes the default display, chooses a config, then creates a context, trying
     * client version 3 before 2. Every failure ends in a RuntimeException, which the loop turns
     * into thread exit.
     */
    public void start() {
        logThreadEvent("[EglHelper] start");

        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            logThreadInfo("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
            throw new RuntimeException("MTMAP GLThread eglGetDisplay fail");
        }

        int[] version = new int[2];

        // 初始化OpenGL，并返回这个displays兼容的版本号
        if (!egl.eglInitialize(eglDisplay, version)) {
            logThreadInfo("[EglHelper] eglInitialize fail");
            throw new RuntimeException("MTMAP GLThread eglInitialize fail");
        }

        ConfigChooser configChooser = new ConfigChooser(true);
        eglConfig = configChooser.chooseConfig(egl, eglDisplay);

        int contextAttrs[] = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 3,
                EGL10.EGL_NONE
        };

        //创建一个新的 OpenGL 渲染上下文。
        //context      指定与context要共享数据的context;
        //attrib_list  指定一个整型属性列表;
        try {
            long ts = System.currentTimeMillis();
            // EGL10.EGL_NO_CONTEXT，表示不与其他context共享数据
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
                    EGL10.EGL_NO_CONTEXT, contextAttrs);
            logThreadEvent("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - ts));
        } catch (Exception except) {
            except.printStackTrace();
            logThreadInfo("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败：" + except.getLocalizedMessage());
            eglContext = null;
        }

        // Retries with the version attribute set to 2 and reports that version when a map view
        // exists.
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {

            // 降级为 OpenGL 2.0
            contextAttrs[1] = 2;
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
                    EGL10.EGL_NO_CONTEXT, contextAttrs);
            logThreadEvent("[EglHelper] 当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + GlDeviceInfo.getGlVersion());
            String oldGlVersion = String.valueOf(contextAttrs[1]);

            if (mapRender != null && mapRender.mapImpl != null && mapRender.mapImpl.getMapView() != null) {
                GlVersionReporter.reportGlVersion(mapRender.mapImpl.getMapView().getContext(), oldGlVersion);
            }
        }

        // throwOnEglError always throws, so start ends here with the EGL error in the message.
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            // 查询EGL出错
            eglContext = null;
            throwOnEglError("createContext");
            logThreadInfo("[EglHelper] create eglContext fail, set mEglContext=null");
        }

        logThreadEvent("[EglHelper] start finished");
    }

    /**
     * Create egl surfaces for all pending surfaces. If a surface
     * already exists, destroy it before creating the new surface.
     *
     * @return the result of the last surface creation.
     */
    public boolean createSurfaces(int width, int height) {
        logThreadEvent("[EglHelper] createSurface" + " mSurfacesToCreate=" + setToString(getSurfacesToCreate(this)));

        if (getSurfacesToCreate(this).isEmpty()) {
            return false;
        }

        boolean isCreated = false;
        for (Object window:getSurfacesToCreate(this)) {
            isCreated = createSurfaceLocked(window, width, height);
            logThreadEvent("[EglHelper] createSurface" + ", surface hashCode=" + hashHex(window) + ", result=" + isCreated);
        }

        getSurfacesToCreate(this).clear();

        logThreadEvent("[EglHelper] createSurface finished");
        return isCreated;
    }

    /**
     * Requires start() to have run. An existing EGL surface for the same window is destroyed
     * first. On success the new surface is bound, stored with its size and becomes currentSurface;
     * a null window takes the failure path with eglGetError.
     */
    public final boolean createSurfaceLocked(Object surface, int width, int height) {

        if (egl == null) {
            logThreadInfo("[EglHelper] egl not initialized");
            throw new RuntimeException("MTMAP GLThread egl not initialized");
        }
        if (eglDisplay == null) {
            logThreadInfo("[EglHelper] eglDisplay not initialized");
            throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
        }
        if (eglConfig == null) {
            logThreadInfo("[EglHelper] mEglConfig not initialized");
            throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
        }

        // 该 surface 已有 EGLSurface 时，先销毁再重建
        EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(surface);
        if (eglSurfaceHolder != null && (EglSurfaceHolder.getEglSurface(eglSurfaceHolder) != null) &&
            (EglSurfaceHolder.getEglSurface(eglSurfaceHolder) != EGL10.EGL_NO_SURFACE)) {
            destroySurface(surface);
        }

        EGLSurface eglSurface = null;
        // 成功返回创建的eglSurface handle；失败返回EGL_NO_SURFACE
        if (surface != null) {
            try {
                eglSurface = egl.eglCreateWindowSurface(
                        eglDisplay,
                        eglConfig, surface, eglConfigAttribs);
            }catch (Exception ex) {
                logThreadInfo("[EglHelper] eglCreateWindowSurface failed, exception is "
                        + Log.getStackTraceString(ex) + ", eglError=" + egl.eglGetError());
                return false;
            }

        }

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                LogUtil.logError("[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            logThreadInfo("[EglHelper] eglSurface is invalid, error=" + error);
            return false;
        }

        // 将绘制上下文与当前线程绑定，这个函数，第一个参数指第一次绘制到的 buffer，第二个参数指被用来读取操作的缓冲区
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            logThreadInfo("[EglHelper] eglMakeCurrent failed, error=" + egl.eglGetError());
            return false;
        }

        logThreadEvent("[EglHelper] createSurface success, surface hashCode=" + hashHex(surface)
            + ", width=" + width + ", height=" + height + ", eglSurface=" + eglSurface);

        surfaceMap.put(surface, new EglSurfaceHolder(eglSurface, width, height));
        contextValid = true;
        currentSurface = surface;

        return true;
    }

    /**
     * Swaps the current window's surface and returns an EGL code. A missing holder also clears
     * currentSurface, so later frames fail makeCurrentSurface until a window is created.
     */
    public int swapBuffers() {
        EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(currentSurface);
        if (eglSurfaceHolder == null) {
            currentSurface = null;
            return EGL10.EGL_BAD_SURFACE;
        } else {
            EGLSurface eglSurface = EglSurfaceHolder.getEglSurface(eglSurfaceHolder);
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                return EGL10.EGL_BAD_SURFACE;
            }
            if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                return egl.eglGetError();
            }

            if (contextValid) {
                // 说明 swapBuffer 是成功，否则返回 error
                contextValid = false;
            }
            return EGL10.EGL_SUCCESS;
        }
     }

    /**
     * 检测当前 Surface 可用性，可用的意思是否能够从当前的 Surface 上绘制出图像来
     */
    public final boolean makeCurrentSurface() {
        if (currentSurface == null) {
            logThreadEvent("[EglHelper] current surface invalidate with null mCurrentSurface");
            return false;
        }

        EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(currentSurface);
        if (eglSurfaceHolder == null) {
            logThreadEvent("[EglHelper] current surface invalidate with null eglSurfaceHolder");
            return false;
        }

        if (egl.eglMakeCurrent(eglDisplay,
                EglSurfaceHolder.getEglSurface(eglSurfaceHolder),
                EglSurfaceHolder.getEglSurface(eglSurfaceHolder),
                eglContext)) {
            if (GLThread.this.isDebugLoggingEnabled()) {
            logThreadDebug("[EglHelper] mCurrentSurface is valid, surface hashCode="
                    + hashHex(currentSurface));
            }
            return true;
        }

        logThreadEvent("[EglHelper] current surface invalidate with eglMakeCurrent failed");
        return false;
    }

    public void destroySurfaces() {
        logThreadEvent("[EglHelper] destroySurface, set mCurrentSurface = null"
            + ", , mSurfaceMap.keySet=" + setToString(surfaceMap.keySet()));

        // Iterates over a copy, because destroySurface removes entries from surfaceMap during the
        // loop.
        Iterator<Object> iterator = new HashSet<Object>(surfaceMap.keySet()).iterator();

        while (iterator.hasNext()) {
            destroySurface(iterator.next());
        }
        currentSurface = null;
    }

    /**
     * Unbinds the context before destroying the surface, so the surface is not current when it is
     * freed. The map entry is removed even if eglDestroySurface fails; entries holding no surface
     * are kept.
     */
    public final void destroySurface(Object surface) {
        String hash = hashHex(surface);
        EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(surface);

        if (eglSurfaceHolder == null) {
            logThreadInfo("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" +
                hash);
        } else {
            EGLSurface eglSurface = EglSurfaceHolder.getEglSurface(eglSurfaceHolder);

            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                if (!egl.eglDestroySurface(eglDisplay, eglSurface)) {
                    logThreadEvent("[EglHelper] could not destroy egl surface, surface hashCode=" + hash);
                }
                logThreadEvent("[EglHelper] destroySurface with surface hashCode=" + hash);
                surfaceMap.remove(surface);
            } else {
                logThreadInfo("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" +
                    hash);
            }
        }
    }

    /**
     * Destroys the context, then terminates the display. Nulling each handle makes a second call a
     * no-op; egl itself is kept.
     */
    public void finish() {
        if (eglContext != null) {
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglContext = null;
            logThreadEvent("[GLThread] eglHelper finish, set mEglContext=null");
        }

        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
            logThreadEvent("[GLThread] eglHelper finish, set mEglDisplay=null");
        }
    }

    /**
     * Always throws; callers never continue past it.
     */
    public void throwEglException(String function, int error) {
        String message = eglErrorMessage(function, error);
        throw new RuntimeException(message);
    }

    public EglHelper() {}

    /**
     * Example: "MTMap GLThread createContext failed: " followed by EglErrors' text for the code.
     */
    public String eglErrorMessage(String function, int error) {
        return "MTMap GLThread " + function + " failed: " + EglErrors.getErrorString(error);
    }

    public void logEglError(String tag, String function, int error) {
        String message = eglErrorMessage(function, error);
        LogUtil.logWarn("[" + tag + "] " + message);
    }

    /**
     * Reads the thread's latest EGL error, so it must follow the failing EGL call directly.
     */
    public final void throwOnEglError(String function) {
        throwEglException(function, egl.eglGetError());
    }
  }

  /**
   * Pairs an EGL surface with the size it was created at, one holder per window in surfaceMap.
   */
  public static class EglSurfaceHolder {
      public EGLSurface eglSurface;
      public int width;
      public int height;

      public EglSurfaceHolder(EGLSurface eglSurface, int width, int height) {
          this.eglSurface = eglSurface;
          this.width = width;
          this.height = height;
      }

      public static EGLSurface getEglSurface(EglSurfaceHolder eglSurfaceHolder) {
          return eglSurfaceHolder.eglSurface;
      }
  }

  /**
   * Its monitor is the lock shared by GLThread and its callers. threadExiting is synchronized on
   * it; releaseEglContextLocked calls notifyAll, which requires the caller to hold the monitor
   * already.
   */
  public static class GLThreadManager {
      public static String TAG = "[GLThreadManager]";

      public synchronized void threadExiting(GLThread thread) {
          thread.exited = true;
          notifyAll();
          thread.logThreadEvent(TAG + " threadExiting set mExited=true, and notifyAll");
      }

      /*
       * Releases the EGL context. Requires that we are already in the
       * manager monitor when this is called.
       */
      public void releaseEglContextLocked(GLThread thread) {
          notifyAll();
          thread.logThreadEvent(TAG + " releaseEglContextLocked notifyAll");
      }
  }

  /**
   * Always false, so every block guarded by it is skipped.
   */
  public final boolean isDebugLoggingEnabled() {
      return false;
  }

  public final void logThreadInfo(String message) {
      LogUtil.logInfo("[GLThread](" + this.getName() + "), content=" + message);
  }

  public final void logThreadEvent(String message) {
      LogUtil.logEvent("[GLThread](" + this.getName() + "), content=" + message);
  }

  public final void logThreadDebug(String message) {
      LogUtil.logEvent("[GLThread](" + this.getName() + "), content=" + message);
  }

  /**
   * Example: a hashCode of 255 gives "ff"; null gives "null".
   */
  public static String hashHex(Object surface) {
      if (surface == null) {
          return "null";
      }
      return Integer.toHexString(surface.hashCode());
  }

  /**
   * Example: two windows with hashes ff and 10 give "{ff,10,}"; an empty set gives "{}", and null
   * gives "null".
   */
  public static String setToString(Set<Object> surfaceSet) {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      if (surfaceSet != null) {
          for (Object surface:surfaceSet) {
              sb.append(hashHex(surface));
              sb.append(",");
          }
      } else {
          return "null";
      }
      sb.append("}");

      return sb.toString();
  }

  /**
   * These accessors return EglHelper's live collections, so changes made through them alter the
   * helper's state directly.
   */
  private Map<Object, EglSurfaceHolder> getSurfaceMap(EglHelper eglHelper) {
      return eglHelper.surfaceMap;
  }

  private Set<Object> getNextSurfaces(EglHelper eglHelper) {
      return eglHelper.nextSurfaces;
  }

  private Set<Object> getSurfacesToCreate(EglHelper eglHelper) {
      return eglHelper.surfacesToCreate;
  }

  private Set<Object> getSurfacesToDestroy(EglHelper eglHelper) {
      return eglHelper.surfacesToDestroy;
  }

  private Object getCurrentSurface(EglHelper eglHelper) {
     return eglHelper.currentSurface;
  }

  /**
   * Returns the value it stored, so it can be used inline.
   */
  private Object setCurrentSurface(EglHelper eglHelper, Object o) {
     eglHelper.currentSurface = o;
     return o;
  }

}
