/*
 * Checks how LogUtil2 reports to the page runtime through a ReactContext whose runtime delegate
 * records each method name with its arguments. setUp clears the MSCRenderConfig singleton so each
 * test begins with reporting switched on. The test reads the recorded calls back by index.
 */
package com.meituan.msc.uimanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.RuntimeDelegates;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtil2Test {
    private final List<Object[]> calls = new ArrayList<>();
    private ReactContext context;

    @Before
    public void setUp() {
        // Resetting the static instance keeps a switch set in one test from carrying into the
        // next.
        MSCRenderConfig.instance = null;
        context = new ReactContext(RuntimeEnvironment.application, RuntimeDelegates.answering((method, args) -> {
            calls.add(new Object[]{method, args});
            return null;
        }));
    }

    /**
     * A wrong prop goes to the page runtime as a non-fatal native error of code -5000, an
     * exception to its handler; the switch silences both.
     */
    @Test
    public void reportsRenderErrorsToTheRuntime() throws Exception {
        LogUtil2.reportPropsError(context, "text", "color");
        assertEquals("reportRenderError", calls.get(0)[0]);
        // The delegate receives the arguments as an Object array whose first element is the JSON
        // error report.
        JSONObject data = (JSONObject) ((Object[]) calls.get(0)[1])[0];
        assertEquals(-5000, data.getInt("errorCode"));
        assertEquals("The color property of component text was passed the wrong value.", data.getString("message"));
        assertTrue(data.getBoolean("isNativeError"));
        Exception e = new IllegalStateException();
        LogUtil2.reportException(context, e);
        assertEquals("handleException", calls.get(1)[0]);
        assertSame(e, ((Object[]) calls.get(1)[1])[0]);

        // Once this switch is set, the message and the props error add no calls, so the count
        // stays at the two recorded above.
        MSCRenderConfig.getInstance().config.disableRenderErrorReport = true;
        LogUtil2.reportMessage(context, "lost");
        LogUtil2.reportPropsError(context, "text", "color");
        assertEquals(2, calls.size());
    }
}
