/*
 * Robolectric tests of BusMachComponentProcessor, found under the tag "pay_bus_component". setUp
 * starts the SDKs on a live activity, builds a Mach and registers a BusDispatcher under SERVICE_ID
 * whose view factory knows only "payComponent". tearDown unregisters the dispatcher and destroys
 * the Mach. render builds a node with the service props and renders it through the Mach's engine.
 * Each test loads a small script that records calls in an events array, drives the factory's
 * ResultReporter, and then reads the array back to check what the component sent to the script.
 */
package com.meituan.android.sakbus.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusDispatcher;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.ErrorInfo;
import com.meituan.android.sakbus.service.HostContext;
import com.meituan.android.sakbus.service.InvocationContext;
import com.meituan.android.sakbus.service.ResultReporter;
import com.meituan.android.sakbus.service.ViewFactory;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceRegistry;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.TagProcessorManager;
import com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessorTest;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.node.MachNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The template tag "pay_bus_component" is served by the processor registered in ServiceRegistry:
 * its component shows the view that the bus service named by the node's service_id builds, and
 * sends the service's size changes and waiting events to the template's script.
 */
@RunWith(RobolectricTestRunner.class)
public class BusMachComponentProcessorTest {

    /**
     * The dispatcher is registered under this id and the node's service_id prop names it, which
     * ties the rendered component to the test service.
     */
    private static final String SERVICE_ID = "bus_test_service";

