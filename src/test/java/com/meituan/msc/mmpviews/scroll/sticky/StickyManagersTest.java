/*
 * Checks in an opened app that the registry maps MSCStickyHeader and MSCStickySection to their
 * managers and that each manager makes a TouchGuardView. The header node converts offsetTop to
 * pixels, clamps it at 0, and writes its padding into its style in the units it was sent in. The
 * section node turns its padding array into a pixel Rect and hands parts of it to the header nodes
 * added as its children.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The sticky header and sticky section managers of the engine's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyManagersTest {

    /**
     * Casting truncates, so the expected values are the same whole-pixel conversions of dp that
     * the assertions compare against.
     */
    private static int px(double dp) {
        return (int) PixelUtil.toPixelFromDIP(dp);
    }

    /**
     * The header registers its stickontopchange event; its node takes offsetTop in pixels (none
     * below 0) and styles its children in a column with its padding (top, right, bottom, left).
     */
    @Test
    public void headerNodeTakesOffsetAndPadding() throws Exception {
        // openApp starts an activity whose registry supplies the managers, and the context comes
        // from that same activity.
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCStickyHeader");
        assertTrue(manager instanceof MSCStickyHeaderViewManager);
        assertTrue(manager.createView(5, context, props("{}")) instanceof TouchGuardView);
        // The event map is keyed by event name, and each entry carries the registrationName that
        // the page binds to.
        Map events = ((MSCStickyHeaderViewManager) manager).getCustomEventTypes();
        assertEquals("stickontopchange", ((Map) events.get("stickontopchange")).get("registrationName"));

        MSCStickyHeaderShadowNode node = (MSCStickyHeaderShadowNode) manager.createShadowNodeInstance(5, context.reactApplicationContext);
        // padding is ordered top, right, bottom, left, here 1, 2, 3, 4.
        node.updateProperties(props("{\"offsetTop\":10,\"padding\":[1,2,3,4],\"isBindStickOnTop\":true}"));
        assertEquals(px(10), node.getOffsetTop());
        assertTrue(node.bindStickOnTop);
        JSONObject style = new JSONObject();
        node.serializeStyle(style);
        assertEquals("column", style.getString("flexDirection"));
        // The serialized style keeps the padding values as sent, 1 to 4, while offsetTop above was
        // converted to pixels.
        assertEquals(1, style.getDouble("paddingTop"), 0);
        assertEquals(2, style.getDouble("paddingRight"), 0);
        assertEquals(3, style.getDouble("paddingBottom"), 0);
        assertEquals(4, style.getDouble("paddingLeft"), 0);

        // -5 is clamped to 0.
        node.updateProperties(props("{\"offsetTop\":-5}"));
        assertEquals(0, node.getOffsetTop());
    }

    /**
     * The section's node takes its padding in pixels and passes it to its headers: the sides to
     * each, the top to the first, the bottom to the last. pushPinnedHeader is set only by false.
     */
    @Test
    public void sectionPaddingReachesItsHeaders() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCStickySection");
        assertTrue(manager instanceof MSCStickySectionViewManager);
        assertTrue(manager.createView(7, context, props("{}")) instanceof TouchGuardView);

        MultiStickyMSCStickySectionShadowNode section = (MultiStickyMSCStickySectionShadowNode)
                manager.createShadowNodeInstance(7, context.reactApplicationContext);
        // Sending true leaves getPushPinned false while false turns it on, so the getter reads the
        // inverse of the prop.
        section.updateProperties(props("{\"padding\":[8,6,2,4],\"pushPinnedHeader\":true}"));
        assertFalse(section.getPushPinned());
        section.updateProperties(props("{\"pushPinnedHeader\":false}"));
        assertTrue(section.getPushPinned());
        // Rect takes left, top, right, bottom, so [8,6,2,4] becomes left 4, top 8, right 6, bottom
        // 2, all in pixels.
        assertEquals(new Rect(px(4), px(8), px(6), px(2)), section.getStickyRect());

        ViewManager2 headers = registryOf(activity).getViewManager("MSCStickyHeader");
        MSCStickyHeaderShadowNode first = (MSCStickyHeaderShadowNode) headers.createShadowNodeInstance(8, context.reactApplicationContext);
        MSCStickyHeaderShadowNode last = (MSCStickyHeaderShadowNode) headers.createShadowNodeInstance(9, context.reactApplicationContext);
        // Adding the headers passes the padding down: the first gets left 4, top 8, right 6 and
        // bottom 0, and the last gets left 4, top 0, right 6 and bottom 2.
        section.addChildAt(first, 0);
        section.addChildAt(last, 1);
        assertEquals(new Rect(px(4), px(8), px(6), 0), first.getPaddingRect());
        assertEquals(new Rect(px(4), 0, px(6), px(2)), last.getPaddingRect());
    }
}
