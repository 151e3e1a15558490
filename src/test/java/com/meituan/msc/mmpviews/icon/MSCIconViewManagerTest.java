/*
 * Checks, under Robolectric, that the manager registered as "MSCIcon" in an opened app builds an
 * icon shadow node and an icon view. The view's type and colour follow string props, and a later
 * update with non-string values resets both fields to null.
 */
package com.meituan.msc.mmpviews.icon;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCIconViewManagerTest {

    /**
     * The page's "MSCIcon" draws the named type in the given colour; a type or colour that is not
     * a string clears it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theIconTakesItsTypeAndColour() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCIcon");
        assertTrue(manager instanceof MSCIconViewManager);
        assertTrue(manager.createShadowNode() instanceof MSCIconShadowNode);

        IconView icon = (IconView) manager.createView(12, contextOf(activity),
                props("{\"type\":\"success\",\"color\":\"#ff0000\"}"));
        assertEquals(IconView.IconType.success, icon.iconType);
        // The colour string "#ff0000" is parsed to the int Color.RED and stored boxed, so the
        // comparison wraps it with Integer.valueOf.
        assertEquals(Integer.valueOf(Color.RED), icon.color);

        // Type 1 is a number and colour true is a boolean, not strings, so both fields become null
        // instead of keeping "success" and red.
        manager.updateProperties(icon, props("{\"type\":1,\"color\":true}"));
        assertNull(icon.iconType);
        assertNull(icon.color);
    }
}
