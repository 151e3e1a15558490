package com.meituan.msc.mmpviews.richtext;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.text.MPInlineBlockTextView;
import com.meituan.msc.mmpviews.text.MPRawTextShadowNode;
import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewManager2;
import com.meituan.msc.uimanager.ViewManagerRegistry;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rich text of the engine's registry: its view, and the shadow node that rebuilds its
 * children from the "nodes" prop through the page's UI implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class MPRichTextViewManagerTest {

    /**
     * New nodes first drop the node's old children; cleared nodes leave it empty. An HTML string is
     * built into the registry's views: a div and its p become MSCView nodes, the p's text an MSCText
     * holding an MSCRawText. Laid out, the text sends its spannable to its view, which shows "hi".
     * (Without the runtime's rich text cmd fix the children are joined in the shadow tree only; the
     * page's batch attaches their views.)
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
        NativeViewHierarchyManager views = new NativeViewHierarchyManager(registry, null);
        UIViewOperationQueue queue = new UIViewOperationQueue(context.reactApplicationContext, views, 1, null, null);
        UIImplementation ui = new UIImplementation(context.reactApplicationContext, registry, nodes, queue, null, null);
        context.setUIImplementation(ui);
        MPLayoutShadowNode root = new MPLayoutShadowNode();
        root.setReactTag(1);
        root.setThemedContext(context);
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

        node.updateProperties(props("{\"nodes\":\"<div><p>hi</p></div>\",\"space\":\"nbsp\",\"classPrefix\":\"x-\"}"));
        node.onAfterUpdateTransaction();
        assertEquals("x-", node.classPrefix);
        assertEquals(1, node.getChildCount());
        ShadowNode div = (ShadowNode) node.getChildAt(0);
        assertEquals("MSCView", div.getViewClass());
        ShadowNode p = div.getChildAt(0);
        assertEquals("MSCView", p.getViewClass());
        MPTextShadowNode text = (MPTextShadowNode) p.getChildAt(0);
        assertTrue(text.getChildAt(0) instanceof MPRawTextShadowNode);

        // The views joined as the page's batch joins them, then the subtree laid out.
        queue.enqueueSetChildren(div.getReactTag(), new MSCReadableArray(new JSONArray("[" + p.getReactTag() + "]")));
        queue.enqueueSetChildren(p.getReactTag(), new MSCReadableArray(new JSONArray("[" + text.getReactTag() + "]")));
        ui.dispatchViewUpdates(div.getReactTag(), -1);
        queue.dispatchViewUpdates(1);
        ShadowLooper.idleMainLooper();
        assertEquals("hi", text.getText());
        TouchGuardView divView = (TouchGuardView) views.resolveView(div.getReactTag());
        TouchGuardView pView = (TouchGuardView) divView.getChildAt(0);
        assertEquals(p.getReactTag(), pView.getId());
        MPInlineBlockTextView textView = (MPInlineBlockTextView) pView.getChildAt(0);
        assertEquals("hi", textView.getText().toString());
    }
}
