/*
 * Checks several script-side utility modules of the base package, each looked up by the name
 * script code uses. Babel reports are forwarded to indicator monitors, sniffer successes are
 * queued as logs in BabelReporter, toasts are shown, text size is measured, and the white-screen
 * page timer is started and stopped. setUp installs the app environment and builds the module list
 * for each test, and tearDown restores the earlier env config. Tests that touch a global monitor
 * list or log queue remove or clear what they touch.
 */
package com.sankuai.rn.qcsc.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.qcsc.basesdk.env.EnvConfig;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.monitor.IndicatorMonitor;
import com.meituan.android.qcsc.business.monitor.PageMonitor;
import com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The script-side utility modules of the base package, looked up by the names script code uses.
 */
@RunWith(RobolectricTestRunner.class)
public class QcscUtilModulesTest {

    private List<NativeModule> modules;
    private EnvConfig envBefore;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The app sets its environment at start; the report channels read it.
        envBefore = EnvManager.envConfig;
        EnvManager.init(new AppEnvironment(RuntimeEnvironment.getApplication(), MApplication.APP_ID));
        modules = new BaseRNPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        EnvManager.envConfig = envBefore;
    }

    /**
     * Fails with the requested name in the message, instead of a later NullPointerException, when
     * no module answers to it.
     */
    private NativeModule find(String name) {
        for (NativeModule module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void babelReportsTheValueAsTextWithTheCustomTags() {
        final List<String> reports = new ArrayList<>();
        // Records only onReport, as "module=value" followed by the extras map; the other monitor
        // events are ignored.
        IndicatorMonitor recorder = new IndicatorMonitor() {
            @Override
            public void onStart(String module) {
            }

            @Override
            public void onReport(String module, String moduleValue, Map<String, Object> extras) {
                reports.add(module + "=" + moduleValue + extras);
            }

            @Override
            public void onRemove(String module) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
            }
        };
        // Added to the composite monitor's shared list so reports reach it, and removed in the
        // finally block so later tests don't record into it.
        QcsCompositeIndicatorMonitor.getInstance().monitors.add(recorder);
        try {
            // The script's tags, as the bridge hands them over.
            ReadableMap tags = (ReadableMap) Proxy.newProxyInstance(ReadableMap.class.getClassLoader(),
                    new Class[]{ReadableMap.class}, (proxy, method, args) -> new HashMap<>(Collections.singletonMap("page", "home")));
            ((QCSBabelUtilModule) find("QCSBabelUtil")).report("qcsc_test_metric", 5, tags);
            ((QCSBabelUtilModule) find("QCSBabelUtil")).report("", 6, tags);
            // Only one report is recorded: the empty name with value 6 produces none, and value 5
            // arrives as the text "5". The tag map is {page=home}, because the proxy returns a new
            // {page=home} map for any method the module calls on it.
            assertEquals("[qcsc_test_metric=5{page=home}]", reports.toString());
        } finally {
            QcsCompositeIndicatorMonitor.getInstance().monitors.remove(recorder);
        }
    }

    @Test
    public void snifferSendsASuccessLogOfTheOperation() {
        // Clears the shared pending queue under its lock, so the last entry after the call is the
        // sniffer's log.
        synchronized (BabelReporter.pending) {
            BabelReporter.pending.clear();
        }
        ((QCSSnifferUtilModule) find("QCSSnifferUtil")).reportSuccess("qcsc_op", "load", "home", "");
        // The log is tagged "sniffer_normal", and its optional fields business and module hold the
        // first two arguments.
        Log log = BabelReporter.pending.get(BabelReporter.pending.size() - 1);
        assertEquals("sniffer_normal", log.tag);
        assertEquals("qcsc_op", log.optional.get("business"));
        assertEquals("load", log.optional.get("module"));
    }

    @Test
    public void toasterShowsTheMessageOnTheApplicationWithoutAnActivity() {
        ((QCSToasterUtilModule) find("QCSToasterUtil")).showToaster("saved");
        // The toast is posted to the main looper; running the looper lets ShadowToast see its
        // text.
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeIsMeasuredInPixelsAndDp() {
        // Measures "hello world" at width 300 and text size 14; the JSON answer holds the height
        // in pixels and in dp.
        String json = ((QcscTextUtilModule) find("QCSTextUtil")).synBounceWithSize("hello world", 300f, 14, true, 0f, "");
        JsonObject size = new JsonParser().parse(json).getAsJsonObject();
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertTrue(size.get("height").getAsFloat() > 0);
        // heightDp should be the pixel height divided by the display density, within 1. For
        // example, with density 2, a 40-pixel height gives about 20 dp.
        assertEquals(size.get("height").getAsFloat() / density, size.get("heightDp").getAsFloat(), 1f);
    }

    @Test
    public void whiteScreenStartsThePageTimerThatTheEndStops() {
        QcscWhiteScreenUtil util = (QcscWhiteScreenUtil) find("QcscWhiteScreenUtil");
        util.recordPageStarTime("qcsc_test_page");
        util.recordPageEndTime("qcsc_test_page");
        // The module's end consumed the start, so no time is left to report.
        assertEquals(-1, PageMonitor.recordEndTime("qcsc_test_page", null));

        // The reset starts the timer again, so PageMonitor now returns an elapsed time of zero or
        // more instead of -1.
        util.recordPageResetTime("qcsc_test_page");
        assertTrue(PageMonitor.recordEndTime("qcsc_test_page", null) >= 0);
    }
}
