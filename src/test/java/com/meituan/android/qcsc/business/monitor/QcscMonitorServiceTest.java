package com.meituan.android.qcsc.business.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dianping.jscore.DPJSExecutor;
import com.dianping.jscore.Value;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.sniffer.SnifferReporter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QcscMonitorServiceTest {

    @After
    public void tearDown() {
        QcscMonitorService.getInstance().jsExecutor = null;
        QcscMonitorService.getInstance().executorService = null;
    }

    @Test
    public void aPayloadTheBoundaryScriptTakesIsSentWithItsTraffic() throws Exception {
        QcscMonitorService service = QcscMonitorService.getInstance();
        // the boundary script takes every payload
        service.jsExecutor = new DPJSExecutor(RuntimeEnvironment.getApplication()) {
            @Override
            public void invokeMethod(Result result, String method, Value... args) {
                result.onResult(new Value(true));
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        service.executorService = executor;
        synchronized (BabelReporter.pending) {
            BabelReporter.pending.clear();
        }

        service.reportBoundary(QcscBaseReport.SourceType.push, "topic", QcscBaseReport.DataFlowType.responseData, "{\"a\":1}");
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);

        String sent = null;
        synchronized (BabelReporter.pending) {
            for (Log log : new ArrayList<>(BabelReporter.pending)) {
                if (SnifferReporter.TAG_ERROR.equals(log.tag) && "isBoundaryEnable".equals(log.optional.get("type"))) {
                    sent = (String) log.optional.get("describe");
                }
            }
        }
        assertNotNull(sent);
        // "push" + "topic" + "{"a":1}" is 4 + 5 + 7 bytes
        assertEquals(16, new JSONObject(sent).getLong("traffics"));
        assertEquals(1, new JSONObject(sent).getJSONObject("data").getInt("a"));
    }
}
