package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.R;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MockLocationActivityTest {

    @Test
    public void storedMockValuesAreShownAndSavedOnlyWhileMockingIsOn() {
        CoreStorage debug = CoreStorage.getDebug(RuntimeEnvironment.getApplication());
        debug.putString("location_mock_lat", "39.9");
        debug.putString("location_mock_lng", "116.4");
        debug.putString("location_mock_accuracy", "20");
        debug.putBoolean("enable_location_mock", true);

        MockLocationActivity activity = Robolectric.buildActivity(MockLocationActivity.class).setup().get();

        assertEquals("39.9", activity.latInput.getText().toString());
        assertEquals("116.4", activity.lngInput.getText().toString());
        assertEquals("20", activity.accuracyInput.getText().toString());
        assertTrue(activity.mockEnabled);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mock_location_open)).isChecked());

        // moving the map fills in its centre
        activity.onCameraChangeFinish(CameraPosition.fromLatLngZoom(new LatLng(40.5, 117.5), 15f));
        assertEquals("40.5", activity.latInput.getText().toString());
        assertEquals("117.5", activity.lngInput.getText().toString());

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals("40.5", debug.getString("location_mock_lat", ""));
        assertEquals("117.5", debug.getString("location_mock_lng", ""));

        // switching mocking off is stored at once, and the button then saves nothing
        ((RadioButton) activity.findViewById(R.id.rb_mock_location_close)).setChecked(true);
        assertFalse(activity.mockEnabled);
        assertFalse(debug.getBoolean("enable_location_mock", true));

        activity.latInput.setText("41.0");
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals("40.5", debug.getString("location_mock_lat", ""));
    }
}
