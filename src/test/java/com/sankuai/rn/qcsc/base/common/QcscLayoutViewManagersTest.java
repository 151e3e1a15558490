/*
 * Checks that the base package's view managers include the Mach and FlexBox layout managers under
 * their script names, that each creates its own layout view, and that each exports the direct
 * events the script listens for. The React context gets a bare bridge instance before any manager
 * creates a view, and a themed context wrapping it is what createView receives.
 */
package com.sankuai.rn.qcsc.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.common.flexbox.FlexBoxLayoutView;
import com.sankuai.rn.qcsc.base.common.flexbox.MRNQcscFlexBoxLayoutManager;
import com.sankuai.rn.qcsc.base.common.mach.MRNQcsMachLayoutManager;
import com.sankuai.rn.qcsc.base.common.mach.MachLayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcscLayoutViewManagersTest {

    /**
     * Builds a new list of managers on each call and returns the first whose name matches, or
     * null, which the instanceof checks then reject.
     */
    private static ViewManager find(String name, ReactApplicationContext reactContext) {
        for (ViewManager manager : new BaseRNPackage().createViewManagers(reactContext)) {
            if (name.equals(manager.getName())) {
                return manager;
            }
        }
        return null;
    }

    @Test
    public void theBasePackageHandsTheMachAndFlexBoxLayoutsWithTheirEvents() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Gives the context a bridge instance before any view is created from it.
        reactContext.initializeWithInstance(new BareCatalyst());
        ThemedReactContext themed = new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication());

        ViewManager mach = find("QCSCMachLayout", reactContext);
        assertTrue(mach instanceof MRNQcsMachLayoutManager);
        assertTrue(mach.createView(themed, new JSResponderHandler()) instanceof MachLayoutView);
        Map<String, Object> machEvents = mach.getExportedCustomDirectEventTypeConstants();
        // The Mach manager exports exactly three direct events; adding or removing one changes
        // this count.
        assertEquals(3, machEvents.size());
        // Each event entry is a map whose registrationName is the prop name the script uses, here
        // the same as the key.
        assertEquals("onLayoutFailed", ((Map) machEvents.get("onLayoutFailed")).get("registrationName"));

        ViewManager flexBox = find("QCSCFlexBoxLayout", reactContext);
        assertTrue(flexBox instanceof MRNQcscFlexBoxLayoutManager);
        assertTrue(flexBox.createView(themed, new JSResponderHandler()) instanceof FlexBoxLayoutView);
        // Only this one FlexBox event is checked, so the manager may export others.
        assertTrue(flexBox.getExportedCustomDirectEventTypeConstants().containsKey("onClickUrlCallBack"));
    }
}
