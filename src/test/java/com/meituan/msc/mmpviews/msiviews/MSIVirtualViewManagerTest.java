package com.meituan.msc.mmpviews.msiviews;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.render.rn.YogaParentCallback;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.ViewManager2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSIVirtualViewManagerTest {

    /**
     * An "MSIVirtualView" the page's script creates is a virtual node that knows its tag and page
     * and has no native view: the page's UI module makes the node through the manager and the
     * batch goes to the views without one; the manager refuses a node without its tag and a view.
     */
    @Test
    public void theVirtualViewIsANodeOfItsTagAndPageWithoutAView() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        new YogaParentCallback(context.reactApplicationContext, activity.getEngine(), RendererType.NATIVE);
        UIImplementation page = context.reactApplicationContext.getUIImplementation();
        ViewManager2 manager = registryOf(activity).getViewManager("MSIVirtualView");
        assertTrue(manager instanceof MSIVirtualViewManager);

        context.reactApplicationContext.getUIManagerModule().createView(24, "MSIVirtualView", 1,
                new MSCReadableMap(new JSONObject("{\"color\":\"#ff0000\"}")));
        page.getOperationQueue().dispatchViewUpdates(1);
        shadowOf(Looper.getMainLooper()).idle();

        MSIVirtualShadowNode node = (MSIVirtualShadowNode) page.resolveShadowNode(24);
        assertEquals(24, node.tag);
        assertSame(context.reactApplicationContext, node.reactContext);
        assertTrue(node.isVirtual());
        assertNull(page.getOperationQueue().getNativeViewHierarchyManager().tagsToViews.get(24));

        assertThrows(IllegalStateException.class, manager::createShadowNode);
        assertThrows(IllegalStateException.class, () -> manager.createView(25, context, null));
    }
}
