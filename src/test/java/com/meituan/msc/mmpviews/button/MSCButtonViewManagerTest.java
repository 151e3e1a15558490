/*
 * Opens an app through the shared helpers and fetches the button manager from the page's registry.
 * It checks the view and shadow node the manager creates, then that an update turns the state
 * props back.
 */
package com.meituan.msc.mmpviews.button;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCButtonViewManagerTest {

    /**
     * The page's "MSCButton" gets its state props on the view (a disabled button is a disabled
     * view) and its own shadow node; a later update turns the state back.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theButtonTakesItsStatePropsAndShadowNode() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCButton");
        assertTrue(manager instanceof MSCButtonViewManager);
        assertTrue(manager.createShadowNode() instanceof MSCButtonShadowNode);

        MSCButtonView button = (MSCButtonView) manager.createView(11, contextOf(activity),
                props("{\"disabled\":true,\"plain\":true,\"size\":\"mini\",\"type\":\"primary\"}"));
        assertFalse(button.isEnabled());
        // The class names come out in a fixed order: type, size, plain, disabled. That is not the
        // order of keys in the props JSON.
        assertEquals("button-primary button-mini button-plain button-disabled", button.state2.getClassNames());

        // Setting disabled and plain to false and size to null drops each of their classes. Only
        // the type's class remains, since type is absent from this update.
        manager.updateProperties(button, props("{\"disabled\":false,\"plain\":false,\"size\":null}"));
        assertTrue(button.isEnabled());
        assertEquals("button-primary", button.state2.getClassNames());
    }
}
