/*
 * Drives three flight dialogs through their fields under Robolectric: a date wheel, a segment
 * wheel and an airport picker. showIn attaches each dialog to a new FragmentActivity, runs pending
 * transactions and idles the main looper, so the dialog's views exist when the test reads them.
 * Each test then sets a listener, presses okButton or a close button and idles the looper again.
 * Finally it checks what the listener received and whether the dialog's tag has left the fragment
 * manager.
 */
package com.meituan.android.qcsc.business.basebizmodule.jsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
import com.meituan.qcs.client.android.MApplication;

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
public class FlightDialogsTest {

    /**
     * One day in milliseconds, 86400000, used to place dates relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Arguments are set before show because Android refuses setArguments on a fragment that is
     * already active.
     */
    private static FragmentActivity showIn(android.support.v4.app.DialogFragment dialog, Bundle args, String tag) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), tag);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theDatePanelOffersNineDaysAroundTodayAndGivesTheChosenDay() {
        FlightSelectDateDialog dialog = new FlightSelectDateDialog();
        final List<String> chosen = new ArrayList<>();
        dialog.setListener(new FlightSelectDateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                chosen.add(date);
            }

            @Override
            public void onClose() {
                chosen.add("closed");
            }
        });
        Bundle args = new Bundle();
        // The wheel has 9 rows. If index 0 is two days back, today is index 2, and three days
        // ahead is 2 + 3 = 5.
        long inThreeDays = System.currentTimeMillis() + 3 * DAY;
        args.putLong(FlightSelectDateDialog.KEY_CURRENT_DATE, inThreeDays);
        FragmentActivity activity = showIn(dialog, args, "airPortDialogFragment");

        assertEquals(9, dialog.labels.size());
        // two days back come first, so the day in three days is the sixth row
        assertEquals(5, dialog.wheelPicker.getCurrentItemPosition());
        // Pressing OK reports the selected day as a millisecond string. Both sides are compared in
        // yyyyMMdd form because its time of day need not match inThreeDays.
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, chosen.size());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertEquals(day.format(new Date(inThreeDays)), day.format(new Date(Long.parseLong(chosen.get(0)))));
        // The tag is gone from the fragment manager, so OK also dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("airPortDialogFragment"));
    }

    @Test
    public void theSegmentPanelPreselectsTheCurrentSegmentAndClosesOnTheCloseButton() {
        FlightSegSelectDialog dialog = new FlightSegSelectDialog();
        final List<String> events = new ArrayList<>();
        dialog.setListener(new FlightSegSelectDialog.SegmentSelectListener() {
            @Override
            public void onSegmentSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onClose() {
                events.add("closed");
            }
        });
        Bundle args = new Bundle();
        // KEY_DATA holds two segments as a JSON array, A to B and then B to C. KEY_CURRENT_DATA
        // repeats the second segment, so the wheel starts at index 1, and that label begins with
        // B-C and a space.
        args.putString(FlightSegSelectDialog.KEY_DATA, "[{\"deptCity\":\"A\",\"destCity\":\"B\",\"deptExpectedFlightDateTime\":1000,\"destExpectedFlightDateTime\":2000},"
                + "{\"deptCity\":\"B\",\"destCity\":\"C\",\"deptExpectedFlightDateTime\":3000,\"destExpectedFlightDateTime\":4000}]");
        args.putString(FlightSegSelectDialog.KEY_CURRENT_DATA, "{\"deptCity\":\"B\",\"destCity\":\"C\",\"deptExpectedFlightDateTime\":3000,\"destExpectedFlightDateTime\":4000}");
        FragmentActivity activity = showIn(dialog, args, "airPortDialogFragment");

        assertEquals(2, dialog.items.size());
        assertTrue(dialog.items.get(1).startsWith("B-C "));
        assertEquals(1, dialog.wheelPicker.getCurrentItemPosition());

        // OK reports the preselected index, 1.
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("selected 1", events.get(0));

        // The second dialog gets empty arguments and the first dialog's listener, so its close
        // event lands in the same list as events.get(1).
        FlightSegSelectDialog second = new FlightSegSelectDialog();
        second.setListener(dialog.listener);
        showIn(second, new Bundle(), "second");
        second.getView().findViewById(AppResources.IdRes2.btn_jsj_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("closed", events.get(1));
        // The first dialog's tag is gone, which shows that its OK press dismissed it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("airPortDialogFragment"));
    }

    @Test
    public void theAirportPanelSelectsTheGivenPoiAndHandsItOverWithItsCity() {
        // the panel asks the location service for the airports, which the app start registers
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        FlightAirportDialog dialog = new FlightAirportDialog();
        final List<SuggestPoi> chosen = new ArrayList<>();
        dialog.setListener(new FlightAirportDialog.Listener() {
            @Override
            public void onSelected(SuggestPoi poi) {
                chosen.add(poi);
            }

            @Override
            public void onClose() {
            }
        });
        Bundle args = new Bundle();
        // The city id and name go in as arguments and come back on the chosen poi as mCityId and
        // mCityName. POI_ID_KEY names p2 as the poi to preselect.
        args.putString(FlightAirportDialog.CITY_ID_KEY, "10");
        args.putString(FlightAirportDialog.CITY_NAME_KEY, "Shanghai");
        args.putString(FlightAirportDialog.POI_ID_KEY, "p2");
        showIn(dialog, args, "airport");

        // a failed request offers a retry instead of the wheel
        dialog.updatePicker(false);
        assertEquals(View.VISIBLE, dialog.retryView.getVisibility());

        // The test sets suggestResult itself instead of sending a request. With p1 and p2 in that
        // order, the preselected p2 puts the picker at index 1.
        SuggestResponse response = new SuggestResponse();
        response.suggestPois = new ArrayList<>();
        for (String id : new String[]{"p1", "p2"}) {
            SuggestPoi poi = new SuggestPoi();
            poi.poiId = id;
            poi.name = "Terminal " + id;
            response.suggestPois.add(poi);
        }
        dialog.suggestResult = response;
        dialog.updatePicker(true);
        assertEquals(View.VISIBLE, dialog.picker.getVisibility());
        assertEquals(1, dialog.picker.getCurrentItemPosition());

        // OK hands over the selected poi with the dialog's city id and name filled in.
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen.size());
        assertEquals("p2", chosen.get(0).poiId);
        assertEquals("10", chosen.get(0).mCityId);
        assertEquals("Shanghai", chosen.get(0).mCityName);
    }
}
