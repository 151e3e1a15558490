/*
 * Builds an uploader for one bundle and gives it a config for model_a whose single rule names
 * order_click. It then caches a prediction with two levels of upload data. The size of AIData's
 * recent upstream list, compared with a baseline, shows three things: nothing leaves while the
 * prediction is only cached, nothing leaves when an unlisted event arrives, and the matching event
 * sends exactly the two levels, in level order.
 */
package com.sankuai.waimai.alita.core.dataupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.AIData;
import com.sankuai.waimai.alita.core.event.AlitaEvent;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model's prediction waits in the uploader's cache until an event named by an upload rule
 * carries its predictID through the real-time event center; then each of its levels goes to
 * AIData's upstream channel, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictDataUploaderTest {

    @Test
    public void cachedPredictionIsUploadedWhenItsRuleEventArrives() {
        // The same bundle name is used for every event written below.
        PredictDataUploader uploader = new PredictDataUploader("uploader_test_bundle");
        AlitaModelDataUploadConfig.UploadRule rule = new AlitaModelDataUploadConfig.UploadRule();
        rule.eventName = "order_click";
        AlitaModelDataUploadConfig config = new AlitaModelDataUploadConfig();
        config.code = "model_a";
        config.level = 2;
        config.sampleRate = 100;
        config.uploadRules = Collections.singletonList(rule);
        uploader.addConfig(config);

        PredictData data = new PredictData();
        data.code = "model_a";
        // A freshly generated id keeps events from other tests from carrying the same one.
        data.predictId = PredictDataUploader.generatePredictId();
        data.uploadData.put(0, levelData("feature"));
        data.uploadData.put(1, levelData("label"));
        // AIData's recent list is shared across tests, so the checks compare against this baseline
        // rather than against zero.
        int before = AIData.getRecentUpstreamData().size();

        // true means a config exists and the prediction was cached; the next line checks that
        // nothing was sent yet.
        assertTrue(uploader.addPredictData(data));
        assertEquals(before, AIData.getRecentUpstreamData().size());

        // page_view carries the right predictID but is named by no rule, so the count must not
        // change.
        AlitaEvent other = event("page_view", data.predictId);
        AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent("uploader_test_bundle", other);
        assertEquals(before, AIData.getRecentUpstreamData().size());

        AlitaEvent click = event("order_click", data.predictId);
        AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent("uploader_test_bundle", click);
        // Writing the same click twice grows the count by two, not four, so the prediction is sent
        // only the first time.
        AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent("uploader_test_bundle", click);
        List<Map<String, Object>> sent = AIData.getRecentUpstreamData();
        assertEquals(before + 2, sent.size());
        // Level 0's entry comes first, then level 1's.
        assertEquals("feature", sent.get(before).get("kind"));
        assertEquals("label", sent.get(before + 1).get("kind"));
    }

    @Test
    public void predictionOfModelWithoutConfigIsDropped() {
        PredictDataUploader uploader = new PredictDataUploader("uploader_test_other");
        PredictData data = new PredictData();
        data.code = "unknown_model";
        data.predictId = "p1";

        // With no config for the model code, addPredictData rejects the data and returns false.
        assertFalse(uploader.addPredictData(data));
    }

    /**
     * Wraps a single map tagged with kind, so the uploaded entries can be told apart.
     */
    private static List<Map<String, Object>> levelData(String kind) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        return list;
    }

    private static AlitaEvent event(String name, String predictId) {
        AlitaEvent event = new AlitaEvent();
        event.setEventId(name);
        Map<String, Object> extras = new HashMap<>();
        // The predictID travels in the event's extras under the uploader's own key.
        extras.put(PredictDataUploader.PREDICT_ID_KEY, predictId);
        event.setExtras(extras);
        return event;
    }
}
