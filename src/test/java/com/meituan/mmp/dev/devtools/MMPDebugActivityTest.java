/*
 * Drives the debug activity under Robolectric with native tracing shadowed out. It checks that a
 * widget URL saved in one activity is shown again in a new one, and that the preload and map
 * checkboxes write through to the container's static settings. Each test starts from the static
 * state set in reset, because DebugHelper and MMPEnvHelper fields outlive a single test and would
 * otherwise carry over between tests.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.engine.PreloadManager;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.trace.PerfettoTrace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Registering the shadow replaces PerfettoTrace's static initializer and the listed JNI methods
 * for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MMPDebugActivityTest.ShadowPerfettoTrace.class)
public class MMPDebugActivityTest {

    /** The native Perfetto library (libtracejni) is not on the test host: nothing is loaded or traced natively. */
    @Implements(PerfettoTrace.class)
    public static class ShadowPerfettoTrace {
        /**
         * An empty replacement means the real class's static block never runs when the activity
         * first touches PerfettoTrace.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void jniStartTracing(String rootPath) {
        }

        @Implementation
        protected static void jniStopTracing() {
        }

        @Implementation
        protected static void jniTraceEventBegin(String category, String label, long eventID, long traceID, String appID) {
        }

        @Implementation
        protected static void jniTraceEventEnd(String category, long eventID, long traceID, String appID) {
        }

        @Implementation
        protected static void jniTraceEventInstant(String category, String frameName, long traceID, long eventID,
                String appID) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The host's start hands its context to the container.
        MSCEnvHelper.startHostInit(app);
        // Restored before each test because the URL test sets it to null before starting its
        // second activity.
        DebugHelper.widgetDefaultUrl = "rideapp://rides.example/mmp?appId=YOUR_MMP_APP_ID";
        DebugHelper.debugEnablePreload = true;
        // Map type 3 with no override is the baseline that the map checkbox test expects its
        // second click to return to.
        DebugHelper.mapTypeOverridden = false;
        MMPEnvHelper.setMapType(3);
    }

    private MMPDebugActivity start() {
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist when it is returned.
        return Robolectric.buildActivity(MMPDebugActivity.class, new Intent(app, MMPDebugActivity.class)).setup().get();
    }

    @Test
    public void savedWidgetUrlIsShownAgainAndTheListHasTheEngineAndProcessSections() {
        MMPDebugActivity first = start();
        // No old engine runs in this app: the engine section is its header alone.
        assertEquals(MMPDebugActivity.ListItem.TYPE_HEADER, first.items.get(0).getItemType());
        // The second header opens the process section; the adapter must report as many rows as the
        // backing item list holds.
        assertEquals(MMPDebugActivity.ListItem.TYPE_HEADER, first.items.get(1).getItemType());
        assertEquals(first.items.size(), first.adapter.getCount());

        ((EditText) first.findViewById(R.id.mini_app_path_txt)).setText("rideapp://rides.example/mmp?appId=saved");
        first.findViewById(R.id.save_widget_button).performClick();
        assertEquals("rideapp://rides.example/mmp?appId=saved",
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).getString("debug_widget_default_url", null));

        // With the static default cleared, the second activity can show the saved URL only by
        // reading it back from preferences.
        DebugHelper.widgetDefaultUrl = null;
        MMPDebugActivity second = start();
        assertEquals("rideapp://rides.example/mmp?appId=saved",
                ((EditText) second.findViewById(R.id.mini_app_path_txt)).getText().toString());
    }

    @Test
    public void preloadAndMapSwitchesChangeTheContainer() {
        MMPDebugActivity activity = start();
        CheckBox preload = activity.findViewById(R.id.cb_preload);
        // Starts checked because reset set debugEnablePreload to true.
        assertTrue(preload.isChecked());
        preload.performClick();
        // One click unchecks it and turns preloading off in PreloadManager.
        assertFalse(PreloadManager.isPreloadEnabled());

        CheckBox tencentMap = activity.findViewById(R.id.cb_forceTencentMap);
        assertFalse(tencentMap.isChecked());
        tencentMap.performClick();
        // The first click on the forced-map checkbox sets map type 1 and marks it overridden; the
        // second click restores 3, the type reset chose.
        assertEquals(1, MMPEnvHelper.getMapType());
        assertTrue(DebugHelper.mapTypeOverridden);
        tencentMap.performClick();
        assertEquals(3, MMPEnvHelper.getMapType());
    }
}
