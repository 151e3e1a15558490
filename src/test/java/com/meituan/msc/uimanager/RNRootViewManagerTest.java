/*
 * Tests the view manager that the engine's registry returns for "RootView": the view it creates
 * from props, and the padding and border its layout node computes. The static helpers open an
 * activity with an app id, build a context whose runtime delegate answers one method, wrap JSON as
 * props and reach the registry. Other test classes in this package call these helpers as their
 * setup.
 */
package com.meituan.msc.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.csslayout.Spacing;
import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.views.view.RNLayoutShadowNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNRootViewManagerTest {

    public static PropsMap props(String json) throws Exception {
        return new PropsMap(new MSCReadableMap(new JSONObject(json)));
    }

    public static MSCContext contextOf(MSCActivity0 activity) {
        // The delegate returns Boolean.TRUE only for allowTouchEventIntercept and null for every
        // other method name, so the context allows touch interception and answers nothing else.
        return new MSCContext(new ReactApplicationContext(activity, RuntimeDelegates.answering((method, args) -> "allowTouchEventIntercept".equals(method) ? Boolean.TRUE : null)), activity);
    }

    public static ViewManagerRegistry registryOf(MSCActivity0 activity) {
        return activity.getEngine().getModule(ViewManagerDelegate.class).getViewManagerRegistry();
    }

    public static MSCActivity0 openApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity0.class).putExtra("appId", "app1");
        // setup() drives the activity through creation and resume, so the engine exists before
        // getEngine() is called on it.
        return Robolectric.buildActivity(MSCActivity0.class, intent).setup().get();
    }

    @Test
    public void theEnginesRegistryMakesTheRootWithItsPropsAndLayout() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("RootView");
        assertTrue(manager instanceof RNRootViewManager);

        View root = manager.createView(contextOf(activity), props("{\"zIndex\":2.5,\"unknown\":1}"));
        assertTrue(root instanceof FrameLayout);
        // The test expects a zIndex of 2.5 to come back as a view index of 3, and expects the
        // unknown prop to be ignored rather than fail creation.
        assertEquals(Integer.valueOf(3), RNViewGroupManager.getViewIndex(root));

        RNLayoutShadowNode node = (RNLayoutShadowNode) manager.createShadowNode();
        node.updateProperties(props("{\"paddingLeft\":10,\"paddingTop\":\"10%\",\"borderWidth\":2,\"color\":1}"));
        // The 300 by 100 layout gives the percentage a base: paddingTop of 10% of the 300 width is
        // 30 with no density factor, while plain numbers scale by density, so paddingLeft 10
        // becomes 10 * density and borderWidth 2 becomes 2 * density.
        node.calculateLayout(300, 100);
        float density = PixelUtil.density();
        assertEquals(10 * density, node.getPadding().get(Spacing.LEFT), 0.01);
        assertEquals(30, node.getPadding().get(Spacing.TOP), 0.01);
        assertEquals(2 * density, node.getBorder().get(Spacing.LEFT), 0.01);

        // A name the registry does not hold is expected to throw rather than return null.
        assertThrows(IllegalArgumentException.class, () -> registryOf(activity).getViewManager("Nope"));
    }
}
