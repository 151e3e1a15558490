/*
 * Checks that the QCSDynamicViewContainer manager builds the operation strip only while the React
 * context has a current activity, and otherwise a plain container whose props are ignored. On the
 * strip, the area id, statistics cid and layout JSON are stored on the layout; data that does not
 * parse leaves the last good data in place. Resuming the context with a real activity is what
 * enables the strip, and pausing and destroying the context at the end releases it.
 */
package com.sankuai.rn.qcsc.base.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNQcscBottomOperationManagerTest {

    private ReactApplicationContext reactContext;
    private MRNQcscBottomOperationManager manager;

    @Before
    public void setUp() {
        // Set before the package builds its managers, in case one reads the shared context while
        // being created.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initializeWithInstance(new BareCatalyst());
        for (ViewManager candidate : new BaseRNPackage().createViewManagers(reactContext)) {
            // Found by script name and cast, so a different class registered under this name fails
            // with a ClassCastException.
            if ("QCSDynamicViewContainer".equals(candidate.getName())) {
                manager = (MRNQcscBottomOperationManager) candidate;
            }
        }
        assertNotNull(manager);
    }

    @Test
    public void theStripIsMadeOnlyOnAScreenAndTakesItsStatisticsInfoWithTheLayoutData() {
        // setup runs the activity to its resumed state, so it can serve as the host of the strip.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(reactContext, activity);

        // no current screen: a plain container that takes no props
        ViewGroup plain = manager.createViewInstance(themed);
        assertFalse(plain instanceof MrnQcscBottomOperationLayout);
        // Setting a prop on the plain container must not throw, even though it is not a strip.
        manager.setLayoutData(plain, "{\"places\":[]}");

        // Resuming the context makes this activity the current one, which is the condition for
        // building the strip.
        reactContext.onResume(activity);
        ViewGroup view = manager.createViewInstance(themed);
        assertTrue(view instanceof MrnQcscBottomOperationLayout);
        MrnQcscBottomOperationLayout layout = (MrnQcscBottomOperationLayout) view;
        // The area id lands in businessType, so 7 in gives 7 back.
        manager.setAreaId(view, 7);
        manager.setStatisticsCid(view, "c_qcs_waiting");
        manager.setLayoutData(view, "{\"areaId\":\"7\",\"places\":[]}");
        assertEquals(7, layout.businessType);
        assertEquals("c_qcs_waiting", layout.pageId);
        assertNotNull(layout.layoutData);
        // An empty places list adds no child views.
        assertEquals(0, layout.getChildCount());

        // bad data is passed over
        manager.setLayoutData(view, "{not json");
        // The earlier parsed data is still there after the unparsable string.
        assertNotNull(layout.layoutData);

        // the host going away releases the strip (its presenter and templates)
        reactContext.onPause();
        // No assertion follows: these calls only have to run without throwing.
        reactContext.onDestroy();
    }
}
