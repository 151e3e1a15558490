/*
 * Finds the touchable opacity view manager among the box package's view managers, then checks its
 * declared props and how a view it creates changes alpha on touch. The React context is backed by
 * a bare catalyst instance before any manager is created. Props are applied through
 * updateProperties with a diff map, and touches are synthetic motion events.
 */
package com.meituan.android.mrn.component.boxview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacityManager;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacityView;
import com.sankuai.rn.qcsc.BareCatalyst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MBoxTouchableOpacityManagerTest {

    @Test
    public void theBoxTouchableFadesToTheOpacityTheScriptGivesWhilePressed() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initializeWithInstance(new BareCatalyst());
        MBoxTouchableOpacityManager manager = null;
        // Walks every package and every manager and keeps the one whose name equals the manager's
        // React class name; if none matches, manager stays null and the next assertion fails.
        for (ReactPackage reactPackage : new MRNBoxPackage().getReactPackages()) {
            for (ViewManager each : reactPackage.createViewManagers(reactContext)) {
                if (MBoxTouchableOpacityManager.REACT_CLASS.equals(each.getName())) {
                    manager = (MBoxTouchableOpacityManager) each;
                }
            }
        }
        assertNotNull(manager);
        // a prop of any type is declared to the script as such
        assertEquals("mixed", manager.getNativeProps().get("activeOpacity"));

        MBoxTouchableOpacityView view = (MBoxTouchableOpacityView) manager.createView(
                new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication()), new JSResponderHandler());
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("activeOpacity", 0.5)));
        // Pressing fades the view to 0.5, and cancelling the touch restores full opacity of 1.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0.5f, view.getAlpha(), 0.001f);
        view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        assertEquals(1f, view.getAlpha(), 0.001f);

        // an opacity that is no number is ignored
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("activeOpacity", "half")));
        // The string value is expected to leave the earlier 0.5 in place, so pressing again still
        // fades the view to 0.5.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0.5f, view.getAlpha(), 0.001f);
    }

    /**
     * Builds an event at the current uptime, with the given action at point (1, 1) and no meta
     * state.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }
}
