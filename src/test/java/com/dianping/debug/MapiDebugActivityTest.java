/*
 * Starts MapiDebugActivity after turning force-sign on in the shared MapiConfigManager. It then
 * checks that each setting switch first shows the stored value and that flipping it writes the new
 * value straight back to the manager.
 */
package com.dianping.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.dianping.dataservice.mapi.R;
import com.dianping.dataservice.mapi.utils.MapiConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapiDebugActivityTest {

    @After
    public void tearDown() {
        // Clearing the singleton makes the next test build a fresh manager, so the settings
        // changed here do not carry over.
        MapiConfigManager.instance = null;
    }

    @Test
    public void theSwitchesShowAndChangeTheMapiSettings() {
        MapiConfigManager.getInstance().setForceSignEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapiDebugActivity.class);
        MapiDebugActivity activity = Robolectric.buildActivity(MapiDebugActivity.class, intent).setup().get();

        // Each setting row holds its switch under the shared id switcher, so the row is found
        // first and the switch is looked up inside it.
        Switch forceSign = (Switch) activity.findViewById(R.id.sw_force_sign).findViewById(R.id.switcher);
        assertTrue(forceSign.isChecked());
        forceSign.setChecked(false);
        assertFalse(MapiConfigManager.getInstance().isForceSignEnabled());

        Switch requestLog = (Switch) activity.findViewById(R.id.sw_output_request_log).findViewById(R.id.switcher);
        // Output request log was never set in this test, so its switch starts unchecked.
        assertFalse(requestLog.isChecked());
        requestLog.setChecked(true);
        assertTrue(MapiConfigManager.getInstance().isOutputRequestLog());
        assertFalse(activity.isFinishing());
    }
}
