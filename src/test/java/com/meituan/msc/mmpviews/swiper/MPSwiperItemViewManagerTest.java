package com.meituan.msc.mmpviews.swiper;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The swiper item manager of the engine's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class MPSwiperItemViewManagerTest {

    /**
     * The item's view takes its itemId as text, whether sent as a string, a number or a boolean;
     * another type leaves it as it was. Its node is the swiper item's node.
     */
    @Test
    public void itemTakesItsItemId() throws Exception {
        MSCActivity0 activity = openApp();
        MSCContext context = contextOf(activity);
        ViewManager2 manager = registryOf(activity).getViewManager("MSCSwiperItem");
        assertTrue(manager instanceof MPSwiperItemViewManager);
        assertTrue(manager.createShadowNodeInstance(5, context.reactApplicationContext) instanceof SwiperItemShadowNode);

        SwiperItemView view = (SwiperItemView) manager.createView(5, context, props("{\"itemId\":\"first\"}"));
        assertEquals("first", view.getItemId());
        manager.updateProperties(view, props("{\"itemId\":3}"));
        assertEquals("3.0", view.getItemId());
        manager.updateProperties(view, props("{\"itemId\":true}"));
        assertEquals("true", view.getItemId());
        manager.updateProperties(view, props("{\"itemId\":{\"a\":1}}"));
        assertEquals("true", view.getItemId());
    }
}
