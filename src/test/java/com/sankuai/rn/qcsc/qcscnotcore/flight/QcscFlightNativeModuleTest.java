/*
 * Robolectric tests that drive the flight native module the way a React script would. The module
 * is picked from the package by its registered name, and a resumed FragmentActivity is attached to
 * the React context. Calls to selectFlightDate or selectFlightDestCity are then expected to put a
 * dialog fragment tagged "airPortDialogFragment" on that activity. Each test clicks the dialog's
 * ok button and reads the JSON string the callback received. Before the dialog is looked up, the
 * tests idle the main looper and execute pending fragment transactions, so that queued work and
 * the fragment commit have both run.
 */
package com.sankuai.rn.qcsc.qcscnotcore.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSegSelectDialog;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSelectDateDialog;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscFlightNativeModuleTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ReactApplicationContext reactContext;
    private QcscFlightNativeModule flight;
    /**
     * Holds only the first argument of each callback invocation, in call order. JUnit 4 builds a
     * new test instance per test method, so the list starts empty in every test.
     */
    private final List<Object> answers = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            answers.add(args[0]);
        }
    };

    @Before
    public void setUp() {
        // Set before the package builds its modules, so any code under test that reads the
        // singleton context sees the Robolectric application.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Keeps the module whose getName is "QcscSelectFlightUtil"; if none matches, flight stays
        // null and the assertNotNull below fails setup.
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QcscSelectFlightUtil".equals(module.getName())) {
                flight = (QcscFlightNativeModule) module;
            }
        }
        assertNotNull(flight);
    }

    /**
     * setup() takes the activity through create, start and resume; the React context is then told
     * it resumed, which gives the module a current activity to show its dialog on.
     */
    private FragmentActivity resumedPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        return activity;
    }

    @Test
    public void theFlightDayPickedOnThePageGoesBackToTheScript() throws Exception {
        FragmentActivity activity = resumedPage();
        // Two days from now, passed to the module as a decimal millisecond string.
        long inTwoDays = System.currentTimeMillis() + 2 * DAY;
        flight.selectFlightDate(String.valueOf(inTwoDays), callback);
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();

        FlightSelectDateDialog dialog = (FlightSelectDateDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("airPortDialogFragment");
        assertNotNull(dialog);
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        // The answer is a JSON string whose "date" field holds the picked time in milliseconds as
        // text.
        long picked = Long.parseLong(new JSONObject((String) answers.get(0)).getString("date"));
        // Comparing yyyyMMdd strings in the default time zone checks only the calendar day,
        // ignoring the time of day inside it.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertEquals(day.format(new Date(inTwoDays)), day.format(new Date(picked)));
    }

    @Test
    public void aDateThatIsNoNumberStillOpensThePickerOnToday() {
        FragmentActivity activity = resumedPage();
        // "tomorrow" is not a number; the test only checks that the dialog still opens with the
        // wheel on today.
        flight.selectFlightDate("tomorrow", callback);
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        FlightSelectDateDialog dialog = (FlightSelectDateDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("airPortDialogFragment");
        assertNotNull(dialog);
        // two days back come first, so today is the third row
        assertEquals(2, dialog.wheelPicker.getCurrentItemPosition());
    }

    @Test
    public void theChosenArrivalSegmentGoesBackAsItsIndexAndNothingOpensWithoutAPage() throws Exception {
        // Two segments, A to B and B to C; current equals the second one, so the expected index is
        // 1.
        String segments = "[{\"deptCity\":\"A\",\"destCity\":\"B\",\"deptExpectedFlightDateTime\":1000,\"destExpectedFlightDateTime\":2000},"
                + "{\"deptCity\":\"B\",\"destCity\":\"C\",\"deptExpectedFlightDateTime\":3000,\"destExpectedFlightDateTime\":4000}]";
        String current = "{\"deptCity\":\"B\",\"destCity\":\"C\",\"deptExpectedFlightDateTime\":3000,\"destExpectedFlightDateTime\":4000}";
        // No activity has been resumed on this React context yet, so this call must produce no
        // callback and no dialog.
        flight.selectFlightDestCity(segments, current, "MU1", "20260101", callback);
        ShadowLooper.idleMainLooper();
        assertTrue(answers.isEmpty());

        FragmentActivity activity = resumedPage();
        flight.selectFlightDestCity(segments, current, "MU1", "20260101", callback);
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        FlightSegSelectDialog dialog = (FlightSegSelectDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("airPortDialogFragment");
        assertNotNull(dialog);
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking ok without moving the picker returns index 1, the B-to-C segment passed as
        // current.
        assertEquals(1, new JSONObject((String) answers.get(0)).getInt("index"));
    }
}
