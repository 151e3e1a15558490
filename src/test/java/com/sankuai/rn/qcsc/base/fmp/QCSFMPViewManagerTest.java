/*
 * Checks that the FMP view manager reports one event the first time its layout draws, carrying the
 * task name set on the layout. A listener added through EventReporter collects every event's data
 * and is removed in finally. Drawing posts the report, so the main looper is advanced before the
 * count is checked; with no engine on the page, the start time is reported as -1.
 */
package com.sankuai.rn.qcsc.base.fmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QCSFMPViewManagerTest {

    @Test
    public void theFirstDrawReportsTheShowTimeOfItsTask() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The context needs a bridge instance before it can back a themed context and a view.
        reactContext.initializeWithInstance(new BareCatalyst());
        QCSFMPViewManager manager = null;
        for (ViewManager each : new BaseRNPackage().createViewManagers(reactContext)) {
            // Matched by type rather than name; if several matched, the last would be kept.
            if (each instanceof QCSFMPViewManager) {
                manager = (QCSFMPViewManager) each;
            }
        }
        assertNotNull(manager);
        final List<Object> events = new ArrayList<>();
        // Keeps the data of every event, whatever its action, so the exact count also catches
        // extra events.
        EventReporter.Listener listener = new EventReporter.Listener() {
            @Override
            public void onEvent(String action, Object data) {
                events.add(data);
            }
        };
        // Registered through a static method, so the finally block removes it even when a step
        // throws; otherwise it would go on collecting events in later tests.
        EventReporter.addListener(listener);
        try {
            QCSFMPViewManager.FmpLayout layout = manager.createViewInstance(
                    new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication()));
            // The task name is set before the draw, since the report carries the name held at that
            // point.
            manager.setTaskName(layout, "home");
            layout.onDraw(new Canvas());
            // reported on the next frame; a page with no engine has no start to measure from
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            EventReporter.removeListener(listener);
        }
        // One draw gives exactly one report.
        assertEquals(1, events.size());
        Map<?, ?> data = (Map<?, ?>) events.get(0);
        assertEquals("home", data.get("taskName"));
        assertEquals(-1, data.get("pageStartTime"));
    }
}
