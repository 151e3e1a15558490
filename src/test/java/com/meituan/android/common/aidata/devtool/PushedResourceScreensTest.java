package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.devtool.bundle.BundleDownloader;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.DebugMessage;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.devtool.ui.activity.AllNativeResChildFragment;
import com.meituan.android.common.aidata.devtool.ui.activity.AllNativeResFragment;
import com.meituan.android.common.aidata.devtool.ui.activity.CurrentDebugResChildFragment;
import com.meituan.android.common.aidata.devtool.ui.activity.CurrentDebugResFragment;
import com.meituan.android.common.aidata.devtool.ui.activity.CustomJSActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DebugActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.FeatureQueryActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.MLActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ResDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ResourceManagerActivity;
import com.meituan.android.common.aidata.devtool.ui.observer.BundleKeysObserver;
import com.meituan.android.common.aidata.devtool.ui.view.BlueBottomDialog;
import com.meituan.android.common.aidata.feature.persona.PersonaManager;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushedResourceScreensTest {

    private PushResourceMethod push;

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(MethodCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(AIDataDebugger.class, "sInstance", null);
        JsBundleManager.getInstance().setDownloader(null);
        PersonaManager.getInstance().setCloudResultMap(null);
        AIDataDebugger.getInstance();
        push = (PushResourceMethod) MethodCenter.getInstance().getMethod("BlueDebug.pushResource");
    }

    @After
    public void tearDown() {
        AIDataDebugger.getInstance().disableDebug();
        JsBundleManager.getInstance().setDownloader(null);
        PersonaManager.getInstance().setCloudResultMap(null);
    }

    private static DebugMessage message(String json) throws Exception {
        return new DebugMessage(new JSONObject(json));
    }

    private BundleResource pushed(int type, String name, String content) {
        BundleResource resource = new BundleResource(type, name);
        resource.content = content;
        resource.value = content;
        resource.state = 1;
        push.getResourceMap().put(name, resource);
        return resource;
    }

    @Test
    public void push_throughTheDebugSocket_mocksTheFeature_loadsTheCachedBundle_andTheUnreachableDownloadFails() throws Exception {
        AIDataDebugger.getInstance().onReceiveMessage(message("{\"method\":\"BlueDebug.debugStart\",\"params\":{\"debugEnabled\":true}}"));
        BundleDownloader downloader = (BundleDownloader) JsBundleManager.getInstance().getDownloader();
        File cached = new File(downloader.rootPath, "ddblue_model_m2@1.0.0");
        new File(cached, "model").mkdirs();
        new File(cached, "modelconfig.json").createNewFile();
        final CountDownLatch done = new CountDownLatch(1);
        push.addObserver(new BundleKeysObserver() {
            @Override
            public void onChanged(Map<String, BundleResource> resources) {
                for (BundleResource resource : resources.values()) {
                    if (resource.state == 2) {
                        return;
                    }
                }
                done.countDown();
            }
        });

        AIDataDebugger.getInstance().onReceiveMessage(message("{\"method\":\"BlueDebug.pushResource\",\"params\":{\"resources\":["
                + "{\"resourceType\":6,\"name\":\"f1\",\"resourceContent\":\"3\"},"
                + "{\"resourceType\":5,\"name\":\"m1\",\"ddBundleName\":\"ddblue_model_m1\",\"version\":\"1.0.0\","
                + "\"resourceUrl\":\"http://bundle.invalid/m1.zip\"},"
                + "{\"resourceType\":5,\"name\":\"m2\",\"ddBundleName\":\"ddblue_model_m2\",\"version\":\"1.0.0\","
                + "\"resourceUrl\":\"http://bundle.invalid/m2.zip\"}]}}"));

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(1, push.getResourceMap().get("f1").state);
        assertEquals(0, push.getResourceMap().get("m1").state);
        assertEquals(1, push.getResourceMap().get("m2").state);
        assertEquals("3", PersonaManager.getInstance().getCloudResultMap().get("f1").get("f1").get(0).get("feature_value"));
    }

    @Test
    public void allNativeTab_listsOnlyTheConfiguredSceneCepWhoseFolderIsThere() {
        ResourceConfigManager.getInstance().handleConfigDataResponse("{\"feature_src_list\":{\"hotel\":[\"ddblue_scene_home\",\"ddblue_scene_gone\"]},"
                + "\"ddblue_scene_home\":\"1.0.0\",\"ddblue_scene_gone\":\"1.0.0\"}", false);
        try {
            new File(RuntimeEnvironment.getApplication().getCacheDir(), AllNativeResFragment.DD_ASSETS_PATH + "ddblue_scene_home").mkdirs();
            ResourceManagerActivity activity = Robolectric.buildActivity(ResourceManagerActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ResourceManagerActivity.class)).setup().get();
            AllNativeResFragment page = (AllNativeResFragment) activity.fragments.get(1);
            page.reloadResources();

            assertEquals(1, page.cepResources.size());
            assertEquals("scene_home", page.cepResources.get(0).name);
            AllNativeResChildFragment cepTab = (AllNativeResChildFragment) page.pageFragments.get(1);
            assertEquals("scene_home", cepTab.resources.get(0).name);
        } finally {
            ResourceConfigManager.getInstance().handleConfigDataResponse("{}", false);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps the given row of the debug resources page, which lists that many rows; answers the list
     * of the options dialog it opens.
     */
    private RecyclerView tapTheRow(ResourceManagerActivity activity, int rows, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        CurrentDebugResFragment page = (CurrentDebugResFragment) activity.fragments.get(0);
        CurrentDebugResChildFragment all = (CurrentDebugResChildFragment) page.fragments.get(0);
        RecyclerView list = laidOut((RecyclerView) all.getView().findViewById(ResourceIds.ResourceId.rv_resource));
        assertEquals(rows, list.getAdapter().getItemCount());
        list.getChildAt(row).performClick();
        BlueBottomDialog dialog = (BlueBottomDialog) ShadowDialog.getLatestDialog();
        return laidOut((RecyclerView) dialog.findViewById(ResourceIds.ResourceId.rv_option));
    }

    @Test
    public void resourceManager_listsThePushedResources_andARowOpensTheOptionsWhoseQueryOpensFeatureQuery() {
        pushed(2, "js_feature_a", "{}");
        ResourceManagerActivity activity = Robolectric.buildActivity(ResourceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResourceManagerActivity.class)).setup().get();
        RecyclerView options = tapTheRow(activity, 1, 0);
        options.getChildAt(options.getChildCount() - 1).findViewById(ResourceIds.ResourceId.tv_content).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatureQueryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("js_feature_a", next.getStringExtra("dev_feature_name"));
    }

    @Test
    public void twoPushedFeatures_areEachAnsweredByTheFeatureQuery() throws Exception {
        // the terms are accepted, or the feature query would open the splash instead
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        AIDataDebugger.getInstance().onReceiveMessage(message("{\"method\":\"BlueDebug.pushResource\",\"params\":{\"resources\":["
                + "{\"resourceType\":6,\"name\":\"f_city\",\"resourceContent\":\"110100\"},"
                + "{\"resourceType\":6,\"name\":\"f_hour\",\"resourceContent\":\"18\"}]}}"));
        ResourceManagerActivity activity = Robolectric.buildActivity(ResourceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResourceManagerActivity.class)).setup().get();
        Map<String, Object> answers = new HashMap<>();
        Intent[] queries = new Intent[2];
        for (int row = 0; row < 2; row++) {
            RecyclerView options = tapTheRow(activity, 2, row);
            options.getChildAt(options.getChildCount() - 1).findViewById(ResourceIds.ResourceId.tv_content).performClick();
            queries[row] = shadowOf(activity).getNextStartedActivity();
            FeatureQueryActivity query = Robolectric.buildActivity(FeatureQueryActivity.class, queries[row]).setup().get();
            String[] lines = query.resultText.getText().toString().split("\n");
            JSONObject answer = new JSONObject(lines[lines.length - 1]);
            answers.put(lines[0], answer.getJSONArray(lines[0]).getJSONObject(0).get("feature_value"));
        }
        assertEquals("110100", answers.get("f_city"));
        assertEquals("18", answers.get("f_hour"));

        // a deleted feature is no longer answered
        tapTheRow(activity, 2, 0).getChildAt(2).findViewById(ResourceIds.ResourceId.tv_content).performClick();
        String[] lines = Robolectric.buildActivity(FeatureQueryActivity.class, queries[0]).setup().get().resultText.getText().toString().split("\n");
        assertEquals("{}", lines[lines.length - 1]);
    }

    @Test
    public void theMenusFeatureQuery_answersAPushedFeatureTypedIntoIt() throws Exception {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        AIDataDebugger.getInstance().onReceiveMessage(message("{\"method\":\"BlueDebug.pushResource\",\"params\":{\"resources\":["
                + "{\"resourceType\":6,\"name\":\"f_city\",\"resourceContent\":\"110100\"}]}}"));
        Robolectric.buildActivity(DebugActivity.class).setup().get().menuHelper.featureQueryItem.notifyCallback();
        FeatureQueryActivity query = Robolectric.buildActivity(FeatureQueryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) query.findViewById(ResourceIds.ResourceId.et_feature)).setText("f_city");
        query.findViewById(ResourceIds.ResourceId.btn_start).performClick();
        String[] lines = query.resultText.getText().toString().split("\n");
        assertEquals("110100", new JSONObject(lines[1]).getJSONArray("f_city").getJSONObject(0).get("feature_value"));
    }

    @Test
    public void aLongPushedFeature_scrollsInTheFeatureQuery() {
        StringBuilder content = new StringBuilder("{");
        for (int i = 0; i < 200; i++) {
            content.append("\n\"k").append(i).append("\":").append(i).append(',');
        }
        pushed(2, "js_feature_long", content.append("\n}").toString());
        ResourceManagerActivity activity = Robolectric.buildActivity(ResourceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResourceManagerActivity.class)).setup().get();
        RecyclerView options = tapTheRow(activity, 1, 0);
        options.getChildAt(options.getChildCount() - 1).findViewById(ResourceIds.ResourceId.tv_content).performClick();
        TextView result = Robolectric.buildActivity(FeatureQueryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get().resultText;
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        result.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 20, 0));
        assertTrue(result.getScrollY() > 0);
    }

    @Test
    public void aPushedModelsDetailShowsItAsAModel() {
        pushed(5, "model_a", null);
        ResourceManagerActivity activity = Robolectric.buildActivity(ResourceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResourceManagerActivity.class)).setup().get();
        RecyclerView options = tapTheRow(activity, 1, 0);
        TextView detail = options.getChildAt(1).findViewById(ResourceIds.ResourceId.tv_content);
        assertEquals("查看详情", detail.getText().toString());
        detail.performClick();

        ResDetailActivity page = Robolectric.buildActivity(ResDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("模型", page.typeText.getText().toString());
        assertEquals("model_a", page.resNameText.getText().toString());
    }

    @Test
    public void customJsAndModelScreens_prefillTheNameAndThePushedParamsOrFeatures() {
        pushed(7, "batch", "{\"batch\":[1]}");
        CustomJSActivity js = Robolectric.buildActivity(CustomJSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomJSActivity.class).putExtra("custom_js", "cj")).setup().get();
        assertEquals("cj", ((EditText) js.findViewById(ResourceIds.ResourceId.edt_custom_js_name)).getText().toString());
        assertEquals("{\"batch\":[1]}", ((EditText) js.findViewById(ResourceIds.ResourceId.edt_out_params)).getText().toString());

        MLActivity ml = Robolectric.buildActivity(MLActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MLActivity.class).putExtra("dev_model_name", "m1")).setup().get();
        assertNotNull(ml.modelNameInput);
        assertEquals("m1", ml.modelNameInput.getText().toString());
        assertEquals("{\"batch\":[1]}", ml.outFeatureInput.getText().toString());
    }
}
