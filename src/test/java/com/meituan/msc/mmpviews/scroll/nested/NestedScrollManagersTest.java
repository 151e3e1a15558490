package com.meituan.msc.mmpviews.scroll.nested;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The nested scroll's body and header managers of the engine's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollManagersTest {

    /**
     * The body's view is a touch guard and its node takes the offsetTop prop.
     */
    @Test
    public void bodyNodeTakesOffsetTop() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCNestedScrollBody");
        assertTrue(manager instanceof MSCNestedScrollBodyViewManager);
        assertTrue(manager.createView(5, context, props("{}")) instanceof TouchGuardView);

        MSCNestedScrollBodyShadowNode node = (MSCNestedScrollBodyShadowNode) manager.createShadowNodeInstance(5, context.reactApplicationContext);
        node.updateProperties(props("{\"offsetTop\":44}"));
        assertEquals(44, node.getOffsetTop(), 0);
    }

    /**
     * The header's view is a touch guard too, but its node is the plain MP layout node, which has
     * no offsetTop.
     */
    @Test
    public void headerKeepsThePlainNode() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCNestedScrollHeader");
        assertTrue(manager instanceof MSCNestedScrollHeaderViewManager);
        assertTrue(manager.createView(6, context, props("{\"offsetTop\":44}")) instanceof TouchGuardView);
        assertEquals(MPLayoutShadowNode.class, manager.createShadowNodeInstance(6, context.reactApplicationContext).getClass());
    }
}
