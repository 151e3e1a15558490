/*
 * Tests YogaParentCallback for a native renderer. It shares its context's UI implementation,
 * notifies the root-view listener once however often the root view is initialised, and finds views
 * by numeric tag. A second test checks that an AppEngine caches its thread spec and reports an
 * active instance until it is marked destroyed.
 */
package com.meituan.msc.render.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.views.RootViewLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YogaParentCallbackTest {

    @Test
    public void nativePageManagerServesItsViewsAndTellsTheRootViewReadyOnce() {
        AppEngine engine = new AppEngine("app1");
        // The runtime delegate answers null to every call.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                RuntimeDelegates.answering((method, args) -> null));
        YogaParentCallback manager = new YogaParentCallback(context, engine, RendererType.NATIVE);
        assertSame(manager.getViewManager().getUIImplementation(), context.getUIImplementation());
        assertTrue(context.getUIImplementation() instanceof ViewIdStore);

        // A one-slot array lets the anonymous listener count calls.
        final int[] ready = {0};
        manager.setRootViewListener(new RootViewLifecycle.Listener() {
            @Override
            public void onReady() {
                ready[0]++;
            }
        });
        // The root view has no React root until initRootView runs.
        assertNull(manager.getRootView().getReactRootView());
        manager.initRootView();
        // A second initRootView must not notify the listener again.
        manager.initRootView();
        assertEquals(1, ready[0]);
        assertSame(manager.getRootView().getReactRootView(), manager.getRootView().getContentView());

        View view = new View(context);
        // Puts the view straight into the hierarchy manager's tag map under tag 21.
        context.getUIImplementation().getOperationQueue().getNativeViewHierarchyManager().tagsToViews.put(21, view);
        assertSame(view, manager.findViewById(21));
        // String ids are read as numeric tags, so "21" finds the same view. "title" is not numeric
        // and finds none.
        assertSame(view, manager.findViewByStringId("21"));
        assertNull(manager.findViewByStringId("title"));
    }

    @Test
    public void anEngineKeepsOneQueueSpecForItsRenderers() {
        AppEngine engine = new AppEngine("app1");
        engine.addModule(ServiceEngineModule.class, new ServiceEngineModule(null));
        // Repeated calls return the same spec object.
        assertSame(engine.getThreadSpec(), engine.getThreadSpec());
        assertTrue(engine.hasActiveInstance());
        // Setting the destroyed flag alone is enough to end the active instance.
        engine.destroyed = true;
        assertEquals(false, engine.hasActiveInstance());
    }
}
