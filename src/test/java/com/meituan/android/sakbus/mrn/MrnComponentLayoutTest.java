/*
 * Drives MrnComponentLayout through one measure pass and one requestLayout against a hand-built
 * React context. Display metrics are set to density 2 in the static DisplayMetricsHolder. The
 * context is initialized with a BareCatalyst stub that answers every native-module lookup with a
 * recording UIManagerModule, and whose native-modules queue only collects runnables. Because
 * nothing runs until the test calls run() on the collected task, the test can first check that
 * requestLayout posts exactly one task. It then runs that task and inspects the updateView props
 * and the batch count that result.
 */
package com.meituan.android.sakbus.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.BareCatalyst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The bus component's layout sizes itself to its content, whatever height React gives it, and
 * hands the content's height (in dp) to its React node as the height style, leaving the width.
 */
@RunWith(RobolectricTestRunner.class)
public class MrnComponentLayoutTest {

    /**
     * Every QueueOf shares this list, so tasks posted through any of them collect here until the
     * test runs them by hand.
     */
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * One props map per updateView call, in call order.
     */
    private final List<ReadableMap> updates = new ArrayList<>();
    /**
     * Counts onBatchComplete calls; the update is expected to complete exactly one batch.
     */
    private int batches;

    @After
    public void tearDown() {
        // DisplayMetricsHolder is static, so it is cleared to keep the density of 2 from reaching
        // later tests.
        DisplayMetricsHolder.setWindowDisplayMetrics(null);
        DisplayMetricsHolder.setScreenDisplayMetrics(null);
    }

    @Test
    public void theContentHeightGoesToTheNodeAsItsHeightStyle() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        // With density 2, a size in pixels becomes dp by halving it, so the 120 px content should
        // arrive as a height of 60.0.
        metrics.density = 2f;
        DisplayMetricsHolder.setWindowDisplayMetrics(metrics);
        DisplayMetricsHolder.setScreenDisplayMetrics(metrics);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The UI manager is built after initializeWithInstance, so the catalyst reads it through
        // this one-slot array when a lookup happens.
        final UIManagerModule[] uiManager = new UIManagerModule[1];
        context.initializeWithInstance(new BareCatalyst() {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                // Every requested module type gets the UI manager; type.cast throws
                // ClassCastException if a caller asks for anything else.
                return type.cast(uiManager[0]);
            }

            @Override
            public MessageQueueThread getNativeModulesQueueThread() {
                // A new wrapper on each call, but all of them append to the same queued list.
                return new QueueOf(queued);
            }
        });
        uiManager[0] = new UIManagerModule(context, Collections.<ViewManager>emptyList(), null) {
            @Override
            public void updateView(int tag, String className, ReadableMap props) {
                // The layout's view id, 7, must serve as the React tag of the node being updated.
                assertEquals(7, tag);
                assertEquals(BusReactComponent.MODULE_NAME, className);
                updates.add(props);
            }

            @Override
            public void onBatchComplete() {
                batches++;
            }
        };

        MrnComponentLayout layout = new MrnComponentLayout(context);
        layout.setId(7);
        View content = new View(context);
        content.setMinimumHeight(120);
        layout.setContentView(content);
        // The exact height spec of 50 is overridden by the content's minimum height of 120, while
        // the exact width of 300 is kept.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(120, layout.getMeasuredHeight());
        assertEquals(300, layout.getMeasuredWidth());

        // Measuring may already have posted work, so the list is cleared to count only what
        // requestLayout posts.
        queued.clear();
        layout.requestLayout();
        // Nothing reaches updateView until this posted task is run.
        assertEquals(1, queued.size());
        queued.get(0).run();

        assertEquals(1, updates.size());
        // 120 px divided by density 2 gives 60 dp.
        assertEquals(60.0, updates.get(0).getDouble("height"), 0.001);
        // Only the height style is sent, so React keeps whatever width it assigns.
        assertFalse(updates.get(0).hasKey("width"));
        assertEquals(1, batches);
    }

    /** The native modules queue: its tasks wait until the test runs them. */
    private static final class QueueOf implements MessageQueueThread {
        private final List<Runnable> tasks;

        QueueOf(List<Runnable> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void runOnQueue(Runnable runnable) {
            // Tasks are stored, not run; the test decides when they execute.
            tasks.add(runnable);
        }

        @Override
        public <T> Future<T> callOnQueue(Callable<T> callable) {
            // Only runOnQueue is expected on this path; any call here throws and fails the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isOnThread() {
            // Always reports being on the queue thread, so thread checks in the code under test
            // pass on the test thread.
            return true;
        }

        @Override
        public void assertIsOnThread() {
        }

        @Override
        public void quitSynchronous() {
        }
    }
}
