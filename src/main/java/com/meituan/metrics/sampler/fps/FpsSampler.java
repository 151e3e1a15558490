/*
 * Measures frame rate and scroll smoothness for the current page by listening to every display
 * frame and feeding frame intervals into page, scroll, scroll-hitch and named custom sample
 * objects. FrameCallback.doFrame runs per frame, compares the shouldBeScrolling flag set by
 * ScrollChangedListener to detect when movement starts and stops, and posts interval messages to
 * an internal Handler that routes them to recordFrameDuration or ScrollHitchModel. Touch callbacks
 * decide whether the user really scrolled (userOperated) and whether the content is a web page.
 * Page lifecycle callbacks create samplers through startSampling and finish and report them
 * through stopRecordPageFps, which hands records to MetricsCache on a worker thread. The running
 * totals elapsedNanos and totalFrames are shared by all samplers, which store them when they start
 * and receive the current values when they end.
 */
package com.meituan.metrics.sampler.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.Display;
import android.view.FrameMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.helpers.PageHelper;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.FrameCallbackManager;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.RCFKeys;
import com.meituan.metrics.WeakContextHolder;
import com.meituan.metrics.cache.MetricsCache;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsPageFilter;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.lifecycle.PageLifecycleTracker;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.metrics.sampler.PageSamplerCallback;
import com.meituan.metrics.sampler.SamplerController;
import com.meituan.metrics.sampler.SamplerRegistry;
import com.meituan.metrics.util.PageTagUtils;
import com.meituan.metrics.util.ScrollViewUtil;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.util.thread.ThreadTask;
import com.meituan.metrics.view.event.HitViewRecorder;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchRecordManager;
import com.meituan.metrics.window.callback.TouchCallback;
import com.meituan.metrics.window.callback.WindowCallbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Implements both the frame-rate listener and the page lifecycle callback, and the constructor
 * registers the instance with SamplerRegistry. State is shared between the main thread, the frame
 * callback and the internal handler; only scrolling, webPage, globalScrollRegistered and
 * shouldBeScrolling are volatile.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FpsSampler implements FpsSamplerListener, PageSamplerCallback {
    public static final String TAG = "metrics FpsSampler";
    // time since the scroll started after which a static frame stops the scroll sampling
    public static final int SCROLL_STOP_THRESHOLD_MILLIS = 160;
    // minimum number of scroll events for a scroll to be kept
    public static final int MIN_SCROLL_EVENT_COUNT = 2;
    /**
     * Static, so every instance shares the detected rate; detectRefreshRate overwrites it, new
     * FpsSample objects take it at construction and doFrame caps the per-second fps at it.
     */
    public static final int DEFAULT_REFRESH_RATE = 60; //默认刷新率
    public static int refreshRate = DEFAULT_REFRESH_RATE; // 当前刷新率

    /**
     * Default display cached by detectRefreshRate on first success; also read for the refresh
     * interval in doFrame's debug logging.
     */
    public static Display display;

    public static final int MSG_FRAME = 1;
    /**
     * MSG_FRAME_TIME goes to ScrollHitchModel with the interval in arg1; arg2 is
     * MSG_FRAME_TIME_OVERFLOW when arg1 holds nanoseconds and MSG_FRAME_TIME_LARGE when it holds
     * milliseconds. The literal what value 2 is the per-second fps tick.
     */
    public static final int MSG_FRAME_TIME = 1002;
    public static final int MSG_FRAME_TIME_OVERFLOW = 1003;
    public static final int MSG_FRAME_TIME_LARGE = 1004;
    public static final int MSG_BIZ_MODULE = 1005;

    /**
     * Frames counted in the last sample window of about one second, capped at refreshRate;
     * onFpsSampled pushes it into active samplers as a running minimum.
     */
    public double fps;
    /**
     * Zero means no frame has been seen since construction or reset, so the next frame only sets
     * the baseline.
     */
    public long lastFrameTime = 0L;
    public int totalFrames;
    public int frameCountInSecond;
    public long lastSampleTime;
    /**
     * Running totals since reset; samplers store the values at start and are given the current
     * values when they stop, so the difference covers only their own span.
     */
    public long elapsedNanos;
    /**
     * One second in nanoseconds, set in the constructor; the length of the fps window in doFrame.
     */
    public long sampleIntervalNanos;
    public boolean frameCallbackRegistered;
    /**
     * Set by startScroll, cleared by stopScroll, cancelScrollFps and stopRecordPageFps; read by
     * FrameMetricsListener on the handler thread.
     */
    public volatile boolean scrolling;
    /**
     * Set by resumePageSampling and cleared by pauseScrolling; while set, doFrame sends frames
     * with status 2 instead of 1.
     */
    public boolean pageActive;
    public boolean autoScrolling;
    public boolean scrollStartReported;

    /**
     * Created only when the page has scroll fps enabled; reported and nulled by stopRecordPageFps.
     */
    public FpsSample scrollSampler;
    public FpsSample pageSampler;
    /**
     * Created only when scroll hitch is enabled; also receives raw FrameMetrics and web frame
     * timings.
     */
    public ScrollHitchModel scrollNSampler;

    /**
     * Decided per gesture in recordTouchMove; together with userOperated it routes frames to the
     * web timing path in doFrame.
     */
    public volatile boolean webPage;
    /**
     * Set once a move hits a scrollable view that is offset or web, cleared on ACTION_DOWN, fling
     * timeout, scroll stop and page exit; ScrollChangedListener ignores scroll events while it is
     * false.
     */
    public boolean userOperated = false;

    /**
     * Page-specific config read in startSampling; when false handleTouchEvent ignores events and
     * no scroll-stop timer is scheduled.
     */
    public boolean touchEnabled;

    /**
     * Created in the constructor on the looper of the passed handler, so every message and posted
     * runnable here runs serially on that looper.
     */
    public Handler handler;

    public WeakContextHolder pageMonitor;
    public boolean refreshRateDetected;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Tracks whether scrollChangedListener is attached, so pause and resume only post an
     * unregister when needed.
     */
    public volatile boolean globalScrollRegistered;
    public FrameCallbackManager.FrameListener frameCallback = new FrameCallback();
    public boolean hasMoved;
    public long lastScrollEndTime;
    public boolean flinging;
    public long scrollStartTime;
    public String pageName;
    public String pageKey;
    /**
     * Keyed by custom name; starting the same name again replaces the earlier sample without
     * reporting it.
     */
    public Map<String, FpsSample> customSamplers = new ConcurrentHashMap<>();
    /**
     * Typed as Object and checked with instanceof before each use; holds a FrameMetricsListener
     * only on API 24 and later.
     */
    public Object frameMetricsListener;
    /**
     * Window registration prepared by registerFrameMetricsListener and run by the first
     * startScroll, then cleared; also cleared on page exit.
     */
    public Callable<Void> pendingWindowRegister = null;
    /**
     * Scroll events since the current movement began; reset when movement starts after a static
     * frame.
     */
    public int scrollEventCount = 0;
    /**
     * True when the last frame had no scroll event; a false-to-true change is how doFrame detects
     * the end of movement.
     */
    public boolean staticFrame = true;
    /**
     * Set by a scroll event and consumed by the next frame, so it marks whether a scroll change
     * happened since the previous frame.
     */
    public volatile boolean shouldBeScrolling = false;
    /**
     * 1 enables the duration and event-count check before a scroll is kept, 0 disables it; chosen
     * by updateFilterFlag and attached to every report.
     */
    public int scrollFpsFilter = 0;


    /**
     * Needs the Metrics context to be available, since the display service is fetched here.
     * updateFilterFlag(null) skips both page lists and takes the global flag until a page name is
     * known.
     */
    public FpsSampler(Handler handler) {
        updateFilterFlag(null);
        this.sampleIntervalNanos = TimeUnit.NANOSECONDS.convert(1000, TimeUnit.MILLISECONDS);
        // Messages are handled on the looper of the passed handler rather than on the thread that
        // produced them, which keeps sampler updates on one thread.
        this.handler = new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_FRAME:
                        // arg1 is the interval, arg2 the sampler status to match, and a non-null
                        // obj means arg1 is in milliseconds.
                        recordFrameDuration(msg.arg1, msg.arg2, msg.obj);
                        break;
                    // Sent by doFrame with sendEmptyMessage(2) whenever a sample window closes.
                    case 2:
                        onFpsSampled();
                        break;
                    // process frame cost
                    case MSG_FRAME_TIME:
                        if (scrollNSampler != null) {
                            scrollNSampler.recordFrameCostMessage(msg);
                        }
                        break;
                    //业务模块
                    case MSG_BIZ_MODULE:
                        // A String tag from the hit view sets the module; any other value,
                        // including null, clears it.
                        if (scrollNSampler != null) {
                            if (msg.obj instanceof String) {
                                String bizMoudle = (String) msg.obj;
                                scrollNSampler.setBizModule(bizMoudle);
                            } else {
                                scrollNSampler.setBizModule(null);
                            }
                        }
                        break;
                }
            }
        };
        scrollChangedListener = new ScrollChangedListener();
        // May fail when no display is available yet; onPageEnter retries while this stays false.
        refreshRateDetected = detectRefreshRate();

        DisplayManager manager = (DisplayManager) Metrics.getInstance().getContext().getSystemService(Context.DISPLAY_SERVICE);
        manager.registerDisplayListener(new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {

            }

            @Override
            public void onDisplayChanged(int displayId) {
                // Only changes of the default display trigger re-detection, which notifies
                // samplers when the rounded rate differs.
                if (displayId == Display.DEFAULT_DISPLAY) {
                    detectRefreshRate();
                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {

            }
        }, handler);
        SamplerRegistry.getInstance().register(this);
    }


    /**
     * Ends a fling by clearing userOperated, so frames leave the web path and later scroll events
     * no longer start a scroll.
     */
    private void onFlingTimeout() {
        userOperated = false;
        flinging = false;

        XLogger.debug("RCF_F", "mFlingScrollTimeoutRunnable : stop scrolling. fling cost=", SystemClock.uptimeMillis() - lastScrollEndTime);
    }

    /**
     * Kept as one instance so ScrollChangedListener can cancel and re-post it, pushing the stop
     * further out on each event.
     */
    public Runnable scrollingStopRunnable = new Runnable() {
        @Override
        public void run() {
            onScrollingStop();
        }
    };

    public Runnable flingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onFlingTimeout();
        }
    };

    /**
     * ACTION_DOWN cancels any pending fling timeout; ACTION_UP marks a fling and schedules the
     * timeout only if a scroll change arrived since the last frame and the user already scrolled.
     * getAction is compared whole, so pointer down and up events match neither case.
     */
    public final void handleTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flinging = false;
                handler.removeCallbacks(flingTimeoutRunnable);
                break;
            case MotionEvent.ACTION_UP:
                flinging = true;
                lastScrollEndTime = SystemClock.uptimeMillis();
                if (shouldBeScrolling && userOperated) {
                    handler.postDelayed(flingTimeoutRunnable, flingTimeoutMillis);
                }
                break;
        }
    }

    /**
     * Installed on the activity window by registerTouchCallback; each event updates the fling
     * state, then the per-gesture state.
     */
    public TouchCallback touchCallback = new TouchCallback() {
        @Override
        public void dispatchTouchEvent(@Nullable final Activity activity, MotionEvent event) {
            handleTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (Metrics.debug) {
                    XLogger.debug("RCF_F", "dispatchTouchEvent ACTION_DOWN", activity, event);
                }
                // A new gesture: hasMoved lets recordTouchMove inspect its first move, and
                // userOperated must be earned again.
                hasMoved = false;
                pageKey = null;
                userOperated = false;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Metrics.debug) {
                    XLogger.debug("RCF_F", "dispatchTouchEvent ACTION_MOVE", activity, event);
                }
                recordTouchMove(activity, event);
            }


            // An empty pageName means onPageEnter could not resolve one and deferred sampling; the
            // first touch resolves it, and because pageName is set at once, later touches do not
            // post startSampling again.
            if (TextUtils.isEmpty(pageName)) {
                pageName = PageTagUtils.getPageName(activity, PageHelper.getInstance().getPageNameConfig());
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startSampling(activity, pageName);
                        }
                    });
                }

            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                HitViewRecorder.getInstance().findHitView(activity, event, "scroll_hit_view_event");
            }
            XLogger.debug("RCF_F", "dispatchTouchEvent userHasOperated:", userOperated, " isWebPage:", webPage);
        }


        @Override
        public void dispatchBeforeTouchEvent(@Nullable Activity activity, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                XLogger.debug("RCF_F", "dispatchBeforeTouchEvent", activity, event);
                TouchRecord info = TouchRecordManager.getInstance().getCurrentRecord();
                if (info == null || !info.hasProps) {
                    HitViewRecorder.getInstance().discard();
                } else {//走到这里已经表明之前的DOWN事件带了props属性
                    HitViewRecorder.getInstance().findHitView(activity, event, "scroll_hit_view_event");
                    HitViewRecorder.getInstance().commit();
                }
            }
        }
    };

    @UiThread
    public final void registerTouchCallback(Activity activity) {
        XLogger.debug("RCF_F", "registerTouchCallback", activity);
        WindowCallbackManager.getInstance().registerTouchCallback(activity, touchCallback);
    }

    /**
     * Holds the window weakly and forwards per-frame metrics to the hitch model only while a
     * scroll is running and the model is active.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
        public WeakReference<Window> windowRef;


        public FrameMetricsListener(Window window) {

            this.windowRef = new WeakReference<>(window);
        }

        public void unregister() {
            Window window = windowRef.get();
            if (window == null) {
                return;
            }
            // Removing a listener that is not attached throws IllegalArgumentException, which is
            // ignored here.
            try {
                window.removeOnFrameMetricsAvailableListener(this);
            } catch (IllegalArgumentException e) {
            }
        }

        @Override
        public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
            if (scrollNSampler == null || !scrolling || !scrollNSampler.active) {
                return;
            }
            scrollNSampler.onFrameMetricsAvailable(frameMetrics, dropCountSinceLastInvocation);
        }
    }

    /**
     * Does not attach anything yet: it stores a task that startScroll posts to the main thread on
     * the first scroll. Before API 24, or when hitch sampling is off for the page, or with no
     * window, nothing is stored.
     */
    public final void registerFrameMetricsListener(Activity activity, final String pageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (!MetricsConfig.getInstance().isScrollHitchEnabled(pageName)) {
            return;
        }

        final Window window = getActivityWindow(activity);
        if (window == null) {
            return;
        }
        // the listener is attached once scrolling starts
        pendingWindowRegister = new Callable<Void>() {

            public final WeakReference<Window> windowRef;

            {
                windowRef = new WeakReference<>(window);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public Void call() {
                Window _window = windowRef.get();
                if (_window == null) {
                    return null;
                }
                frameMetricsListener = new FrameMetricsListener(_window);
                // Metrics callbacks are delivered on handler, the same thread that handles the
                // frame messages.
                _window.addOnFrameMetricsAvailableListener(((FrameMetricsListener) frameMetricsListener), handler);
                return null;
            }
        };
    }

    public final void initScrollSampler(final String pageName) {
        // Takes the current lifecycle tag and status so the report describes the page state at
        // creation.
        scrollSampler = new FpsSample("scroll", pageName, refreshRate);
        scrollSampler.setTag(PageLifecycleTracker.getInstance().getCurrentTag());
        scrollSampler.setStatus(PageLifecycleTracker.getInstance().getCurrentStatus());
    }

    public final void initScrollNSampler(Activity activity, final String pageName) {
        scrollNSampler = new ScrollHitchModel("scroll-N", pageName, refreshRate, activity);
        scrollNSampler.setTag(PageLifecycleTracker.getInstance().getCurrentTag());
        scrollNSampler.setStatus(PageLifecycleTracker.getInstance().getCurrentStatus());
    }

    public final void initScrollSamplers(final Activity activity, final String pageName) {
        boolean enableScroll = MetricsConfig.getInstance().isScrollFpsEnabled(pageName);
        boolean enableNScroll = MetricsConfig.getInstance().isScrollHitchEnabled(pageName);
        XLogger.debug(TAG, "initScrollSampler", this.pageName, activity, enableScroll, enableNScroll);
        if (enableScroll) {
            initScrollSampler(pageName);
        }

        if (enableNScroll) {
            initScrollNSampler(activity, pageName);
        }

        if (enableScroll || enableNScroll) {
            ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
                @Override
                public Void call() {
                    registerTouchCallback(activity);
                    registerGlobalScrollCallback(activity);
                    return null;
                }
            });
        }
    }

    // state 1 marks a sampler that is currently recording
    public final boolean hasActiveScrollSampler() {
        return (scrollSampler != null && scrollSampler.state == 1)
                || (scrollNSampler != null && scrollNSampler.state == 1);
    }

    /**
     * Runs from onPageEnter or, when the page name was unknown, from the first touch.
     * updateFilterFlag now gets the page name, so the black and white lists apply from here on.
     */
    public final void startSampling(Activity activity, String pageName) {
        touchEnabled = MetricsConfig.getInstance().isTouchCheckEnabled(pageName);
        HitViewRecorder.getInstance().reset();

        if (MetricsConfig.getInstance().isPageFpsEnabled(pageName)) {
            startPageSampling(pageName);
        }

        updateFilterFlag(pageName);

        registerFrameMetricsListener(activity, pageName);

        initScrollSamplers(activity, pageName);


    }

    /**
     * RefreshRate has changed.
     */
    public final void onRefreshRateChanged(int newRefreshRate) {
        XLogger.debug(TAG, "onRefreshRateChanged", newRefreshRate);
        if (scrollNSampler != null) {
            scrollNSampler.updateRefreshRate(newRefreshRate);
        }
        if (scrollSampler != null) {
            scrollSampler.updateRefreshRate(newRefreshRate);
        }
    }

    /**
     * Both delays are read from config once, when the instance is constructed.
     */
    public int scrollStopDelayMillis = MetricsConfig.getInstance().getScrollStopDelayMillis();
    public int flingTimeoutMillis = MetricsConfig.getInstance().getFlingTimeoutMillis();

    /**
     * Registered through FrameCallbackManager by onPageEnter and removed by reset.
     */
    public class FrameCallback implements FrameCallbackManager.FrameListener {

        @Override
        public void doFrame(long frameTimeNanos) {

            // 使用 lastFrameTime = 0 来标记是否是第一帧，第一帧时间不参与计算，直接跳过
            if (lastFrameTime > 0) {
                // Captured before shouldBeScrolling is consumed, so the routing below knows
                // whether this frame followed a scroll event.
                boolean lastFrameIsScrolling = shouldBeScrolling;
                if (shouldBeScrolling) {
                    shouldBeScrolling = false;
                    staticFrame = false;
                } else {
                    // First static frame after movement. With the filter on, a scroll is stopped
                    // and recorded only if it lasted over SCROLL_STOP_THRESHOLD_MILLIS with at
                    // least MIN_SCROLL_EVENT_COUNT events; otherwise it is cancelled. Example: 200
                    // ms and 3 events is recorded; 100 ms and 5 events, or 200 ms and 1 event, is
                    // cancelled.
                    if (!staticFrame) {
                        if (scrollFpsFilter == 1) {
                            if (TimeUtil.elapsedTimeMillis() - scrollStartTime > SCROLL_STOP_THRESHOLD_MILLIS
                                    && scrollEventCount >= MIN_SCROLL_EVENT_COUNT) {
                                handler.post(createScrollRunnable());
                            } else {
                                handler.post(createScrollStopRunnable());
                            }
                        } else {
                            handler.post(createScrollRunnable());
                        }
                    }
                    staticFrame = true;
                }

                // Interval from the previous frame timestamp; the totals grow on every frame after
                // the first, whether or not anything is sampled.
                long frameIntervalNanos = frameTimeNanos - lastFrameTime;
                elapsedNanos += frameIntervalNanos;
                totalFrames += 1;
                lastFrameTime = frameTimeNanos;

                // Web content goes only to the hitch model as MSG_FRAME_TIME while it records;
                // native content uses MSG_FRAME below.
                if (isWebScrolling()) {
                    if ((scrollNSampler != null && scrollNSampler.recording)) {
                        long startFrameCostTimestampMills = System.currentTimeMillis();
                        if (Metrics.debug) {
                            long timeSpanMills = TimeUnit.MILLISECONDS.convert(frameIntervalNanos, TimeUnit.NANOSECONDS);
                            XLogger.debug("RCF_F", "doFrame currentTimeMillis:", startFrameCostTimestampMills, "timeSpanMills:", timeSpanMills);
                        }
                        Message message;
                        // An int holds up to 2,147,483,647 ns, about 2.1 s. A 16,666,667 ns frame
                        // is sent as is; a 3,000,000,000 ns gap is sent as 3000 ms with the LARGE
                        // marker.
                        if (frameIntervalNanos < Integer.MAX_VALUE) {
                            message = handler.obtainMessage(MSG_FRAME_TIME, (int) frameIntervalNanos, MSG_FRAME_TIME_OVERFLOW);
                        } else {
                            message = handler.obtainMessage(MSG_FRAME_TIME, (int) (frameIntervalNanos / 1000000f), MSG_FRAME_TIME_LARGE);
                        }
                        // Wall-clock milliseconds at the time the frame was handled, passed to the
                        // hitch model with the interval.
                        message.obj = startFrameCostTimestampMills;
                        handler.sendMessage(message);
                        if (Metrics.debug) {
                            Metrics.getInstance().getDebugMonitor().update(scrollNSampler);
                        }
                    }
                } else if (lastFrameIsScrolling || pageActive || autoScrolling) {
                    // Native path: frames are forwarded only when a scroll event came before this
                    // frame, the page is resumed, or auto scrolling is set.
                    if (Metrics.debug) {
                        long frameIntervalMills = (long) (1000000000f / display.getRefreshRate());
                        XLogger.debug("RCF_F", "doFrame lastFrameIsScrolling:",
                                lastFrameIsScrolling, "customScrolling:", pageActive,
                                "onAutoCustomScrolling:", autoScrolling,
                                "timeSpanMills:", TimeUnit.MILLISECONDS.convert(frameIntervalNanos, TimeUnit.NANOSECONDS),
                                "frameIntervalMills:", TimeUnit.MILLISECONDS.convert(frameIntervalMills, TimeUnit.NANOSECONDS)
                        );
                    }
                    // intervals too large for an int are sent in milliseconds, marked by the message obj
                    Message message = frameIntervalNanos < Integer.MAX_VALUE ? handler.obtainMessage(MSG_FRAME, (int) frameIntervalNanos, pageActive ? 2 : 1) :
                            handler.obtainMessage(MSG_FRAME,
                                    (int) (frameIntervalNanos / 1000000f),
                                    pageActive ? 2 : 1,
                                    TimeUnit.MILLISECONDS);
                    // arg2 is 2 while pageActive and 1 otherwise; recordFrameDuration only feeds
                    // samplers whose state equals it.
                    handler.sendMessage(message);
                    if (Metrics.debug) {
                        Metrics.getInstance().getDebugMonitor().update(scrollNSampler);
                    }
                }
            } else {
                // 第一帧的时候设置 lastFrameTime(lastFrameTime = 0 同时作为标记第一帧的值).
                lastFrameTime = frameTimeNanos;
            }

            // Per-second window: the first frame of a window opens it without being counted. At 60
            // Hz, frames 1 to 59 after the start are counted and the frame at 1000 ms closes the
            // window, so fps becomes 59.
            if (lastSampleTime == 0) {
                lastSampleTime = frameTimeNanos;
                frameCountInSecond = 0;
            } else if (frameTimeNanos - lastSampleTime >= sampleIntervalNanos) {
                fps = frameCountInSecond;
                // clamp to the display refresh rate
                if (fps > refreshRate) {
                    fps = refreshRate;
                }
                // onFpsSampled then runs on the handler thread and reads the fps field set just
                // above.
                handler.sendEmptyMessage(2);
                lastSampleTime = frameTimeNanos;
                frameCountInSecond = 0;
            } else {
                frameCountInSecond++;
            }
        }
    }

    /**
     * Ends a fling after scrollStopDelayMillis without further scroll events; also cancels the
     * pending fling timeout so the two do not both fire.
     */
    public final void onScrollingStop() {
        if (handler != null) {
            handler.removeCallbacks(flingTimeoutRunnable);
        }
        userOperated = false;
        flinging = false;
        XLogger.debug("RCF_F", "mScrollingStopRunnable : stop scrolling. fling cost=", SystemClock.uptimeMillis() - lastScrollEndTime);
    }

    /**
     * 注册当前页面所在Activity winow 的 ViewTreeObserver
     */
    @UiThread
    public final void registerGlobalScrollCallback(Activity activity) {
        Window window = getActivityWindow(activity);
        XLogger.debug("RCF_F", "registerGlobalScrollCallback", activity, " Window:", window);
        if (window == null) {
            return;
        }
        try {
            window.getDecorView().getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
            globalScrollRegistered = true;
        } catch (Exception e) {
            XLogger.debugCause(TAG, "register global scroll listener failed", e);
        }

    }

    @UiThread
    public final void unregisterGlobalScrollCallback(Activity activity) {
        Window window = getActivityWindow(activity);

        if (window == null) {
            return;
        }
        try {
            window.getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            globalScrollRegistered = false;
        } catch (Exception e) {
            XLogger.debugCause(TAG, "unregister global scroll listener failed", e);
        }
    }

    /**
     * Receives every scroll change in the window. Only the first change since the last frame, and
     * only after the user has scrolled, can start a scroll; all changes are counted.
     */
    public class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            XLogger.debug("RCF_F", "ViewTreeObserver onScrollChanged shouldBeScrolling:", shouldBeScrolling
                    , "userHasOperated:", userOperated, "isStaticFrame:", staticFrame);

            if (!shouldBeScrolling && userOperated) {
                shouldBeScrolling = true;

                // The previous frame was static, so this is a new movement: the counter and start
                // time reset and startScroll is posted, which runs only if no scroll is running
                // and a sampler is recording.
                if (staticFrame) {
                    scrollEventCount = 0;
                    scrollStartTime = TimeUtil.elapsedTimeMillis();
                    handler.post(createAutoScrollStopRunnable());
                }

                // While flinging with touch checking on, each event pushes the scroll-stop timer
                // back by scrollStopDelayMillis, so the stop fires only after events cease.
                if (touchEnabled && flinging) {
                    handler.removeCallbacks(scrollingStopRunnable);
                    handler.postDelayed(scrollingStopRunnable, scrollStopDelayMillis);
                }
            }
            // Counted even when the event starts nothing; only a new movement resets it, and
            // doFrame compares it with MIN_SCROLL_EVENT_COUNT.
            scrollEventCount += 1;
        }
    }

    @VisibleForTesting
    public void recordTouchMove(Activity activity, MotionEvent ev) {
        TouchRecord touchInfo = TouchRecordManager.getInstance().getCurrentRecord();
        XLogger.debug("RCF_F", "touchRecord:", touchInfo, "hasMoveFlag:", hasMoved);
        if (touchInfo != null && touchInfo.hasProps && !hasMoved) {
            final View view = HitViewRecorder.getInstance().findHitView(activity, ev, "scroll_hit_view_event");
            boolean isViewScroll = ScrollViewUtil.isScrollable(activity, view);
            XLogger.debug("RCF_F", "view scrollable check", "activity:", activity, " view:", view, " isViewScroll:", isViewScroll);
            if (isViewScroll) {
                if (MetricsConfig.getInstance().isBizModuleEnabled(this.pageName)) {
                    Object obj = view.getTag(RCFKeys.BIZ_MODULE_ID);
                    XLogger.debug("RCF_F", "currentBizModule:", obj);
                    // The module tag is passed through the handler so the hitch model is only
                    // changed on the handler thread.
                    handler.sendMessage(handler.obtainMessage(MSG_BIZ_MODULE, obj));
                }

                Point point = ScrollViewUtil.getScrollOffset(view);
                boolean isWebMixPage = MetricsConfig.getInstance().isWebMixPage(this.pageName);
                // On pages flagged as mixed, the hit view itself decides web content; otherwise
                // the whole activity does.
                if (isWebMixPage) {
                    webPage = ScrollViewUtil.isWebView(activity, view);
                } else {
                    webPage = PageTagUtils.isWebPage(activity);
                }
                XLogger.debug("RCF_F", "view scrollable", "isWebPage:", webPage, " isWebMixPage:", isWebMixPage, " point.x:", point.x, " point.y:", point.y);
                if (point.x != 0 || point.y != 0 || webPage) {
                    userOperated = true;
                    if (webPage) {
                        if (scrollNSampler != null) {
                            scrollNSampler.setWebpage(true);
                            scrollNSampler.webMixPage = isWebMixPage;
                        }
                    }
                    // The wall-clock time of the first qualifying scroll is given to the hitch
                    // model once per page; onPageExit clears the flag.
                    if (!scrollStartReported) {
                        if (scrollNSampler != null) {
                            scrollNSampler.setScrollDuration(System.currentTimeMillis());
                            scrollStartReported = true;
                        }
                    }
                }
            }
            // Set whether or not the view scrolled, so the rest of the gesture's moves are
            // skipped.
            hasMoved = true;
        }

    }

    /**
     * Milliseconds are converted back to nanoseconds, e.g. 3000 becomes 3,000,000,000. Each
     * sampler receives the frame only if its state equals the status sent by doFrame.
     */
    public final void recordFrameDuration(int intervalInt, int newStatus, Object obj) {
        long frameIntervalNanos;
        if (obj != null) {
            frameIntervalNanos = (long) (intervalInt * 1000000f);
        } else {
            frameIntervalNanos = intervalInt;
        }
        if (scrollSampler != null && scrollSampler.state == newStatus) {
            scrollSampler.addFrameCost(frameIntervalNanos);
        }

        if (scrollNSampler != null && scrollNSampler.state == newStatus) {
            scrollNSampler.addFrameCost(frameIntervalNanos);
        }
    }

    /**
     * Clears the counters so the next frame only sets a new baseline, removes the frame callback
     * and detaches the frame metrics listener; frameCallbackRegistered is cleared so the next
     * enabled onPageEnter adds the callback again.
     */
    public void reset() {
        XLogger.log(TAG, "reset=============");
        lastFrameTime = 0L;
        elapsedNanos = 0L;
        totalFrames = 0;
        lastSampleTime = 0L;
        frameCountInSecond = 0;
        fps = 0.0;
        frameCallbackRegistered = false;
        FrameCallbackManager.getInstance().removeFrameCallback(frameCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameMetricsListener != null && frameMetricsListener instanceof FrameMetricsListener) {
            ((FrameMetricsListener) frameMetricsListener).unregister();
        }
    }

    /**
     * Forwards scroll state reported from script code to the hitch model; ignored when no hitch
     * model exists.
     */
    public void recordScrollEvent(String state, long startTiming, long duration, long startOffset, Map<String, Object> params) {
        if (scrollNSampler != null) {
            scrollNSampler.setJsScrollState(state, startTiming, duration, startOffset, params);
        }
    }

    /**
     * Posts removal of the global scroll listener to the main thread and moves every recording
     * sampler to state 2 with its data reset.
     */
    public void pausePageSampling(final Activity activity) {
        if (globalScrollRegistered) {
            ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    unregisterGlobalScrollCallback(activity);
                    return null;
                }
            });
        }

        stopSampler(scrollSampler);
        stopSampler(scrollNSampler);
    }

    /**
     * Only a sampler in state 1 is reset and set to 2; others, and null, are left as they are. The
     * parameter hides the field of the same name.
     */
    public final void stopSampler(FpsSample scrollSampler) {
        if (scrollSampler != null) {
            if (scrollSampler.state == 1) {
                scrollSampler.reset();
                scrollSampler.state = 2;
            }
        }
    }

    /**
     * Without samplers this does nothing. Otherwise it removes the global scroll listener, stops
     * recording samplers, and unless a resumed scroll is already running starts one with the
     * current totals; pageActive then makes frames carry status 2.
     */
    public void resumePageSampling(final Activity activity) {
        if (scrollSampler == null && scrollNSampler == null) {
            return;
        }
        if (globalScrollRegistered) {
            ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    unregisterGlobalScrollCallback(activity);
                    return null;
                }
            });
        }

        if (hasActiveScrollSampler()) {
            stopSampler(scrollSampler);
            stopSampler(scrollNSampler);
        }

        if (pageActive && scrolling) {
            return;
        }
        startScroll(elapsedNanos, totalFrames);
        pageActive = true;
    }

    @Override
    public void endCustomSampling(String name, Map<String, Object> params) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        FpsSample fpsSample = customSamplers.get(name);
        if (fpsSample != null) {
            fpsSample.endRecording(elapsedNanos, totalFrames);
            fpsSample.active = false;
            if (fpsSample.isEnabled()) {
                fpsSample.extras = params;
                reportSampler(fpsSample);
            }
            customSamplers.remove(name);
        }
    }

    /**
     * A new page sample stores the current totals as its start, replacing any earlier one without
     * reporting it.
     */
    public final void startPageSampling(String pageName) {
        pageSampler = new FpsSample("page", pageName, refreshRate);
        pageSampler.active = true;
        pageSampler.startElapsedNanos = elapsedNanos;
        pageSampler.startFrameCount = totalFrames;
        pageSampler.setStatus(PageLifecycleTracker.getInstance().getCurrentStatus());
        pageSampler.setTag(PageLifecycleTracker.getInstance().getCurrentTag());
    }

    /**
     * The first call after registerFrameMetricsListener attaches the window listener on the main
     * thread; clearing the task makes that happen once per page.
     */
    public final void startScroll(long elapsedNanos, int totalFrames) {
        XLogger.log(TAG, "startScroll");

        if (pendingWindowRegister != null) {
            ThreadManager.getInstance().postToMainThread(pendingWindowRegister);
            pendingWindowRegister = null;
        }

        scrolling = true;

        if (scrollSampler != null) {
            scrollSampler.active = true;
            scrollSampler.startElapsedNanos = elapsedNanos;
            scrollSampler.startFrameCount = totalFrames;
            notifyScrollSampler();
        }

        if (scrollNSampler != null) {
            scrollNSampler.active = true;
        }
    }

    @Override
    public void onPageEnter(final Activity activity) {
        if (!refreshRateDetected) {
            refreshRateDetected = detectRefreshRate();
        }

        String activityName = PageTagUtils.getActivityName(activity);
        if (!MetricsPageFilter.getInstance().isPageEnabled(activityName)) {
            reset();
            scrollSampler = null;
            scrolling = false;
            return;
        }

        if (!frameCallbackRegistered) {
            XLogger.debug("RCF_F", "registerFrameCallback", this.pageName);
            FrameCallbackManager.getInstance().addFrameCallback(frameCallback);
            frameCallbackRegistered = true;
        }
        pageMonitor = new WeakContextHolder(activity);
        pageName = PageTagUtils.resolvePageName(activity, PageHelper.getInstance().getPageNameConfig());
        XLogger.debug("RCF_F", "pageEnter", pageName, activity);

        if (activity != null && TextUtils.isEmpty(pageName)) {
            ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
                @Override
                public Void call() {
                    registerTouchCallback(activity);
                    return null;
                }
            });
        } else {
            startSampling(activity, pageName);
        }
    }

    /**
     * Stops a scroll only when it belongs to a resumed page, and always clears pageActive so
     * frames go back to status 1.
     */
    public void pauseScrolling(Activity activity) {
        if (scrolling && pageActive) {
            stopScroll(elapsedNanos, totalFrames);
        }
        pageActive = false;
    }

    @Override
    @Deprecated
    public void onPageObjectEnter(Object pageObject) {

        Activity activity = null;
        boolean isPageObject = false;
        if (pageObject instanceof Fragment) {
            isPageObject = true;
            activity = ((Fragment) pageObject).getActivity();
        } else if (pageObject instanceof android.support.v4.app.Fragment) {
            isPageObject = true;
            activity = ((android.support.v4.app.Fragment) pageObject).getActivity();
        }

        if (activity == null) {
            if (isPageObject) {
                PageLifecycleTracker.getInstance().setPageObject(pageObject);
                pageMonitor.setObject(pageObject);
            }
            return;
        }

        if (!checkPageChanged(pageObject, activity)) {
            return;
        }

        final Activity finalActivity = activity;

        ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                unregisterGlobalScrollCallback(finalActivity);
                return null;
            }
        });

        PageLifecycleTracker.getInstance().setPageObject(pageObject);
        pageMonitor.setObject(pageObject);
        onPageEnter(activity);
    }

    @Override
    public void onPageExit(Activity activity) {

        XLogger.debug("RCF_F", "pageExit", activity);
        userOperated = false;
        pageName = null;
        scrollStartReported = false;
        stopRecordPageFps(activity, PageLifecycleTracker.getInstance().getPageObject(activity));
        PageLifecycleTracker.getInstance().clearPageObject();
        clearPendingRegister();
        final Activity finalActivity = activity;
        ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                unregisterGlobalScrollCallback(finalActivity);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (frameMetricsListener != null && frameMetricsListener instanceof FrameMetricsListener) {
                        ((FrameMetricsListener) frameMetricsListener).unregister();
                        frameMetricsListener = null;
                    }
                }
                return null;
            }
        });
        SamplerController.getInstance().onPageExit();
    }

    /**
     * Finishes the current samplers tagged with pageObj, then onPageEnter starts new ones; the
     * object is stored on pageMonitor after onPageEnter has replaced it.
     */
    public final void onPageSwitch(Activity activity, Object pageObj) {
        if (activity == null) {
            return;
        }
        final Activity finalActivity = activity;
        ThreadManager.getInstance().postToMainThread(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                unregisterGlobalScrollCallback(finalActivity);
                return null;
            }
        });

        stopRecordPageFps(activity, pageObj);
        onPageEnter(activity);

        pageMonitor.setObject(pageObj);

    }

    /**
     * The page name is resolved again from the activity and each sampler kind is checked against
     * its own config. A sampler is finished and reported only when enabled, and nulled after
     * reporting so the next page creates fresh ones.
     */
    public final void stopRecordPageFps(Activity activity, Object pageObj) {
        XLogger.log("RCF_F", "stopRecordPageFps:");
        String pageName = PageTagUtils.getPageName(activity, PageHelper.getInstance().getPageNameConfig());
        if (MetricsConfig.getInstance().isPageFpsEnabled(pageName)) {//关注页面页面指标变化
            if (pageSampler != null) {
                pageSampler.endRecording(elapsedNanos, totalFrames);
                pageSampler.active = false;
                if (pageSampler.isEnabled()) {
                    pageSampler.extras = PageTagUtils.buildTags(activity, pageObj, "fps_page");
                    reportSampler(pageSampler);
                }
                pageSampler = null;
            }
        }
        if (scrolling) {
            XLogger.log(TAG, "stopScroll force");
            // A resumed scroll goes through pauseScrolling, which also clears pageActive; a
            // touch-driven scroll is stopped directly.
            if (pageActive) {
                pauseScrolling(activity);
            } else {
                stopScroll(elapsedNanos, totalFrames);
            }
        }
        scrolling = false;
        if (MetricsConfig.getInstance().isScrollFpsEnabled(pageName)) {//关注页面页面指标变化
            if (scrollSampler != null) {
                scrollSampler.active = false;
                // Tags come from a PageScrollListener on the page monitor, and only when the
                // listener feature is not rolled back in config.
                PageScrollListener tags = isScrollListenerEnabled() ? pageMonitor.findInstance(PageScrollListener.class) : null;

                scrollSampler.setTags(tags);
                if (scrollSampler.isEnabled()) {
                    scrollSampler.extras = PageTagUtils.buildTags(activity, pageObj, "fps_scroll");
                    reportSampler(scrollSampler);
                }
                scrollSampler = null;
            }
        }

        if (MetricsConfig.getInstance().isScrollHitchEnabled(pageName)) {//关注页面页面指标变化
            if (scrollNSampler != null) {

                scrollNSampler.finishRecording();

                // A disabled model is not reported; the return ends the method here and the field
                // keeps the finished model until the next initScrollNSampler replaces it.
                if (!scrollNSampler.isEnabled()) {
                    return;
                }
                scrollNSampler.extras = PageTagUtils.buildTags(activity, pageObj, "fps_scroll");
                MetricRecord metricRecord = scrollNSampler;

                // buildTags may leave extras null, so a map is created before the extra keys are
                // added.
                if (metricRecord.extras == null) {
                    metricRecord.extras = new HashMap<>();
                }
                final String stack = PageTagUtils.getTechStack(activity, pageObj);
                scrollNSampler.extras.put("gatherSource", "native");
                scrollNSampler.extras.put("techStack", stack);
                scrollNSampler.extras.put("pageBundle", PageTagUtils.getPageBundle(activity, pageObj, stack, "mobile.fps.scroll.avg.v2.n"));

                // For this tech stack the nickname and extra tags come from values the hitch model
                // collected from script calls; other stacks derive the nickname from the page.
                if ("knb".equals(stack)) {
                    scrollNSampler.extras.put("pageNickname", scrollNSampler.jsPageNickname);
                    Map<String, Object> webTags = scrollNSampler.tags;
                    if (webTags != null && webTags.size() > 0) {
                        scrollNSampler.extras.putAll(webTags);
                    }
                } else {//其他
                    scrollNSampler.extras.put("pageNickname", PageTagUtils.getPageNickname(activity, pageObj, stack, "mobile.fps.scroll.avg.v2.n"));
                }
                if (scrollNSampler.webpage) {
                    scrollNSampler.extras.put("offset_time", scrollNSampler.averageOffsetTime());
                }

                Map<String, Object> fragmentTags = PageTagUtils.getFragmentTags(activity);
                if (fragmentTags != null) {
                    scrollNSampler.extras.putAll(fragmentTags);
                }
                Map<String, Object> startInfromationTags = PageTagUtils.getStartInfoTags(scrollNSampler.getScrollDuration());
                if (startInfromationTags != null) {
                    scrollNSampler.extras.putAll(startInfromationTags);
                }
                //白名单控制采样率
                MetricsRemoteConfigV2 config = MetricsConfig.getInstance().getRemoteConfigV2();
                // The page sample rate is added only when both the remote config and its
                // scroll-hitch section exist.
                if (config != null) {
                    if (config.scrollHitchConfig != null) {
                        scrollNSampler.extras.put("$sr", config.getScrollHitchPageSR(pageName));
                    }
                }
                JSONArray array = HitViewRecorder.getInstance().getTouchInfo();
                // Touch data is attached only when at least one touch was recorded.
                if (array != null && array.length() > 0) {
                    scrollNSampler.extras.put("touchInfo", array);
                }
                XLogger.log("RCF_F", "summary {pageName - " + scrollNSampler.getUnit() + ", value - " + scrollNSampler.getValue() + "}");
                XLogger.debug("RCF_F", "report F tags", scrollNSampler.extras);
                XLogger.debug("RCF_F", "report F event", scrollNSampler);
                reportSampler(scrollNSampler);
                scrollNSampler = null;
            }
        }
    }

    @Override
    public void startCustomSampling(String customName) {
        if (!TextUtils.isEmpty(customName)) {
            FpsSample fpsSample = new FpsSample("custom", customName, refreshRate);
            fpsSample.active = true;
            fpsSample.startElapsedNanos = elapsedNanos;
            fpsSample.startFrameCount = totalFrames;
            fpsSample.setTag(PageLifecycleTracker.getInstance().getCurrentTag());
            customSamplers.put(customName, fpsSample);
        }
    }

    /**
     * Returns true only when a different object was already tracked, after finishing that object's
     * samplers. The same object returns false; no previous object stores the new one and returns
     * false.
     */
    public final boolean checkPageChanged(Object pageObj, Activity activity) {

        Object temp = PageLifecycleTracker.getInstance().getPageObject(activity);
        if (temp == pageObj) {
            // 相同的对象return false
            return false;
        } else if (temp == null) {
            // 第一次,没有上个page,所以不需要处理
            PageLifecycleTracker.getInstance().setPageObject(pageObj);
            pageMonitor.setObject(pageObj);
            return false;
        } else {
            stopRecordPageFps(activity, temp);
            return true;
        }
    }

    @Override
    public void onFpsSampled() {
        if (fps <= 0) {
            return;
        }
        if (pageSampler != null && pageSampler.active && pageSampler.fps > fps) {
            pageSampler.fps = fps;
        }
        if (scrollSampler != null && scrolling && scrollSampler.active) {
            if (scrollSampler.fps > fps) {
                scrollSampler.fps = fps;
            }
        }

        for (FpsSample fpsSample : customSamplers.values()) {
            if (fpsSample != null && fpsSample.active && fpsSample.fps > fps && fps > 0) {
                fpsSample.fps = fps;
            }
        }
    }

    /**
     * Stops the scroll sampler with the current totals and the page's listener tags, then
     * deactivates both samplers; state fields are left to stopSampler.
     */
    public final void stopScroll(long elapsedNanos, int totalFrames) {
        XLogger.debug(TAG, "stopScroll", elapsedNanos, totalFrames);


        scrolling = false;
        if (scrollSampler != null) {
            PageScrollListener tags = isScrollListenerEnabled() ? pageMonitor.findInstance(PageScrollListener.class) : null;

            scrollSampler.stop(elapsedNanos, totalFrames, tags);
            scrollSampler.active = false;
        }
        if (scrollNSampler != null) {
            scrollNSampler.active = false;
        }
    }

    /**
     * Tells a PageScrollListener on the page, if any, that scrolling started; skipped when the
     * listener feature is rolled back.
     */
    public final void notifyScrollSampler() {

        if (!isScrollListenerEnabled()) {
            return;
        }
        PageScrollListener scrollListener = pageMonitor.findInstance(PageScrollListener.class);
        if (scrollListener != null) {
            scrollListener.onPageScroll(pageName);
        }
    }

    @VisibleForTesting
    public void triggerScrollChanged() {
        new ScrollChangedListener().onScrollChanged();
    }

    /**
     * detect current display's refresh rate.
     *
     * @return true if refresh rate detected.
     */
    public final boolean detectRefreshRate() {
        boolean detected = false;

        try {
            if (display == null) {
                WindowManager wm = (WindowManager) (Metrics.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE));
                if (wm != null) {
                    Display disp = wm.getDefaultDisplay();
                    if (disp != null) {
                        display = disp;
                    }
                }
            }
            if (display != null) {
                int fps = Math.round(display.getRefreshRate());
                if (fps != refreshRate) {
                    onRefreshRateChanged(fps);
                    refreshRate = fps;
                }
                detected = true;
            }
        } catch (Throwable ignored) {
        }
        return detected;
    }

    /**
     * Drops the current scroll instead of recording it: the scroll sampler is neither stopped nor
     * deactivated; only the hitch model is deactivated.
     */
    public final void cancelScrollFps() {
        XLogger.log(TAG, "cancelScrollFPS");
        scrolling = false;
        if (scrollNSampler != null) {
            scrollNSampler.active = false;
        }
    }

    @VisibleForTesting
    public void updateFilterFlag(String pageName) {
        MetricXConfigBean metricXConfigBean = MetricXConfigManager.metricXConfigBean;
        if (metricXConfigBean == null) {
            return;
        }
        CopyOnWriteArrayList<String> blackList = metricXConfigBean.enableScrollFPSFilterBlackList;
        if (!TextUtils.isEmpty(pageName) && blackList != null && !blackList.isEmpty()) {
            if (blackList.contains(pageName)) {
                scrollFpsFilter = 0;

                return;
            }
        }

        CopyOnWriteArrayList<String> whiteList = metricXConfigBean.enableScrollFPSFilterWhiteList;
        if (!TextUtils.isEmpty(pageName) && whiteList != null && !whiteList.isEmpty()) {
            if (whiteList.contains(pageName)) {
                scrollFpsFilter = 1;

                return;
            }
        }
        scrollFpsFilter = metricXConfigBean.enableScrollFPSFilter;

    }

    /**
     * Missing config counts as disabled.
     */
    public final boolean isScrollListenerEnabled() {
        MetricXConfigBean metricXConfigBean = MetricXConfigManager.metricXConfigBean;
        return metricXConfigBean != null && !metricXConfigBean.rollbackScrollFpsEventListener;
    }

    @VisibleForTesting
    public int getScrollFpsFilter() {
        return scrollFpsFilter;
    }

    public double getRefreshRate() {
        return refreshRate;
    }

    public boolean isFrameMoving() {
        return !staticFrame;
    }

    /**
     * Both flags are set per gesture, and either one clearing sends frames back to the native
     * path.
     */
    public final boolean isWebScrolling() {
        return webPage && userOperated;
    }

    @Override
    public void onPageObjectReplaced(Activity a, Object previousObj, Object obj) {
        // Passes the previous object, so the finished samplers are tagged with the page that is
        // going away.
        onPageSwitch(a, previousObj);
    }

    @Override
    public void onPageObjectAdded(Activity a, Object pageObj) {
        // Passes the added object itself, unlike the replaced and shown callbacks.
        onPageSwitch(a, pageObj);
    }

    @Override
    public void onPageObjectShown(Activity a, Object previousObj, Object object) {
        onPageSwitch(a, previousObj);
    }

    @Override
    public double getFps() {
        return fps;
    }

    public void setAutoScrolling(boolean autoScrolling) {
        // Only takes effect while some sampler is recording; otherwise it is forced to false.
        this.autoScrolling = hasActiveScrollSampler() && autoScrolling;
    }

    public void setUserOperated() {
        userOperated = true;
    }

    public void clearUserOperated() {
        userOperated = false;
    }

    public final void clearPendingRegister() {
        pendingWindowRegister = null;
    }

    /**
     * Adds the filter flag to the extras before reporting; an exception while tagging is ignored
     * and the record is still queued. The cache write runs on a ThreadManager worker.
     */
    public final void reportSampler(final FpsSample fpsSample) {
        try {
            if (fpsSample.extras == null) {
                fpsSample.extras = new HashMap<>();
            }
            fpsSample.extras.put("enableScrollFPSFilter", scrollFpsFilter);
        } catch (Exception e) {
        }

        ThreadManager.getInstance().execute(new ThreadTask() {
            @Override
            public void runTask() {
                XLogger.debug(TAG, fpsSample.getMetricType(), fpsSample.getValue());
                MetricsCache.getInstance().addRecord(fpsSample);
            }
        });
    }

    public final Window getActivityWindow(Activity a) {
        if (a == null) {
            return null;
        }
        return a.getWindow();
    }

    /**
     * Used for filtered-out scrolls: cancels the running scroll without recording it.
     */
    public final Runnable createScrollStopRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (scrolling && hasActiveScrollSampler()) {
                    cancelScrollFps();
                }

            }
        };
    }

    /**
     * Posted when movement starts: starts a scroll only if none is running and a sampler is
     * recording.
     */
    public final Runnable createAutoScrollStopRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (!scrolling && hasActiveScrollSampler()) {
                    startScroll(elapsedNanos, totalFrames);
                }
            }
        };
    }

    /**
     * Posted when movement ends and the scroll passes the filter: stops and records the running
     * scroll.
     */
    public final Runnable createScrollRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (scrolling && hasActiveScrollSampler()) {
                    stopScroll(elapsedNanos, totalFrames);
                }
            }
        };
    }
}
