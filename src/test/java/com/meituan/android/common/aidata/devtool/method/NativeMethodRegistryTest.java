package com.meituan.android.common.aidata.devtool.method;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkInstance;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkManager;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodRegistryTest {

    @Test
    public void executeCallbackMessage_reachesTheDebugBridge() throws Exception {
        AIData.init(RuntimeEnvironment.getApplication());
        JsFrameworkInstance framework = JsFrameworkManager.getInstance().getJsFrameworkInstance();
        final List<String> calls = new ArrayList<>();
        DebugBridgeContextManager.getInstance().setBridgeContext(new BridgeContext(RuntimeEnvironment.getApplication(),
                framework == null ? "0.0.0" : framework.getJsFrameworkId(), "") {
            @Override
            public void invokeNative(String moduleName, String functionName, String params, String successCallback, String errorCallback, long start) {
                calls.add(moduleName + "," + functionName + "," + params + "," + successCallback + "," + errorCallback);
            }
        });

        new InvokeMethodHandler().handle(new DebugMessage(new JSONObject(
                "{\"method\":\"BlueDebug.callNative\",\"params\":{\"method\":\"executeCallback\",\"args\":[\"cb_1\",\"0\",\"{}\",\"false\"]}}")));

        assertEquals(1, calls.size());
        assertEquals("cb_1,0,executeCallback,{},false", calls.get(0));
    }
}
