/*
 * Tests the special-area reminder module's guide and barred dialogs, which are found by the
 * fragment tag "special_area_dialog" on a resumed activity. Answers come back through
 * RecordingPromise, whose value or errorCode the tests read. setUp puts AdTouchManager into the
 * homepage scene after saving its previous currentScene; because the manager is a shared
 * singleton, tearDown exits that scene and restores the saved value. The statuses checked are 1
 * for a picked area, 2 when the script dismisses the dialog, and 3 for the "not there" button.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest.RecordingPromise;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QCSSpecialAreaRemindModuleTest {

    private QCSSpecialAreaRemindModule remind;
    private FragmentActivity activity;
    /**
     * AdTouchManager's currentScene from before the test, restored in tearDown.
     */
    private String scene;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QCSSpecialAreaRemindModule".equals(module.getName())) {
                remind = (QCSSpecialAreaRemindModule) module;
            }
        }
        assertNotNull(remind);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        scene = AdTouchManager.getInstance().currentScene;
        // Each test runs with the homepage scene shown on this activity; tearDown exits it.
        AdTouchManager.getInstance().showScene(activity, AdTouchManager.HOMEPAGE_TAG);
    }

    @After
    public void tearDown() {
        AdTouchManager.getInstance().exitScene(AdTouchManager.HOMEPAGE_TAG);
        AdTouchManager.getInstance().currentScene = scene;
    }

    /**
     * Idles the main looper and executes pending transactions before the lookup, so a dialog
     * requested just before is found and one just dismissed is gone; returns null when no dialog
     * is showing.
     */
    private Fragment panel() {
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag("special_area_dialog");
    }

    @Test
    public void thePickedAreaGoesBackAndADialogTheScriptTakesAwayIsACancel() throws Exception {
        RecordingPromise guide = new RecordingPromise();
        // Both areas share regionCode r1. Clicking ok without changing the choice is expected to
        // return status 1 with the first area, T1 at Gate 3.
        remind.showSpecialAreaGuideDialog("Airport", "Where are you?", "Here",
                "[{\"aoiId\":\"7\",\"aoiName\":\"T1\",\"subRegionName\":\"Gate 3\",\"regionCode\":\"r1\"},"
                        + "{\"aoiId\":\"8\",\"aoiName\":\"T2\",\"subRegionName\":\"Gate 9\",\"regionCode\":\"r1\"}]",
                1, false, guide);
        panel().getView().findViewById(R.id.qcsc_special_area_ok).performClick();
        JSONObject answer = new JSONObject((String) guide.value);
        assertEquals(1, answer.getInt("status"));
        assertEquals("T1", answer.getJSONObject("aoi").getString("aoiName"));
        assertEquals("Gate 3", answer.getJSONObject("aoi").getString("subRegionName"));

        RecordingPromise barred = new RecordingPromise();
        remind.showSpecialAreaBarredDialog("Closed", "No cars here", "OK", false, barred);
        // The barred dialog is showing but its promise is not settled until the dialog is answered
        // or removed.
        assertNotNull(panel());
        assertNull(barred.value);
        // Removal by the script settles the still-open barred promise with 2 and takes the panel
        // off the activity.
        remind.dismissSpecialAreaDialog(new RecordingPromise());
        assertEquals(2, barred.value);
        assertNull(panel());
    }

    @Test
    public void notBeingInTheAreaIsItsOwnAnswerAndAnEmptyListIsRefused() {
        RecordingPromise barred = new RecordingPromise();
        remind.showSpecialAreaBarredDialog("Closed", "No cars here", "OK", false, barred);
        panel().getView().findViewById(R.id.qcsc_special_area_not_there).performClick();
        assertEquals(3, barred.value);

        RecordingPromise guide = new RecordingPromise();
        // An empty area list "[]" is rejected, so errorCode is set instead of value.
        remind.showSpecialAreaGuideDialog("Airport", "Where are you?", "Here", "[]", 1, false, guide);
        assertNotNull(guide.errorCode);
    }
}
