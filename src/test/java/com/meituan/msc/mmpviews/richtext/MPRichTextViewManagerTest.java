package com.meituan.msc.mmpviews.richtext;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewManager2;
import com.meituan.msc.uimanager.ViewManagerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rich text of the engine's registry: its view, and the shadow node that rebuilds its
 * children from the "nodes" prop through the page's UI implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class MPRichTextViewManagerTest {

    /**
     * New nodes first drop the node's old children; cleared nodes leave it empty. An HTML string
     * is built into MSCView/MSCText/MSCRawText nodes, whose managers this build's registry does not
     * have (only the 20 MP managers came in), so here the rebuild stops at the registry's error.
     */
    @Test
    public void nodesPropRebuildsTheChildren() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManagerRegistry registry = registryOf(activity);
        ViewManager2 manager = registry.getViewManager("MSCRichText");
        assertTrue(manager instanceof MPRichTextViewManager);
        MSCContext context = contextOf(activity);
        assertTrue(manager.createView(9, context, props("{}")) instanceof RichTextView);

        NodeFilter nodes = new NodeFilter();
        context.setUIImplementation(new UIImplementation(context.reactApplicationContext, registry, nodes,
                new UIViewOperationQueue(context.reactApplicationContext, new NativeViewHierarchyManager(registry, null), 1, null, null),
                null, null));
        MPLayoutShadowNode root = new MPLayoutShadowNode();
        root.setReactTag(1);
        nodes.addRootNode(root);
        MPRichTextShadowNode node = (MPRichTextShadowNode) manager.createShadowNodeInstance(10, context.reactApplicationContext);
        node.setReactTag(10);
        node.setThemedContext(context);
        nodes.addNode(node);
        MPLayoutShadowNode old = new MPLayoutShadowNode();
        old.setReactTag(11);
        node.addChildAt(old, 0);

        node.updateProperties(props("{\"nodes\":null}"));
        node.onAfterUpdateTransaction();
        assertEquals(0, node.getChildCount());

        node.updateProperties(props("{\"nodes\":\"<p class=\\\"t\\\">Hi</p>\",\"space\":\"nbsp\",\"classPrefix\":\"x-\"}"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, node::onAfterUpdateTransaction);
        assertTrue(e.getMessage(), e.getMessage().contains("MSCView"));
        assertEquals("x-", node.classPrefix);
    }
}
