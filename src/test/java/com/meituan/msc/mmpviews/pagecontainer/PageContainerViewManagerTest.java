/*
 * Checks the binding between a page container's shadow node and its native view. The page's UI
 * implementation is set on the view context, and the node for tag 22 is made through
 * createViewInRoot. The view created next for the same tag then shares the node's helper, and the
 * helper refers back to the view. Children added through the manager appear both in the view and
 * in the helper's child list. A view for tag 23, which has no node, gets no helper.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.render.rn.YogaParentCallback;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageContainerViewManagerTest {

    /**
     * The page's "MSCPageContainer" view is bound to the helper of its tag's shadow node, which
     * the page made through the same manager, and its children are mirrored into that helper; a
     * view whose tag has no container node has no helper and only holds its children.
     */
    @Test
    public void theContainerViewIsBoundToItsNodesHelper() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        new YogaParentCallback(context.reactApplicationContext, activity.getEngine(), RendererType.NATIVE);
        UIImplementation page = context.reactApplicationContext.getUIImplementation();
        context.setUIImplementation(page);
        PageContainerViewManager manager = (PageContainerViewManager) registryOf(activity).getViewManager("MSCPageContainer");

        // Tag 22 is created under root -1 with no props. The shadow node exists before createView
        // is called for the same tag; the loose view below shows that without a node there is no
        // helper.
        page.createViewInRoot(-1, 22, "MSCPageContainer", 1, null);
        PageContainerShadowNode node = (PageContainerShadowNode) page.resolveShadowNode(22);
        PageContainerView view = manager.createView(22, context, null);
        assertSame(node.getHelper(), view.getHelper());
        assertSame(view, node.getHelper().pageContainerView);

        View child = new View(context);
        manager.addView(view, child, 0);
        assertSame(child, view.getChildAt(0));
        // The helper's list holds the very child view that was added, as its only entry.
        assertEquals(Collections.singletonList(child), node.getHelper().childViews);

        PageContainerView loose = manager.createView(23, context, null);
        assertNull(loose.getHelper());
        // Without a helper, the child is still added to the view itself.
        manager.addView(loose, new View(context), 0);
        assertEquals(1, loose.getChildCount());
    }
}
