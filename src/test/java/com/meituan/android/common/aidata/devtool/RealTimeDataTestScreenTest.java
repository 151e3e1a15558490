/*
 * Checks two parts of the real-time data tooling: the test screen's buttons, which write and clear
 * the static nt and rttEnv fields of ArenaAbTestConfig, and a data listener subscribed through
 * AIData that should see custom events only while registered. tearDown puts the statics back to -1
 * and the empty string, the values the reset and clear buttons are expected to leave, so other
 * tests start from them.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.data.DataManager;
import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.devtool.ui.activity.AIDataRealTimeDataTestActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ArenaAbTestConfig;
import com.meituan.android.common.aidata.entity.CachedEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealTimeDataTestScreenTest {

    @After
    public void tearDown() {
        ArenaAbTestConfig.nt = -1;
        ArenaAbTestConfig.rttEnv = "";
    }

    @Test
    public void screen_setsAndResetsTheArenaOverrides() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIDataRealTimeDataTestActivity.class);
        AIDataRealTimeDataTestActivity activity = Robolectric.buildActivity(AIDataRealTimeDataTestActivity.class, intent).setup().get();

        // A numeric input is parsed into nt: 3 sets it to 3.
        activity.ntInput.setText("3");
        activity.findViewById(ResourceIds.ResourceId.btn_set_nt).performClick();
        assertEquals(3, ArenaAbTestConfig.nt);

        // A non-numeric input such as x is expected to leave nt at -1 rather than throw.
        activity.ntInput.setText("x");
        activity.findViewById(ResourceIds.ResourceId.btn_set_nt).performClick();
        assertEquals(-1, ArenaAbTestConfig.nt);

        activity.ntInput.setText("5");
        activity.findViewById(ResourceIds.ResourceId.btn_set_nt).performClick();
        // After setting 5, reset must clear both the static and the input field.
        activity.findViewById(ResourceIds.ResourceId.btn_reset_nt).performClick();
        assertEquals(-1, ArenaAbTestConfig.nt);
        assertEquals("", activity.ntInput.getText().toString());

        // The preset button writes the ARENA_KEY_PREFIX constant into both the static and the
        // input field; clear then empties the static.
        activity.findViewById(ResourceIds.ResourceId.btn_load_preset_rtt_env).performClick();
        assertEquals(ArenaAbTestConfig.ARENA_KEY_PREFIX, ArenaAbTestConfig.rttEnv);
        assertEquals(ArenaAbTestConfig.ARENA_KEY_PREFIX, activity.rttEnvInput.getText().toString());
        activity.findViewById(ResourceIds.ResourceId.btn_clear_rtt_env).performClick();
        assertEquals("", ArenaAbTestConfig.rttEnv);
    }

    @Test
    public void subscription_receivesEachWrittenEvent_untilUnregistered() {
        final List<CachedEvent> received = new ArrayList<>();
        DataListener listener = new DataListener() {
            @Override
            public void onData(CachedEvent cachedEvent) {
                received.add(cachedEvent);
            }
        };
        // The asserts run straight after the writes with no looper idling, so the test expects
        // events to be delivered during the write call.
        AIData.subscribeRealTimeData("token", null, listener);
        AIData.writeCustomEvent("b_click", "page", "b_1", null, "c_1", "techportal", true);
        // Unregistering between the two writes means b_other must not arrive, leaving only b_click
        // with its bid and cid.
        DataManager.getInstance().unregisterDataListener(listener);
        AIData.writeCustomEvent("b_other", "page", "b_2", null, "c_1", "techportal", true);

        assertEquals(1, received.size());
        assertEquals("b_click", received.get(0).eventName);
        assertEquals("b_1", received.get(0).bid);
        assertEquals("c_1", received.get(0).cid);
    }
}
