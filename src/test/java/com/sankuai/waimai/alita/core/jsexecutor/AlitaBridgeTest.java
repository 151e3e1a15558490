package com.sankuai.waimai.alita.core.jsexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.alita.core.aidata.AiDataQueryManager;
import com.sankuai.waimai.alita.core.engine.EnginePool;
import com.sankuai.waimai.alita.core.engine.EngineWrapper;
import com.sankuai.waimai.alita.core.engine.JSResultCallback;
import com.sankuai.waimai.alita.core.event.AlitaEvent;
import com.sankuai.waimai.alita.core.event.AlitaEventListener;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.jsexecutor.task.BundleUnbindTask;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskParams;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Scripts in an engine from the pool call the built-in bridge methods through
 * AlitaNative.invokeNativeModule and get their results in nativeModuleCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AlitaBridgeTest {

    private JsContext engine;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        EnginePool.instance = null;
        engine = EnginePool.getInstance().getEngineForKey("bridge_test");
        engine.evaluate("var results = {}; function nativeModuleCallback(id, r) { results[id] = r; }");
    }

    @After
    public void tearDown() {
        EnginePool.getInstance().destroyAll();
        EnginePool.instance = null;
    }

    private void call(String method, String argsJs, String callbackId) {
        engine.evaluate("AlitaNative.invokeNativeModule('task', 'alita', '" + method + "', " + argsJs
                + ", '" + callbackId + "')");
    }

    private JSONObject result(String callbackId) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        engine.post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return new JSONObject(engine.evaluate("results['" + callbackId + "']"));
    }

    @Test
    public void aScriptStoresAndReadsCacheDataThroughTheBridge() throws Exception {
        call("setCacheData", "JSON.stringify({fileKey: 'f', dataKey: 'd', dataValue: 'v1'})", "c1");
        call("getCacheData", "JSON.stringify({fileKey: 'f', dataKey: 'd'})", "c2");

        JSONObject got = result("c2");
        assertEquals(0, got.getInt("code"));
        assertEquals("v1", got.getString("data"));
    }

    @Test
    public void badArgumentsAndUnknownMethodsAnswerWithAnError() throws Exception {
        call("getCacheData", "JSON.stringify({fileKey: 'f'})", "a");
        call("sendAlitaLog", "''", "b");
        call("raptorReport", "JSON.stringify({raptorTags: []})", "c");
        call("sendAlitaEventAfterDelay", "JSON.stringify({event: {eventId: 'e'}})", "d");
        call("noSuchMethod", "'{}'", "e");

        assertEquals("fileKey or dataKey can not be empty", result("a").getString("msg"));
        assertEquals("args is empty", result("b").getString("msg"));
        assertEquals(-1, result("c").getInt("code"));
        assertEquals("JSEngine or bundleContext not found", result("d").getString("msg"));
        assertEquals("unsupported_method", result("e").getString("msg"));
    }

    @Test
    public void aRaptorReportWithAKeyAndALogWithATypeAreAcknowledged() throws Exception {
        call("raptorReport", "JSON.stringify({raptorConfig: {raptorKey: 'k', raptorValue: 1}, sampleRate: 100,"
                + " raptorTags: [{tagName: 'a', tagValue: 'b'}, 'x']})", "r");
        call("sendAlitaLog", "JSON.stringify({bizName: 'biz', level: 'error', type: 'load', details: {n: '1'}})", "l");

        assertEquals(0, result("r").getInt("code"));
        assertEquals(0, result("l").getInt("code"));
    }

    @Test
    public void anEventFromTheScriptReachesTheListenersOfItsBusiness() throws Exception {
        EngineWrapper wrapper = new EngineWrapper();
        wrapper.task = new TaskResult();
        wrapper.task.setOutput("biz_scene");
        EnginePool.getInstance().entries.put("task", wrapper);
        final List<AlitaEvent> events = new ArrayList<>();
        AlitaEventListener listener = events::add;
        AlitaRealTimeEventCenter.getInstance().addEventListener("biz", listener);
        try {
            call("sendAlitaEventAfterDelay", "JSON.stringify({event: {eventId: 'e1', extras: {n: 2}}, delay: -5})", "s");

            assertEquals(0, result("s").getInt("code"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.size());
            assertEquals("e1", events.get(0).getEventName());
            assertEquals(2, events.get(0).getExtras().get("n"));
        } finally {
            AlitaRealTimeEventCenter.getInstance().removeEventListener("biz", listener);
        }
    }

    @Test
    public void sqlQueryReturnsTheRowsOfEachNamedQuery() throws Exception {
        AIData.init(RuntimeEnvironment.getApplication());
        SensorDataHelper.instance = null;
        SQLiteDatabase db = AiDataQueryManager.getInstance().getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS orders (id INTEGER, city TEXT)");
        db.delete("orders", null, null);
        for (int i = 1; i <= 3; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("city", i == 2 ? "sh" : "bj");
            db.insert("orders", null, values);
        }

        call("sqlQuery", "JSON.stringify([{name: 'bj', sql: {select: 'id', from: 'orders', where: \"city = 'bj'\","
                + " orderBy: 'id DESC', isCompatible: true}}])", "q");
        call("sqlQuery", "'not json'", "bad");

        JSONObject got = result("q");
        assertEquals(0, got.getInt("code"));
        assertEquals("[{\"id\":3},{\"id\":1}]", got.getJSONObject("data").getJSONArray("bj").toString());
        assertEquals(1, result("bad").getInt("code"));
    }

    @Test
    public void anUnbindTaskDeletesTheBundleAndItsAliasFromTheBinding() throws Exception {
        engine.evaluate("var biz = {k: 1, alias_k: 2, other: 3};");
        TaskParams params = new TaskParams.TaskBuilder().setBundleKey("k").setBindingName("biz").build();
        final CountDownLatch done = new CountDownLatch(1);
        engine.runTask(new BundleUnbindTask(params), new JSResultCallback() {
            @Override
            public void onSuccess(String taskKey, AlitaJSValue result) {
                done.countDown();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("other", engine.evaluate("Object.keys(biz).join(',')"));
    }
}
