package com.meituan.android.paydebugkit.library.widget.jsmock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.neohybrid.init.NeoInit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge mock: while on, a mocked method's calls go to the mock handler, which answers
 * with the mock data or hands the call to the handler it replaced; off puts that handler back.
 */
@RunWith(RobolectricTestRunner.class)
public class MockJSHandlerTest {

    public static class RealHandler extends BaseJsHandler {
        @Override
        public void exec() {
            jsCallbackError(7, "real");
        }
    }

    private final List<String> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        NeoInit.init(RuntimeEnvironment.getApplication(), null);
        JsBridgeMock.commonData.clear();
        JsBridgeMock.rewriteData.clear();
        JsBridgeMock.clearLog();
        JsHandlerFactory.registerJsHandler("pay.getInfo", RealHandler.class);
        JsHandlerFactory.registerJsHandler("pay.other", RealHandler.class);
    }

    @After
    public void tearDown() {
        JsBridgeMock.stopMock();
        JsHandlerFactory.HANDLERS.remove("pay.getInfo");
        JsHandlerFactory.HANDLERS.remove("pay.other");
    }

    @Test
    public void mockedMethodAnswersWithItsDataUntilTurnedOff() throws Exception {
        JsBridgeMock.putAll("{\"pay.getInfo\":{\"data\":{\"amount\":3}}}", JsBridgeMock.commonData);
        JsBridgeMock.enable();
        assertEquals(MockJSHandler.class, JsHandlerFactory.getJsHandler("pay.getInfo"));
        assertEquals(RealHandler.class, JsHandlerFactory.getJsHandler("pay.other"));

        call("pay.getInfo");
        JSONObject answer = lastAnswer();
        assertEquals(3, answer.getJSONObject("data").getInt("amount"));
        assertTrue(answer.getBoolean(JsMocker.PAY_JS_BRIDGE_MOCK_FLAG));
        assertTrue(JsBridgeMock.getLog().contains("pay.getInfo mock流程结束"));

        JsBridgeMock.disable();
        assertEquals(RealHandler.class, JsHandlerFactory.getJsHandler("pay.getInfo"));
    }

    @Test
    public void aMethodMockedOnlyBeforeANewPullIsNotMockedOnceTurnedOff() {
        JsBridgeMock.putAll("{\"pay.mockOnly\":{}}", JsBridgeMock.commonData);
        JsBridgeMock.enable();
        JsBridgeMock.putAll("{\"pay.getInfo\":{}}", JsBridgeMock.commonData);
        JsBridgeMock.disable();
        assertTrue(!JsHandlerFactory.HANDLERS.containsKey("pay.mockOnly"));
        assertEquals(RealHandler.class, JsHandlerFactory.getJsHandler("pay.getInfo"));
    }

    @Test
    public void rewriteDataGoesFirstAndAMethodWithoutDataRunsTheReplacedHandler() throws Exception {
        JsBridgeMock.putAll("{\"pay.getInfo\":{\"data\":1}}", JsBridgeMock.commonData);
        JsBridgeMock.putAll("{\"pay.getInfo\":{\"data\":2}}", JsBridgeMock.rewriteData);
        JsBridgeMock.enable();
        call("pay.getInfo");
        assertEquals(2, lastAnswer().getInt("data"));

        JsBridgeMock.rewriteData.clear();
        JsBridgeMock.commonData.clear();
        call("pay.getInfo");
        assertEquals("real", lastAnswer().getString("errorMsg"));
    }

    @Test
    public void rewriteAndProxyCallsSetTheMockAndAnswerAtOnce() throws Exception {
        JsBridgeMock.putAll("{\"pay.getInfo\":{}}", JsBridgeMock.commonData);
        JsBridgeMock.enable();
        call("pay.getInfo", "{\"type\":\"proxy\",\"url\":\"http://localhost/record\"}");
        assertEquals("success", lastAnswer().getString("status"));
        assertTrue(JsBridgeMock.recording);
        assertEquals("http://localhost/record", JsBridgeMock.recordUrl);

        call("pay.getInfo", "{\"type\":\"rewrite\",\"url\":\"http://localhost/rewrite\"}");
        assertEquals("http://localhost/rewrite", JsBridgeMock.rewriteUrl);
        JsBridgeMock.stopMock();
        assertTrue(!JsBridgeMock.recording);
    }

    private void call(String method) throws Exception {
        call(method, "{}");
    }

    private void call(String method, String args) throws Exception {
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandler(method).newInstance();
        JsBean bean = new JsBean();
        bean.method = method;
        bean.args = args;
        bean.argsJson = new JSONObject(args);
        bean.callbackId = "1";
        handler.setJsBean(bean);
        handler.setJsHost(new JsHost() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void loadJs(String js) {
                loaded.add(js);
            }
        });
        handler.exec();
    }

    private JSONObject lastAnswer() throws Exception {
        String js = loaded.get(loaded.size() - 1);
        return new JSONObject(js.substring(js.indexOf(",") + 1, js.lastIndexOf(")")));
    }
}