    private Activity activity;
    private Mach mach;
    private ResultReporter reporter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextSingleton.setContext(activity.getApplicationContext());
        NeoTestSupport.initSdk(activity.getApplication());
        // The registry may already be set up by an earlier test in the same process, so
        // initContext runs only when it is not.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(activity.getApplicationContext());
        }
        mach = new Mach(new BundleResult("bundle", "1"));
        mach.setActivity(activity);
        // The dispatcher is put straight into the registry's services map. Only getViewFactory
        // does anything: it returns a Factory for "payComponent" and null for any other name.
        BusRegistry.getInstance().services.put(SERVICE_ID, new BusDispatcher() {
            @Override
            public void dispatch(InvocationContext context, Object[] args, BusCallback callback) {
            }

            @Override
            public Object invokeMethod(InvocationContext context, Object[] args) {
                return null;
            }

            @Override
            public ViewFactory<?> getViewFactory(String name) {
                return "payComponent".equals(name) ? new Factory() : null;
            }

            @Override
            public void release() {
            }

            @Override
            public void attachHost(HostContext hostContext) {
            }
        });
    }

    @After
    public void tearDown() {
        BusRegistry.getInstance().unregister(SERVICE_ID);
        mach.destroy();
    }

    /**
     * createView keeps the reporter in the test field so the tests can later push progress, errors
     * and events through it. It returns a container built from the reporter's context with a url
     * argument. The other methods do nothing or return null.
     */
    private class Factory implements ViewFactory<NeoContainerView> {
        @Override
        public NeoContainerView createView(ResultReporter resultReporter, Map<String, Object> props) {
            reporter = resultReporter;
            Bundle args = new Bundle();
            args.putString("url", "https://pay.test.example/component");
            return NeoContainerView.create(resultReporter.getContext(), args);
        }

        @Override
        public void prepare(Context context, String target) {
        }

        @Override
        public void updateProps(NeoContainerView view, ResultReporter resultReporter, Map<String, Object> props) {
        }

        @Override
        public void releaseView(NeoContainerView view, ResultReporter resultReporter) {
        }

        @Override
        public ErrorInfo getErrorInfo() {
            return null;
        }

        @Override
        public ErrorInfo getFallbackErrorInfo() {
            return null;
        }
    }

    /**
     * Looks up the processor by tag and checks its type. It then renders a node carrying the
     * service id, the component name, trace-1 as the trace id and 1000 as the render start time.
     * trace-1 shows up as meta.traceId in on_render_finish.
     */
    private View render(String componentName) {
        ITagProcessor processor = TagProcessorManager.getInstance().getTagProcessors().get("pay_bus_component");
        assertTrue(processor instanceof BusMachComponentProcessor);
        MachNode<RecceContainerView> node = new MachNode<>(mach, "pay_bus_component");
        node.setComponent(processor.createComponent());
        node.getProps().put("service_id", SERVICE_ID);
        node.getProps().put("component_name", componentName);
        node.getProps().put("trace_id", "trace-1");
        node.getProps().put("render_start_timestamp", "1000");
        return mach.getRenderEngine().render(activity, node);
    }

    @Test
    public void theComponentShowsTheServicesViewAndTellsTheScriptItsSize() throws Exception {
        // The script defines the handlers the component calls. on_size_changed logs the height
        // from its JSON data, and on_pay_done_<service id> logs the ok flag.
        mach.loadScript("var events = [];"
                + "function on_size_changed(e) { events.push('size ' + JSON.parse(e).data.height); }"
                + "function on_pay_done_" + SERVICE_ID + "(e) { events.push('done ' + JSON.parse(e).ok); }");
        Map<String, Object> waiting = new HashMap<>();
        waiting.put("ok", true);
        // A waiting event is stored as an attribute under the handler's name before rendering.
        // Rendering must deliver it to the script and then remove it.
        BusRegistry.getInstance().putAttribute(SERVICE_ID, "on_pay_done_" + SERVICE_ID, waiting);

        View view = render("payComponent");

        assertTrue(view instanceof RecceContainerView);
        assertTrue(((RecceContainerView) view).getChildAt(0) instanceof NeoContainerView);
        // Rendering also stores the Mach under the service's "mach" attribute.
        assertSame(mach, BusRegistry.getInstance().peekAttribute(SERVICE_ID, "mach"));
        // The waiting event went to the script once and left the store.
        assertNull(BusRegistry.getInstance().peekAttribute(SERVICE_ID, "on_pay_done_" + SERVICE_ID));

        // Heights are passed in pixels, as 120 dp times the density, and the script sees 120, so
        // the script gets dp. The first argument differs between the two calls (300, then 200),
        // yet only one size event is sent.
        float density = activity.getResources().getDisplayMetrics().density;
        reporter.onProgress(300, (int) (120 * density));
        // The same height again is no change and is not sent.
        reporter.onProgress(200, (int) (120 * density));

        // The stored height attribute stays in pixels, while the script got dp. The events list
        // the waiting event first, from render, and then the single size event.
        assertEquals((int) (120 * density), BusRegistry.getInstance().peekAttribute(SERVICE_ID, BusConstants.COMPONENT_HEIGHT_KEY));
        assertEquals("done true,size 120", ScrollerTagProcessorTest.script(mach, "events.join(',')"));
    }

    @Test
    public void theServicesOutcomeReachesTheScriptAsTheCardsEvents() throws Exception {
        // on_render_finish logs the status, code and trace id. on_error logs the error's stage,
        // code and message.
        mach.loadScript("var events = [];"
                + "function on_render_finish(e) { var o = JSON.parse(e); events.push(o.status + ' ' + o.code + ' ' + o.meta.traceId); }"
                + "function on_error(e) { var o = JSON.parse(e); events.push(o.error.stage + ' ' + o.error.code + ' ' + o.error.message); }");
        render("payComponent");

        // A failed render still tells the script that rendering finished; the failure itself
        // goes only to the report.
        reporter.onError(500, "bundle failed");
        // The event's message reaches on_error with stage kernel and code 400. onError's 500
        // reaches the script only as a render finish with status success and code 0, so that entry
        // comes first in the expected string.
        reporter.onEvent("biz", "E1", "no bundle");

        assertEquals("success 0 trace-1,kernel 400 no bundle", ScrollerTagProcessorTest.script(mach, "events.join(',')"));
    }

    @Test
    public void aComponentTheServiceDoesNotKnowStaysEmpty() {
        // No factory is known for "unknown", so the container view is still rendered but gets no
        // child.
        View view = render("unknown");

        assertEquals(0, ((RecceContainerView) view).getChildCount());
    }
}
