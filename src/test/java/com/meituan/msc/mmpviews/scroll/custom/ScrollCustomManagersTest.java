package com.meituan.msc.mmpviews.scroll.custom;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The custom scroll's grid and list managers of the engine's registry: the view made for a tag
 * and the shadow node that holds the layout props.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollCustomManagersTest {

    private static int px(double dp) {
        return (int) PixelUtil.toPixelFromDIP(dp);
    }

    /**
     * The grid's node takes its count, gaps (in pixels) and padding (top, right, bottom, left) and
     * reports the change once; a count of 0 is refused.
     */
    @Test
    public void gridNodeTakesItsLayoutProps() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCGridView");
        assertTrue(manager instanceof MSCScrollGridViewManager);
        assertTrue(manager.createView(5, context, props("{}")) instanceof TouchGuardView);

        MSCScrollGridShadowNode node = (MSCScrollGridShadowNode) manager.createShadowNodeInstance(5, context.reactApplicationContext);
        node.updateProperties(props("{\"crossAxisCount\":3,\"crossAxisGap\":10,\"mainAxisGap\":4,"
                + "\"padding\":[8,6,2,4],\"type\":\"waterfall\",\"enableReuse\":true}"));
        assertEquals(3, node.crossAxisCount);
        assertEquals(px(10), node.crossAxisGap);
        assertEquals(px(4), node.mainAxisGap);
        assertEquals(new Rect(px(4), px(8), px(6), px(2)), node.getPadding());
        assertEquals("waterfall", node.type);
        assertTrue(node.reuseEnabled);
        assertTrue(node.consumeDirty());
        assertFalse(node.consumeDirty());

        node.updateProperties(props("{\"crossAxisCount\":0,\"padding\":[8,6,2,4]}"));
        assertEquals(3, node.crossAxisCount);
        assertFalse(node.consumeDirty());
    }

    /**
     * The list's node lays out one column and takes its padding as its items' spacing; a negative
     * side gives no padding at all.
     */
    @Test
    public void listNodeTakesItsPadding() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCListView");
        assertTrue(manager instanceof MSCScrollListViewManager);
        assertTrue(manager.createView(6, context, props("{}")) instanceof TouchGuardView);

        MSCScrollListShadowNode node = (MSCScrollListShadowNode) manager.createShadowNodeInstance(6, context.reactApplicationContext);
        assertEquals(1, node.getSpanCount());
        node.updateProperties(props("{\"padding\":[8,6,2,4],\"enableDispose\":true}"));
        assertEquals(new Rect(px(4), px(8), px(6), px(2)), node.getParentPadding());
        assertEquals(node.paddingRect, node.itemSpacing);
        assertTrue(node.disposeEnabled);

        node.updateProperties(props("{\"padding\":[8,-1,2,4]}"));
        assertEquals(new Rect(), node.getParentPadding());
    }
}
