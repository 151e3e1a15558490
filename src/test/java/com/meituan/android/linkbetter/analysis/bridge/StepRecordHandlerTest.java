/*
 * Exercises the step-record bridge handler the way a web page would call it. The handler is found
 * through the service loader under its method name, given a fake host and a bean that carries the
 * arguments, and then run. The fake host collects every script the handler sends back, which is
 * how the answer to the page is checked. The shared step recorder is cleared before each test so
 * its counts start from zero.
 */
package com.meituan.android.linkbetter.analysis.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.linkbetter.analysis.LinkAnalysis;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StepRecordHandlerTest {

    /**
     * Keeps the scripts passed to loadJs in order, returns no activity and offers only the
     * application as its context.
     */
    static class FakeHost implements JsHost {
        final List<String> scripts = new ArrayList<>();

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
            scripts.add(js);
        }
    }

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The step recorder is a singleton's state, so it is emptied before each test.
        LinkAnalysis.getInstance().getStepRecorder().clear();
    }

    /**
     * Looks up the handlers registered under the method name and expects exactly one. It wires in
     * a fresh host and a bean with callback id cb1 and the given arguments, runs the handler, and
     * returns the host so its scripts can be checked.
     */
    private static FakeHost call(JSONObject args) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, "linkbetter.stepRecord");
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        FakeHost host = new FakeHost();
        JsBean bean = new JsBean();
        bean.method = "linkbetter.stepRecord";
        bean.callbackId = "cb1";
        bean.argsJson = args;
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        return host;
    }

    @Test
    public void recordsTheStepWithThePageTimeAndAnswers() throws Exception {
        // The arguments nest stepName and stepTime under params; a time of 1234 is expected to be
        // stored unchanged under the step name.
        JSONObject args = new JSONObject().put("params", new JSONObject().put("stepName", "render").put("stepTime", 1234L));
        FakeHost host = call(args);
        Map<String, Long> steps = LinkAnalysis.getInstance().getStepRecorder().getSteps();
        assertEquals(Long.valueOf(1234L), steps.get("render"));
        assertEquals(1, host.scripts.size());
        assertTrue(host.scripts.get(0).contains("success"));
    }

    @Test
    public void missingTimeTakesTheClientClockAndMissingParamsStillAnswer() throws Exception {
        long before = System.currentTimeMillis();
        // A negative time, here -5, is expected to be replaced by the client clock, so the stored
        // value is at least the time read just before the call.
        call(new JSONObject().put("params", new JSONObject().put("stepName", "load").put("stepTime", -5)));
        long recorded = LinkAnalysis.getInstance().getStepRecorder().getSteps().get("load");
        assertTrue(recorded >= before);

        // Arguments without params are expected to record no step, leaving only load in the
        // recorder, yet one answer script is still sent.
        FakeHost host = call(new JSONObject());
        assertEquals(1, LinkAnalysis.getInstance().getStepRecorder().getSteps().size());
        assertEquals(1, host.scripts.size());
    }
}
