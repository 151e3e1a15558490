package com.meituan.android.common.aidata.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.cep.CepResult;
import com.meituan.android.common.aidata.feature.FeatureSnapshot;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlueMsiApiTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void cepSubscriber_receivesMatchesUntilStopped() throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("subscriberID", "sub1");
        args.addProperty("containerID", "c1");
        JsonArray features = new JsonArray();
        features.add("feat_click");
        args.add("featureArray", features);
        assertEquals(200, container.invoke("blue.startCEPSubscriber", args).get("statusCode").getAsInt());

        StreamData data = new StreamData();
        data.nm = "MC";
        data.val_bid = "b_1";
        List<StreamData> results = Collections.singletonList(data);
        assertEquals(1, AIData.notifyCepMatched("feat_click", "cep1", results, 2, new CepResult(new JSONObject("{\"score\":1}"))));
        assertEquals(0, AIData.notifyCepMatched("other", "cep1", results, 1, new CepResult(null)));

        BroadcastEvent event = container.events.get(container.events.size() - 1);
        assertEquals("kBlueMSIEvent", event.name);
        JsonObject eventData = ((JsonObject) event.data).getAsJsonObject("eventData");
        assertEquals("sub1", eventData.get("subscriberID").getAsString());
        assertEquals(2, eventData.getAsJsonObject("content").get("times").getAsInt());
        assertEquals("b_1", eventData.getAsJsonObject("content").getAsJsonArray("events").get(0).getAsJsonObject().get("val_bid").getAsString());

        JsonObject stop = new JsonObject();
        stop.addProperty("subscriberID", "sub1");
        stop.addProperty("containerID", "c1");
        assertEquals(200, container.invoke("blue.stopCEPSubscriber", stop).get("statusCode").getAsInt());
        assertEquals(0, AIData.notifyCepMatched("feat_click", "cep1", results, 3, new CepResult(null)));
    }

    @Test
    public void cepSubscriber_startedTwiceWithTheSameIds_isNotifiedOnce() throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("subscriberID", "sub3");
        args.addProperty("containerID", "c3");
        JsonArray features = new JsonArray();
        features.add("feat_reload");
        args.add("featureArray", features);
        container.invoke("blue.startCEPSubscriber", args);
        container.invoke("blue.startCEPSubscriber", args);

        assertEquals(1, AIData.notifyCepMatched("feat_reload", "cep1", new ArrayList<StreamData>(), 1, new CepResult(null)));
    }

    @Test
    public void containerReleased_dropsItsCepSubscribersAndObservers() throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("subscriberID", "sub2");
        args.addProperty("containerID", "c2");
        JsonArray features = new JsonArray();
        features.add("feat_release");
        args.add("featureArray", features);
        container.invoke("blue.startCEPSubscriber", args);
        ObserverEntry observer = new ObserverEntry();
        observer.containerId = "c2";
        observer.observer = "js_auto";
        BlueMsiModule.observerMap.put(observer, "js_auto");

        JsonObject release = new JsonObject();
        release.addProperty("containerID", "c2");
        container.invoke("blue.mrnContainerReleased", release);

        assertEquals(0, AIData.notifyCepMatched("feat_release", "cep1", new ArrayList<StreamData>(), 1, new CepResult(null)));
        assertFalse(BlueMsiModule.observerMap.containsKey(observer));
    }

    @Test
    public void getFeature_answersStoredFeaturesAndRejectsConfigsWithoutName() {
        CacheResult2 row = new CacheResult2();
        row.put("cnt", 3);
        Map<String, List<CacheResult2>> map = new HashMap<>();
        map.put("f_order", new ArrayList<>(Collections.singletonList(row)));
        AIData.getFeatureRepo().saveFeatures(new FeatureSnapshot(map));

        JsonObject args = new JsonObject();
        JsonArray configs = new JsonArray();
        JsonObject config = new JsonObject();
        config.addProperty("featureName", "f_order");
        configs.add(config);
        args.add("configList", configs);
        JsonObject result = container.invoke("blue.getFeature", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertEquals(3, result.getAsJsonObject("data").getAsJsonObject("featureResult").getAsJsonArray("f_order").get(0).getAsJsonObject().get("cnt").getAsInt());

        JsonObject bad = new JsonObject();
        JsonArray badConfigs = new JsonArray();
        badConfigs.add(new JsonObject());
        bad.add("configList", badConfigs);
        JsonObject error = container.invoke("blue.getFeature", bad);
        assertEquals(BlueMsiApi.CODE_INVALID_PARAM, error.get("errno").getAsInt());
    }

    @Test
    public void model_and_bundle_withoutLocalPackage_fail_and_lxEventIsWritten() {
        JsonObject model = new JsonObject();
        model.addProperty("bundleName", "mtnn_test");
        JsonObject modelResult = container.invoke("blue.executeMLModel", model);
        assertEquals(BlueMsiApi.CODE_PREDICT_FAILED, modelResult.get("errno").getAsInt());

        JsonObject bundle = new JsonObject();
        bundle.addProperty("bundleID", "js_1");
        JsonObject bundleResult = container.invoke("blue.executeJSBundle", bundle);
        assertFalse(bundleResult.get("statusCode").getAsInt() == 200);

        JsonObject event = new JsonObject();
        event.addProperty("nm", "MC");
        event.addProperty("bid", "b_click_1");
        event.addProperty("category", "qcs");
        event.addProperty("cid", "c_home");
        assertEquals(200, container.invoke("blue.writeLXEvent", event).get("statusCode").getAsInt());
        List<StreamData> events = AIData.getRecentEvents();
        StreamData last = events.get(events.size() - 1);
        assertEquals("CLICK", last.nm);
        assertEquals("b_click_1", last.val_bid);

        JsonObject start = new JsonObject();
        start.addProperty("bizName", "hotel");
        assertEquals(200, container.invoke("blue.startServiceWithBiz", start).get("statusCode").getAsInt());
        assertTrue(AIData.isBizStarted("hotel"));
    }
}
