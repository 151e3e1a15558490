/*
 * Checks the two lazy-load managers taken from an opened app's registry. The list test puts the
 * page's UI implementation and UI module on the view context and registers a controller for tag 18
 * before it creates the view. It then reads back where each prop landed: on the refresh container,
 * the inner list or the list's controller. The item test only checks the class of the created item
 * and that the item holds the context passed to createView.
 */
package com.meituan.msc.mmpviews.lazyload;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemView;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemViewManager;
import com.meituan.msc.mmpviews.list.ListRefreshNestedView;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.render.rn.YogaParentCallback;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadManagersTest {

    /**
     * The page's "MSCLazyLoadScrollView" is a refresh container around a lazy-load list bound to
     * the controller the page's UI module registered for its tag: scrollY decides whether the list
     * scrolls, the thresholds and refresher props reach the list, its controller and the
     * container, and a refresher trigger is used up by its update.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theLazyLoadListIsBoundToItsControllerAndTakesItsProps() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        // The callback is built and not kept. The following lines then take the UI module and
        // implementation from the application context and set them on the view context.
        new YogaParentCallback(context.reactApplicationContext, activity.getEngine(), RendererType.NATIVE);
        UIManagerModule module = context.reactApplicationContext.getUIManagerModule();
        context.setUIImplementation(context.reactApplicationContext.getUIImplementation());
        context.setUIManagerModule(module);
        // The page's UI module registers the list's controller as the script creates the view.
        module.getLazyLoadManager().registerController(18);

        ViewManager2 manager = registryOf(activity).getViewManager("MSCLazyLoadScrollView");
        assertTrue(manager instanceof LazyLoadScrollViewManager);
        assertTrue(manager.createShadowNode() instanceof MPLazyLoadShadowNode);

        // The view is created with tag 18, the tag the controller was registered under, and the
        // assertSame below checks that the inner list holds that same controller.
        ListRefreshNestedView<LazyLoadScrollView> view = (ListRefreshNestedView<LazyLoadScrollView>) manager.createView(18,
                context, props("{\"scrollY\":false,\"upperThreshold\":-5,\"triggerLoadMoreThreshold\":0.5,"
                        + "\"refresherEnabled\":true,\"refresherThreshold\":40,\"refresherBackground\":\"#ff0000\","
                        + "\"refresherTriggered\":true}"));
        LazyLoadScrollView list = view.getInnerView();
        assertSame(module.getLazyLoadManager().getController(18), list.controller);
        assertFalse(list.scrollEnabled);
        // An upperThreshold of -5 was passed, but the list holds 0, so a negative threshold ends
        // up as zero.
        assertEquals(0, list.upperThreshold);
        // triggerLoadMoreThreshold is stored on the list's controller as loadMoreThreshold, not on
        // the list itself.
        assertEquals(0.5f, list.controller.loadMoreThreshold, 0);
        assertTrue(view.refresherEnabled);
        // refresherThreshold 40 is given in dp, and the container keeps it converted to pixels.
        assertEquals(PixelUtil.dpToPx(40), view.refreshThresholdPx);
        assertEquals(Color.RED, view.backgroundColor);
        // refresherTriggered was true in the props, yet nothing is pending once createView
        // returns, so the trigger is consumed within the same prop update.
        assertFalse(((LazyLoadScrollViewManager) manager).hasPendingRefresherTrigger);
        // No children were added, so the manager counts zero for the container.
        assertEquals(0, ((LazyLoadScrollViewManager) manager).getChildCount(view));
    }

    /**
     * The page's "MSCLazyLoadScrollViewItem" is an item view of the page's context.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theItemIsAnItemViewOfThePage() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCLazyLoadScrollViewItem");
        assertTrue(manager instanceof LazyLoadScrollItemViewManager);
        View item = manager.createView(19, context, props("{\"id\":\"row\"}"));
        assertTrue(item instanceof LazyLoadScrollItemView);
        // The item's context is the MSCContext passed to createView itself, not a wrapper around
        // it.
        assertSame(context, item.getContext());
    }
}
