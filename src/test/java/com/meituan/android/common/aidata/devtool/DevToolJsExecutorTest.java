/*
 * Checks that DebugBridgeContextManager falls back to a DevToolJsExecutor once its bridge is set
 * to null. It then runs executeJsInstance twice. An empty instance id reports error "-100" at once
 * through onUploadResult. A non-empty id with no answer reports nothing at first, and reports
 * "-203" only after the main looper advances 5 seconds.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DevToolJsExecutorTest {

    @Test
    public void debugBridge_isTheDevToolExecutor_andAnUnansweredRunTimesOut() {
        AIData.init(RuntimeEnvironment.getApplication());
        // After the bridge is cleared, the getter returns a DevToolJsExecutor, as the next
        // assertion shows.
        DebugBridgeContextManager.getInstance().setBridgeContext(null);
        BridgeContext bridge = DebugBridgeContextManager.getInstance().getBridgeContext();
        assertTrue(bridge instanceof DevToolJsExecutor);
        final List<String> codes = new ArrayList<>();
        JsResultCallback callback = new JsResultCallback() {
            @Override
            public void onUploadResult(String bid, RaptorUploadResult result) {
                // Only error codes are collected; onJsData is left empty because neither run
                // produces JS data.
                codes.add(result.getErrorCode());
            }

            @Override
            public void onJsData(String bid, String callbackId, JsPayload payload) {
            }
        };

        bridge.executeJsInstance("", new JSONArray(), null, callback);
        // The empty instance id fails at once, before any looper work, so the first code is
        // already there.
        assertEquals("-100", codes.get(0));
        bridge.executeJsInstance("instance_1", new JSONArray(), null, callback);
        // Still only one code, because the second run waits for an answer that never comes.
        assertEquals(1, codes.size());
        // Advancing the main looper by 5 seconds fires the pending timeout, so the timeout is at
        // most 5 seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("-203", codes.get(1));
    }
}
