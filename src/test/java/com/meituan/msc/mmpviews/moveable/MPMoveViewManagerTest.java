package com.meituan.msc.mmpviews.moveable;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPMoveViewManagerTest {

    /**
     * The page's "MSCMovableView" takes a batch of props at once: a negative damping and a zero
     * friction fall back to the defaults, the scale is clamped into [0.1, 10] once the batch is in,
     * and x and y move the view; a later batch with y alone moves it only vertically.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theMovableViewAppliesItsPropBatch() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCMovableView");
        assertTrue(manager instanceof MPMoveViewManager);

        MPMoveView view = (MPMoveView) manager.createView(17, contextOf(activity), props("{\"animation\":false,"
                + "\"damping\":-1,\"friction\":0,\"movableDirection\":\"all\",\"scale\":true,"
                + "\"scaleMin\":0.05,\"scaleMax\":20,\"scaleValue\":15,\"x\":10,\"y\":20}"));
        assertEquals(20f, view.damping, 0);
        assertEquals(2f, view.friction, 0);
        assertEquals("all", view.direction);
        assertTrue(view.scaleEnable);
        assertEquals(10f, view.getScaleValue(), 0);
        assertEquals(10f, view.getScaleX(), 0);
        float density = PixelUtil.density();
        assertEquals(10 * density, view.getTranslationX(), 0.01);
        assertEquals(20 * density, view.getTranslationY(), 0.01);

        manager.updateProperties(view, props("{\"y\":5}"));
        assertEquals(10 * density, view.getTranslationX(), 0.01);
        assertEquals(5 * density, view.getTranslationY(), 0.01);
    }
}
