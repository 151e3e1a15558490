/*
 * Covers the task test screen and the resource config behind it. The first test follows a round
 * trip: the screen starts the config editor for a result with request code 1000, the editor
 * returns the edited JSON, and delivering that result back is expected to store the config and
 * register each listed cep with its version and biz. The other tests check that executing a task
 * starts the hotel biz, and that a newer config drops ceps it no longer lists while an unparsable
 * one changes nothing.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.devtool.ui.activity.AIDataTaskTestActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolConfigHornActivity;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskTestScreenTest {

    @Test
    public void configHorn_returnsTheEditedConfig_whichIsApplied() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIDataTaskTestActivity.class);
        AIDataTaskTestActivity activity = Robolectric.buildActivity(AIDataTaskTestActivity.class, intent).setup().get();

        activity.findViewById(ResourceIds.ResourceId.config_horn_btn).performClick();
        // getNextStartedActivityForResult removes the pending start, so it can be read only once.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevToolConfigHornActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        DevToolConfigHornActivity hornScreen = Robolectric.buildActivity(DevToolConfigHornActivity.class, started.intent).setup().get();
        // feature_src_list is given as a map-like string rather than a JSON object; the test still
        // expects both ceps under hotel with their own versions.
        String config = "{\"feature_src_list\":\"{hotel=[cep_pv, cep_mv]}\",\"cep_pv\":\"1.0.0\",\"cep_mv\":\"2.0.0\"}";
        ((EditText) hornScreen.findViewById(R.id.et_horn_config)).setText(config);
        hornScreen.findViewById(R.id.btn_horn_config_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(hornScreen).getResultCode());

        // receiveResult matches the result to the started intent and delivers it to the screen as
        // the framework would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(hornScreen).getResultIntent());
        assertEquals(config, ConfigManager.getInstance().getHornConfig(ConfigManager.AIDATA_PACKAGE_CONFIG));
        assertEquals("2.0.0", AIDispatcher.getInstance().getDDResorceRequestByName("cep_mv").version);
        assertEquals("hotel", AIDispatcher.getInstance().getDDResorceRequestByName("cep_pv").biz);
    }

    @Test
    public void execute_runsInitAndStartBiz() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIDataTaskTestActivity.class);
        AIDataTaskTestActivity activity = Robolectric.buildActivity(AIDataTaskTestActivity.class, intent).setup().get();

        // Selects the get-feature option before execute; the test then expects hotel among the
        // started bizs.
        activity.findViewById(ResourceIds.ResourceId.get_feature_rb).performClick();
        activity.findViewById(ResourceIds.ResourceId.execute_task_btn).performClick();

        assertTrue(AIDataCore.getInstance().getStartedBizs().contains("hotel"));
    }

    @Test
    public void newConfig_dropsTheCepResourcesItNoLongerLists() {
        ResourceConfigManager.getInstance().handleConfigDataResponse(
                "{\"feature_src_list\":{\"hotel\":[\"cep_a\",\"cep_b\"]},\"cep_a\":\"1.0.0\",\"cep_b\":\"1.0.0\"}", false);
        // The second config lists only cep_b, now at 1.1.0, so cep_a should be gone and cep_b
        // updated.
        ResourceConfigManager.getInstance().handleConfigDataResponse(
                "{\"feature_src_list\":{\"hotel\":[\"cep_b\"]},\"cep_b\":\"1.1.0\"}", false);

        assertNull(AIDispatcher.getInstance().getDDResorceRequestByName("cep_a"));
        assertEquals("1.1.0", AIDispatcher.getInstance().getDDResorceRequestByName("cep_b").version);

        // Invalid JSON is expected to leave the registered resources as they were rather than
        // clearing them.
        ResourceConfigManager.getInstance().handleConfigDataResponse("not json", false);
        assertEquals("1.1.0", AIDispatcher.getInstance().getDDResorceRequestByName("cep_b").version);
    }
}
