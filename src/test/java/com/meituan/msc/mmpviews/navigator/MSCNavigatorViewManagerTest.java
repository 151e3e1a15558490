/*
 * Checks that the manager registered as "MSCNavigator" builds a navigator view whose hover start
 * delay and CSS class string come from the props. The stay delay keeps the class's HOVER_STAY_TIME
 * until a prop sets it.
 */
package com.meituan.msc.mmpviews.navigator;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCNavigatorViewManagerTest {

    /**
     * The page's "MSCNavigator" is a navigator view keeping its hover 600 ms after release unless
     * the page names a stay time; its classes and start time come from the hover props.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theNavigatorTakesTheHoverProps() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCNavigator");
        assertTrue(manager instanceof MSCNavigatorViewManager);

        MSCNavigatorView navigator = (MSCNavigatorView) manager.createView(13, contextOf(activity),
                props("{\"class\":\"nav item\",\"hoverStartTime\":30}"));
        // No hoverStayTime was given, so the stay delay is the class default.
        assertEquals(MSCNavigatorView.HOVER_STAY_TIME, navigator.hoverStayDelay);
        // hoverStartTime 30 is stored as given, with no unit conversion.
        assertEquals(30, navigator.hoverStartDelay);
        assertEquals("nav item", navigator.cssClassNames);

        // An update carrying only hoverStayTime replaces the stay delay and leaves the other
        // fields as they were.
        manager.updateProperties(navigator, props("{\"hoverStayTime\":100}"));
        assertEquals(100, navigator.hoverStayDelay);
    }
}
