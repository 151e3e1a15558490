/*
 * Robolectric tests for three frame-monitoring pieces. LooperMonitor turns looper log lines, fed
 * through its printer, into per-message stats. HitchFrameDetector measures how late its repeating
 * callbacks run and records the late ones into a RenderOnlineTracer's recorders. HitchFrameManager
 * builds one detector per page looper from a ReactContext. Each test builds its own monitor,
 * tracer or context.
 */
package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.performance.hitchframe.HitchFrameDetector;
import com.meituan.msc.performance.hitchframe.HitchFrameManager;
import com.meituan.msc.performance.hitchframe.ThreadType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LooperMonitorTest {

    /**
     * Dispatch and finish lines pair into records only while monitoring; the stats count the
     * choreographer's frame messages apart.
     */
    @Test
    public void pairsLogLinesWhileMonitoring() throws Exception {
        LooperMonitor monitor = new LooperMonitor();
        // These lines come before startMonitoring, so the (a) dispatch and finish pair must leave
        // no record.
        monitor.printer.println(">>>>> Dispatching to Handler (a) null: 0");
        monitor.printer.println("<<<<< Finished to Handler (a) null");
        monitor.startMonitoring();
        monitor.printer.println(">>>>> Dispatching to Handler (android.view.Choreographer$FrameDisplayEventReceiver) x");
        monitor.printer.println("<<<<< Finished to Handler (android.view.Choreographer$FrameDisplayEventReceiver) x");
        // This finish line has no dispatch before it, so it pairs with nothing and the count stays
        // at one.
        monitor.printer.println("<<<<< Finished to Handler (b) null");
        monitor.stopMonitoring();

        // The range 0 to Long.MAX_VALUE takes in every recorded message, whatever its timestamps.
        LooperMonitor.FrameStats stats = monitor.getStatsBetween(0, Long.MAX_VALUE);
        assertEquals(1, stats.messageCount);
        JSONObject json = new JSONObject();
        // The stats are written under the given key. The choreographer message lands in a
        // "do_frame" object inside it.
        stats.writeTo(json, "ui_mm", 0);
        assertEquals(1, json.getJSONObject("ui_mm").getJSONObject("do_frame").getInt("cnt"));
    }

    /**
     * A UI-thread callback that runs later than one interval plus 2 ms is a hitch, spread over the
     * secondary recorder's slot 10; a JS-thread one is measured but not recorded.
     */
    @Test
    public void lateUiCallbackIsRecordedAsHitch() throws Exception {
        RenderOnlineTracer tracer = new RenderOnlineTracer();
        // Both recorders are started before the detectors run. copyTraces().get(0) below expects a
        // trace to exist in each.
        tracer.getSecondaryRecorder().startTrace(1, 1);
        tracer.getPrimaryRecorder().startTrace(1, 1);
        // Both detectors share the main looper and a 5 ms interval, so they see the same delay and
        // differ only by thread type.
        HitchFrameDetector ui = new HitchFrameDetector(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), 5, ThreadType.UI_THREAD, tracer);
        HitchFrameDetector js = new HitchFrameDetector(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), 5, ThreadType.JS_THREAD, tracer);
        ui.start(5);
        js.start(5);
        // The first idle runs the callbacks on time, so nothing is recorded yet.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        // A real 20 ms sleep makes the next callbacks run about 15 ms late. That is past the 7 ms
        // limit of a 5 ms interval plus 2 ms.
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        ui.stop();
        js.stop();

        // The UI hitch is counted once in slot 10 of the secondary recorder.
        assertEquals(1, tracer.getSecondaryRecorder().copyTraces().get(0).getCount(10));
        // Slot 12 of the primary recorder stays at zero, because the late JS callback is not
        // recorded.
        assertEquals(0, tracer.getPrimaryRecorder().copyTraces().get(0).getCount(12));
    }

    /**
     * The page's manager watches the UI looper and the context's JS and native-modules loopers,
     * one refresh period plus 1 ms apart (17 ms at 60 Hz).
     */
    @Test
    public void managerWatchesThePageLoopersAtTheRefreshRate() {
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication(), null);
        // The UI queue is null. The JS and native-modules queues both use the main-thread spec, so
        // both resolve to the main looper.
        context.initializeMessageQueueThreads(new ReactQueueConfiguration() {
            public MessageQueueThread getUIQueueThread() {
                return null;
            }

            public MessageQueueThread getNativeModulesQueueThread() {
                return MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), null);
            }

            public MessageQueueThread getJSQueueThread() {
                return MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), null);
            }

            public void destroy() {
            }
        });
        HitchFrameManager manager = new HitchFrameManager(context, new RenderOnlineTracer());

        assertEquals(17, manager.frameDelayMs);
        // The JS detector posts to the main looper, because the JS queue was built from the
        // main-thread spec.
        assertEquals(Looper.getMainLooper(), manager.jsDetector.handler.getLooper());
        // The detector for the native-modules looper is tagged SHADOW_THREAD.
        assertEquals(ThreadType.SHADOW_THREAD, manager.shadowDetector.threadType);
    }
}
