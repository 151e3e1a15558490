/*
 * Drives a natively rendered page through UIManagerModule. A root is registered with both the
 * page's UIImplementation and its dispatcher, and then a sticky section is created, updated and
 * removed. Each step only queues work: onBatchComplete with a rising batch number flushes it, and
 * idling the main looper runs the posted view operations. For that reason every assertion on
 * native views comes after that pair of calls.
 */
package com.meituan.msc.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.render.rn.YogaParentCallback;
import com.meituan.msc.views.MSCRootView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A natively rendered page's UI module (ViewEventDispatcher's UIManagerModule over the page's
 * UIImplementation and queue), as the page's render manager joins it to the engine's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class UIManagerModuleTest {

    @Test
    public void aPageCreatesUpdatesAndRemovesAStickySectionByItsScriptName() throws Exception {
        MSCActivity0 activity = RNRootViewManagerTest.openApp();
        MSCContext context = RNRootViewManagerTest.contextOf(activity);
        YogaParentCallback page = new YogaParentCallback(context.reactApplicationContext, activity.getEngine(), RendererType.NATIVE);
        page.initRootView();
        MSCRootView root = page.getRootView().getReactRootView();
        // The root's own tag is the parent tag for each createView call and the target of the
        // child and layout calls below.
        int rootTag = root.getRootViewTag();
        ViewEventDispatcher dispatcher = page.getViewManager();
        // The UIImplementation keeps the root's shadow node, which is read back by rootTag at the
        // end, and the dispatcher keeps its view.
        dispatcher.getUIImplementation().registerRootView(root, rootTag, context);
        dispatcher.addRootView(root, rootTag, context);
        UIManagerModule ui = dispatcher.getUIManagerModule();

        // (A radio can't be made here: its view loads the font asset fonts/weui.ttf, which the app's
        // assets lack; on a device the view library brings it.)
        ui.createView(2, "MSCStickySection", rootTag, new MSCReadableMap(new JSONObject("{\"id\":\"top\"}")));
        // Called with the root tag and the tag list [2], this is the step that attaches tag 2
        // under the root; after the flush the section is the root's only child.
        ui.updateViewProps(rootTag, new MSCReadableArray(new JSONArray("[2]")));
        ui.onBatchComplete(1, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, root.getChildCount());
        // The created view is a TouchGuardView whose id is the tag and whose wxs_id tag holds the
        // id prop.
        TouchGuardView section = (TouchGuardView) root.getChildAt(0);
        assertSame(section, ui.getViewByTag(2));
        assertEquals(2, section.getId());
        assertEquals("top", section.getTag(R.id.wxs_id));

        // The update acts on the same view object: it replaces wxs_id and sets slot_name from the
        // slotName prop, which was absent at creation.
        ui.updateView(2, "MSCStickySection", new MSCReadableMap(new JSONObject("{\"id\":\"bottom\",\"slotName\":\"s\"}")));
        ui.onBatchComplete(2, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("bottom", section.getTag(R.id.wxs_id));
        assertEquals("s", section.getTag(R.id.slot_name));

        // An unknown script name is refused before anything is queued or kept.
        assertThrows(IllegalArgumentException.class, () -> ui.createView(3, "MSCNope", rootTag, null));
        assertNull(ui.getImplementation().resolveShadowNode(3));

        // The root gets the index list [0], and then tag 2 is dropped from both the view side and
        // the shadow side. After one batch the section has no parent and neither lookup finds it.
        ui.updateViewLayout(rootTag, null, null, null, null, new MSCReadableArray(new JSONArray("[0]")));
        ui.removeViewTag(2);
        ui.removeShadow(2);
        ui.onBatchComplete(3, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, root.getChildCount());
        assertNull(section.getParent());
        assertNull(ui.getViewByTag(2));
        assertNull(ui.getImplementation().resolveShadowNode(2));
        // The root's shadow node remains but has no children left.
        assertEquals(0, ui.getImplementation().resolveShadowNode(rootTag).getChildCount());
    }
}
