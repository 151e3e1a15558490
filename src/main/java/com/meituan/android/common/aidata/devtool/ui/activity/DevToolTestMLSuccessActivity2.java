/*
 * Drives the AIData SDK through timed scenarios from a screen of buttons. Each click initializes
 * the SDK, then, at once or after Handler delays of 10 to 30 seconds, hands tasks to a shared
 * thread pool. Those tasks start the hotel business, run the mtnn_test7 model, fetch one JS
 * feature, or feed a canned config JSON to ResourceConfigManager. Some scenarios first change SDK
 * internals by field name, such as a bundle's biz or version, a cache map entry, or AIDispatcher's
 * updateBundleCount. The task factories at the end wrap each SDK call in a DependencyTask, and
 * onCreate must bind views before it attaches listeners.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ValueFetcher;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.JSFeatureManager;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DevToolTestMLSuccessActivity2 extends Activity {

    /**
     * Read once, when the class loads, so the pool size below is fixed for the life of the process
     * even if the reported processor count changes later.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Used as both the core and the maximum size, so the pool never grows past this. For example,
     * 8 processors give 8 * 2 + 1 = 17 threads, and with the 128-slot queue at most 17 + 128 = 145
     * tasks can be held at once.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Core threads may time out, so every thread exits after 30 idle seconds.
     */
    public static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Shared by every button and every activity instance because it is static. The pool keeps no
     * idle threads past the keep-alive and starts a new thread per task up to MAX_POOL_SIZE, so
     * queued tasks can run at the same time. Extra tasks wait in a queue of 128. If more than
     * MAX_POOL_SIZE tasks are running and 128
     * are already waiting, execute rejects the next one. That limit can be reached by tapping the
     * buttons quickly.
     */
    public static ThreadPoolExecutor asyncExecutor = Jarvis.newThreadPoolExecutor("AIDATA_ASYNC_FEATURE", MAX_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

    static {
        // Runs in a static block because the pool is created in a field initializer. Once this is
        // set, the pool can shrink to no threads between clicks, and the next execute call starts
        // a fresh thread.
        asyncExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Created in the constructor without a Looper argument, so it binds to the thread that builds
     * the activity, which on Android is the main thread. Every postDelayed runnable below
     * therefore runs on the main thread, and only the work passed to asyncExecutor leaves it.
     */
    public Handler uiHandler;

    /**
     * Scenario buttons. Each is filled by bindViews from the layout and given a listener in
     * bindClickListeners. A field left null, because its id is missing from the layout, makes
     * bindClickListeners throw on the setOnClickListener call.
     */
    public Button btnFeatureHitErrorTask;
    public Button btnFeatureDownloading;
    public Button btnFeatureDownloadFailed;
    public Button btnFeatureNotDownloaded;
    public Button btnFeatureDownloadSuccess;
    public Button btnFeatureResourceUpdated;
    public Button btnFeatureResourceDeleted;
    public Button btnFeatureResourceAdded;
    public Button btnCepStartBizUnchanged;
    public Button btnCepStartBizAddCep;
    public Button btnCepStartBizDeleteCep;
    public Button btnCepStartBizUpdateCep;
    public Button btnCepAfterStartBizAddCep;
    public Button btnCepAfterStartBizDeleteCep;
    public Button btnCepAfterStartBizUpdateCep;

    /**
     * Canned config JSON strings passed to createConfigTask. The *_src_list values are plain
     * strings in the form {hotel=[name, name]}, not nested JSON, and every other key maps a bundle
     * name to a version string. The variants differ from baseConfig only in the entries noted
     * where each is assigned.
     */
    public String baseConfig;
    public String configV2Features;
    public String configBundleOlder;
    public String configWithExtraFeature;
    public String configWithPersonaBundle;
    public String configTrimmedFeatures;
    public String configWithCepV102;
    public String configWithCepV101;

    /**
     * Static hook checked at the start of every method here. When PatchProxy reports support for a
     * call, the method forwards its arguments and its own fixed number to
     * PatchProxy.accessDispatch and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String emptyConfig;
    /**
     * More scenario buttons, bound and wired in the same way as the group above. Their resource
     * ids in bindViews group them by numbered scenario.
     */
    public Button btnHornTaskSuccess;
    public Button btnHornConfigTaskFail;
    public Button btnStartBizTaskUnfinished;
    public Button btnStartBizTaskDoneHornNotUpdated;
    public Button btnStartBizTaskDoneHornUpdated;
    public Button btnModelBundleHitErrorTask;
    public Button btnModelBundleDownloading;
    public Button btnModelBundleDownloadFailed;
    public Button btnModelBundleNotDownloaded;
    public Button btnModelBundleDownloadSuccess;
    public Button btnJsFeatureHitErrorTask;

    public Button btnJsFeatureDownloading;
    public Button btnJsFeatureDownloadFailed;
    public Button btnJsFeatureNotDownloaded;
    public Button btnJsFeatureDownloadSuccess;
    public Button btnOperatorHitErrorTask;
    public Button btnOperatorDownloading;
    public Button btnOperatorDownloadFailed;
    public Button btnOperatorNotDownloaded;
    public Button btnOperatorDownloadSuccess;
    public Button btnModelUpdateJsFeatureDeleted;
    public Button btnModelUpdateOperatorDeleted;
    public Button btnModelUpdateJsFeatureUpdated;
    public Button btnModelUpdateOperatorUpdated;
    public Button btnModelUpdateJsFeatureAdded;
    public Button btnModelUpdateOperatorAdded;

    /**
     * Builds the shared handler and the config strings per instance. They hold no references to
     * views, so they are ready before onCreate runs.
     */
    public DevToolTestMLSuccessActivity2() {
        // If a patch takes over construction, the return skips every assignment below. uiHandler
        // and all the config strings then stay null, and any click that posts or parses would
        // fail.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4999762)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4999762);
            return;
        }
        // Must be created before any click, because most listeners post delayed runnables through
        // it.
        uiHandler = new Handler();
        // Reference config. It lists two JS bundles (test3 at 1.0.2 and test4 at 1.0.1), the model
        // ddblue_model_mtnn_test7 at 1.0.6, two features, and four JS features, with test03 at
        // 3.0.0 and test04, test05 and test06 at 1.0.0. Several scenarios parse it and remove one
        // version key to get a variant.
        baseConfig = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\"}";
        // Same lists as baseConfig, but three JS feature versions are raised. test05 goes from
        // 1.0.0 to 2.0.0, test06 from 1.0.0 to 2.0.0, and test04 from 1.0.0 to 4.0.0, so applying
        // it after baseConfig presents updated JS features.
        configV2Features = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"2.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"2.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"4.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\"}";
        // Same as baseConfig except that both JS bundles are one patch version lower: test4 is
        // 1.0.0 instead of 1.0.1, and test3 is 1.0.1 instead of 1.0.2.
        configBundleOlder = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.0\",\"ddblue_js_bundle_test3\":\"1.0.1\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\"}";
        // baseConfig plus a fifth JS feature, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test.
        // It is appended to js_feature_src_list and given version 1.0.0, so applying it after
        // baseConfig adds one JS feature.
        configWithExtraFeature = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test\":\"1.0.0\"}";
        // baseConfig plus a third JS bundle, ddblue_operator_hotel_js_bundle_persona_01. It is
        // appended to js_src_list with version 1.4.0.
        configWithPersonaBundle = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4, ddblue_operator_hotel_js_bundle_persona_01]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\",\"ddblue_operator_hotel_js_bundle_persona_01\":\"1.4.0\"}";
        // baseConfig with ddblue_hotel_feed_mv_exposor_list_zltest1 removed from both
        // feature_src_list and its version key, so only one feature remains listed. The CEP delete
        // scenarios apply it after a config that had more features.
        configTrimmedFeatures = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\"}";
        // baseConfig plus ddblue_cepfeatureproducetest_4_1 in feature_src_list at version 1.0.2.
        configWithCepV102 = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1, ddblue_cepfeatureproducetest_4_1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\",\"ddblue_cepfeatureproducetest_4_1\":\"1.0.2\"}";
        // Identical to configWithCepV102 except that the CEP feature's version is 1.0.1. Applying
        // it after the 1.0.2 config changes only that one version.
        configWithCepV101 = "{\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\",\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\",\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1, ddblue_cepfeatureproducetest_4_1]}\",\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\",\"ddblue_model_mtnn_test7\":\"1.0.6\",\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\",\"ddblue_js_bundle_test4\":\"1.0.1\",\"ddblue_js_bundle_test3\":\"1.0.2\",\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\",\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\",\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\",\"ddblue_cepfeatureproducetest_4_1\":\"1.0.1\"}";
        emptyConfig = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A patched onCreate skips super.onCreate, the layout and all binding below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12292477)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12292477);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches only the current
        // content view.
        setContentView(ResourceIds.LayoutRes2.test_ml_success_main2_dev);
        bindViews();
        // Runs after bindViews so that every button field is assigned before a listener is
        // attached to it.
        bindClickListeners();
    }

    /**
     * Wires each button to one scenario. Apart from the two label-only buttons, every handler
     * calls createInitTask().run() on the click thread, then schedules startBiz, model, feature or
     * config tasks on asyncExecutor, either immediately or through uiHandler delays. Tasks given
     * to the pool can run at the same time on different threads, so the order of execute calls
     * does not fix the order in which they finish.
     */
    public final void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1815490)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1815490);
            return;
        }
        // Init runs now, and start and model tasks follow 15 seconds later. The handler posts
        // nothing else in between.
        btnHornTaskSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // run() is called directly on the main thread instead of passing the task to the
                // pool, so the init call starts before anything below is scheduled.
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The startBiz and model tasks are queued back to back with no dependency
                        // between them, so the model task can begin before startServiceWithBiz
                        // returns.
                        asyncExecutor.execute(createStartBizTask());
                        asyncExecutor.execute(createMlTask());
                    }
                }, 15000);
            }
        });

        btnHornConfigTaskFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the ConfigManager field named AIDATA_PACKAGE_CONFIG before init. The
                // field is named by a string, so renaming it in ConfigManager would not cause a
                // compile error here. Unlike the success case, the follow-up tasks are queued at
                // once with no delay.
                FileUtils.setFieldValue(ConfigManager.getInstance(), "AIDATA_PACKAGE_CONFIG", "");
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                asyncExecutor.execute(createMlTask());

            }
        });

        // Queues startBiz and the model task right after init, with no wait, so both overlap
        // whatever work init begins.
        btnStartBizTaskUnfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                asyncExecutor.execute(createMlTask());
            }
        });
        // The same sequence as btnHornTaskSuccess: init now, then startBiz and the model task
        // after 15 seconds.
        btnStartBizTaskDoneHornNotUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                        asyncExecutor.execute(createMlTask());
                    }
                }, 15000);
            }
        });
        // Like the 15-second case above, but a baseConfig config task is queued between startBiz
        // and the model task. All three can run together on the pool, so the config update lands
        // while the business is starting.
        btnStartBizTaskDoneHornUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                        // Feeds baseConfig to ResourceConfigManager.handleConfigDataResponse
                        // through createConfigTask.
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        asyncExecutor.execute(createMlTask());
                    }
                }, 15000);
            }
        });

        // After 10 seconds, clears the biz of the ddblue_model_mtnn_test7 entry in the hotel
        // resource list, then starts the business and runs the model.
        btnModelBundleHitErrorTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cast is unchecked. If the map has no hotel entry, get returns
                            // null and the for loop throws NullPointerException. The catch below
                            // prints it, and neither task is queued, because both execute calls
                            // come after the loop.
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                // Matches by exact bundle name, so every entry with that name is
                                // changed and other entries are left alone. An entry whose
                                // getBundleName returns null throws here and ends the runnable
                                // through the catch.
                                if (info.getBundleName().equals("ddblue_model_mtnn_test7")) {
                                    info.setBiz("");
                                }
                            }
                            // Queued only after the list has been changed, so startBiz and the
                            // model run against the altered entry.
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // No delay and no state change: init, startBiz and the model task are all started within
        // the same click.
        btnModelBundleDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                asyncExecutor.execute(createMlTask());
            }
        });

        // After 10 seconds, sets the version of the ddblue_model_mtnn_test7 entry to 100.0.0, far
        // above the 1.0.6 listed in baseConfig, then starts the business and runs the model. If
        // the lookup or loop throws, the catch prints the error and neither task is queued.
        btnModelBundleDownloadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_model_mtnn_test7")) {
                                    info.setVersion("100.0.0");
                                }
                            }
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });
        // Only replaces the button's label with fixed text. No SDK call is made.
        btnModelBundleNotDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnModelBundleNotDownloaded.setText("无效案例");
            }
        });

        // startBiz is queued at once, and the model task waits 20 seconds, giving startBiz and the
        // init work that much time first.
        btnModelBundleDownloadSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createMlTask());
                    }
                }, 20000);
            }
        });

        // The same steps as the model bundle case, but it clears the biz of
        // ddblue_js_feature_hotel_feed_js_az_test04 in the hotel list before startBiz and the
        // model task.
        btnJsFeatureHitErrorTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_feature_hotel_feed_js_az_test04")) {
                                    info.setBiz("");
                                }
                            }
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // Init, startBiz and the model task back to back with no delay, as in the model bundle
        // downloading case.
        btnJsFeatureDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                asyncExecutor.execute(createMlTask());
            }
        });

        // After 10 seconds, sets the version of ddblue_js_feature_hotel_feed_js_az_test04 in the
        // hotel list to 100.0.0 (baseConfig lists 1.0.0), then queues startBiz and the model task.
        btnJsFeatureDownloadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_feature_hotel_feed_js_az_test04")) {
                                    info.setVersion("100.0.0");
                                }
                            }
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });
        // Two posts measured from the click. At 10 seconds a config without the test04 version key
        // is applied and the business is started. At 20 seconds a test04 entry is placed straight
        // into JSFeatureManager's map, and the model runs.
        btnJsFeatureNotDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            // Removes only the version key. The name
                            // ddblue_js_feature_hotel_feed_js_az_test04 stays inside the
                            // js_feature_src_list string, so the applied config lists the feature
                            // but gives no version for it.
                            configJSONObject.remove("ddblue_js_feature_hotel_feed_js_az_test04");
                            config = configJSONObject.toString();
                            // The config task and startBiz are queued together, so either can
                            // finish first on the pool.
                            asyncExecutor.execute(createConfigTask(config));
                            asyncExecutor.execute(createStartBizTask());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This field is cast to a map from name to a single UpdateBundleInfo,
                        // unlike the per-business lists read from ResourceConfigManager. The new
                        // entry is version 3.0.0 with biz hotel, and it replaces any entry already
                        // stored under that name.
                        Map<String, UpdateBundleInfo> resourceMap = (Map<String, UpdateBundleInfo>) FileUtils.getFieldValue(JSFeatureManager.getInstance(), "jsFeatureMap");
                        UpdateBundleInfo bundleInfo = new UpdateBundleInfo("ddblue_js_feature_hotel_feed_js_az_test04", "3.0.0");
                        bundleInfo.setBiz("hotel");
                        resourceMap.put("ddblue_js_feature_hotel_feed_js_az_test04", bundleInfo);
                        // Sets AIDispatcher's updateBundleCount to 100, named by string, before
                        // the model task is queued. The model then runs after the count has been
                        // set.
                        FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                        asyncExecutor.execute(createMlTask());
                    }
                }, 20000);
            }
        });
        // startBiz now and the model task after 20 seconds, the same timing as the model bundle
        // success case.
        btnJsFeatureDownloadSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createMlTask());
                    }
                }, 20000);
            }
        });
        // After 10 seconds, clears the biz of JS bundle ddblue_js_bundle_test3 in the hotel list
        // and sets updateBundleCount to 100, then queues startBiz and the model task. A failure in
        // the lookup or loop skips all three steps.
        btnOperatorHitErrorTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_bundle_test3")) {
                                    info.setBiz("");
                                }
                            }
                            FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // Everything happens in the click with no delay. updateBundleCount is set after startBiz
        // is queued, so the write may land before or after startBiz starts on the pool.
        btnOperatorDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                //触发updatecount
                FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                asyncExecutor.execute(createMlTask());
            }
        });

        // After 10 seconds, sets ddblue_js_bundle_test3 in the hotel list to version 100.0.0
        // (baseConfig lists 1.0.2), sets updateBundleCount to 100, then queues startBiz and the
        // model task.
        btnOperatorDownloadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_bundle_test3")) {
                                    info.setVersion("100.0.0");
                                }
                            }
                            FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createMlTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });
        // As in the JS feature case, but for bundle test3. At 10 seconds a config without the
        // ddblue_js_bundle_test3 version key is applied with startBiz. At 20 seconds an entry is
        // put into ResourceConfigManager's operatorCacheMap.
        btnOperatorNotDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            // The bundle name stays in js_src_list. Only its version key goes, so
                            // the config lists test3 with no version.
                            configJSONObject.remove("ddblue_js_bundle_test3");
                            config = configJSONObject.toString();
                            asyncExecutor.execute(createConfigTask(config));
                            asyncExecutor.execute(createStartBizTask());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Map<String, UpdateBundleInfo> resourceMap = (Map<String, UpdateBundleInfo>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "operatorCacheMap");
                        // The injected entry uses version 1.0.1, one patch below the 1.0.2 that
                        // baseConfig gives test3, and biz hotel. The map is cast to
                        // name-to-single-entry, like jsFeatureMap above.
                        UpdateBundleInfo bundleInfo = new UpdateBundleInfo("ddblue_js_bundle_test3", "1.0.1");
                        bundleInfo.setBiz("hotel");
                        resourceMap.put("ddblue_js_bundle_test3", bundleInfo);
                        FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                        asyncExecutor.execute(createMlTask());

                    }
                }, 20000);
            }
        });

        // startBiz now and the model task after 20 seconds, the same timing as the other success
        // cases.
        btnOperatorDownloadSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createMlTask());
                    }
                }, 20000);
            }
        });

        // After 10 seconds, the model task and a config lacking the
        // ddblue_js_feature_hotel_feed_js_az_test03 version key are queued in that order. They can
        // run at the same time, so the config change lands while the model is running.
        btnModelUpdateJsFeatureDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createMlTask());
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            // Only the version key is removed. The feature name remains in
                            // js_feature_src_list.
                            configJSONObject.remove("ddblue_js_feature_hotel_feed_js_az_test03");
                            config = configJSONObject.toString();
                            asyncExecutor.execute(createConfigTask(config));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);

            }
        });

        // The same as the JS feature deletion above, but the version key removed is
        // ddblue_js_bundle_test3, and the model task is queued before the trimmed config.
        btnModelUpdateOperatorDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createMlTask());
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            configJSONObject.remove("ddblue_js_bundle_test3");
                            config = configJSONObject.toString();
                            asyncExecutor.execute(createConfigTask(config));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // Nested delays: baseConfig is applied 10 seconds after the click. Another 10 seconds
        // later, at about 20 seconds, the model task and configV2Features are queued together, so
        // the raised JS feature versions arrive while the model runs.
        btnModelUpdateJsFeatureUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                asyncExecutor.execute(createMlTask());
                                // Queued after the model task but on a pool that can run both at
                                // once, so this is not guaranteed to take effect after the model
                                // has read its resources.
                                asyncExecutor.execute(createConfigTask(configV2Features));
                            }
                        }, 10000);
                    }
                }, 10000);

            }
        });

        // The same nested timing as above. At 10 seconds baseConfig is applied, and at about 20
        // seconds the model task runs alongside configBundleOlder, which lowers both JS bundle
        // versions.
        btnModelUpdateOperatorUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                asyncExecutor.execute(createMlTask());
                                asyncExecutor.execute(createConfigTask(configBundleOlder));
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        });

        // At 10 seconds baseConfig is applied. At about 20 seconds the model task is queued with
        // configWithExtraFeature, which adds a fifth JS feature at 1.0.0.
        btnModelUpdateJsFeatureAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                asyncExecutor.execute(createMlTask());
                                asyncExecutor.execute(createConfigTask(configWithExtraFeature));
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        });

        // At 10 seconds baseConfig is applied. At about 20 seconds the model task is queued with
        // configWithPersonaBundle, which adds a third JS bundle at 1.4.0.
        btnModelUpdateOperatorAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                asyncExecutor.execute(createMlTask());
                                asyncExecutor.execute(createConfigTask(configWithPersonaBundle));
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        });

        // The same change as the JS feature error case (biz of test04 cleared after 10 seconds),
        // but it follows with the feature fetch instead of the model.
        btnFeatureHitErrorTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_feature_hotel_feed_js_az_test04")) {
                                    info.setBiz("");
                                }
                            }
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createGetFeatureTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // Init, startBiz and the feature fetch in the same click with no delay.
        btnFeatureDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                asyncExecutor.execute(createGetFeatureTask());
            }
        });

        // After 10 seconds, sets test04 to version 100.0.0 in the hotel list, then queues startBiz
        // and the feature fetch. If the lookup or loop throws, the catch skips both.
        btnFeatureDownloadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, List<UpdateBundleInfo>> resourceMap = (Map<String, List<UpdateBundleInfo>>) FileUtils.getFieldValue(ResourceConfigManager.getInstance(), "mAllResourceConfig");
                            List<UpdateBundleInfo> infoList = resourceMap.get("hotel");
                            for (UpdateBundleInfo info : infoList) {
                                if (info.getBundleName().equals("ddblue_js_feature_hotel_feed_js_az_test04")) {
                                    info.setVersion("100.0.0");
                                }
                            }
                            asyncExecutor.execute(createStartBizTask());
                            asyncExecutor.execute(createGetFeatureTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // The same two-stage timing as btnJsFeatureNotDownloaded. At 10 seconds the config without
        // the test04 version is applied with startBiz. At 20 seconds a 3.0.0 test04 entry goes
        // into jsFeatureMap, updateBundleCount is set to 100, and the feature fetch runs.
        btnFeatureNotDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            configJSONObject.remove("ddblue_js_feature_hotel_feed_js_az_test04");
                            config = configJSONObject.toString();
                            asyncExecutor.execute(createConfigTask(config));
                            asyncExecutor.execute(createStartBizTask());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, UpdateBundleInfo> resourceMap = (Map<String, UpdateBundleInfo>) FileUtils.getFieldValue(JSFeatureManager.getInstance(), "jsFeatureMap");
                        UpdateBundleInfo bundleInfo = new UpdateBundleInfo("ddblue_js_feature_hotel_feed_js_az_test04", "3.0.0");
                        bundleInfo.setBiz("hotel");
                        resourceMap.put("ddblue_js_feature_hotel_feed_js_az_test04", bundleInfo);
                        FileUtils.setFieldValue(AIDispatcher.getInstance(), "updateBundleCount", 100);
                        asyncExecutor.execute(createGetFeatureTask());
                    }
                }, 20000);
            }
        });
        // startBiz now and the feature fetch after 20 seconds.
        btnFeatureDownloadSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createGetFeatureTask());
                    }
                }, 20000);
            }
        });
        // After 10 seconds, the feature fetch is queued first and then a config without the test04
        // version key, so removal and fetch can overlap on the pool.
        btnFeatureResourceDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createGetFeatureTask());
                        try {
                            String config = baseConfig;
                            JSONObject configJSONObject = new JSONObject(config);
                            configJSONObject.remove("ddblue_js_feature_hotel_feed_js_az_test04");
                            config = configJSONObject.toString();
                            asyncExecutor.execute(createConfigTask(config));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });

        // At 10 seconds baseConfig is applied. At about 20 seconds the feature fetch is queued
        // together with configV2Features, which raises test04 from 1.0.0 to 4.0.0.
        btnFeatureResourceUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                asyncExecutor.execute(createGetFeatureTask());
                                asyncExecutor.execute(createConfigTask(configV2Features));
                            }
                        }, 10000);
                    }
                }, 10000);

            }
        });

        // Only replaces the button's label with fixed text. No SDK call is made.
        btnFeatureResourceAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeatureResourceAdded.setText("无效案例");
            }
        });
        // Only init and startBiz, with no config change, as the baseline for the CEP cases below.
        btnCepStartBizUnchanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                asyncExecutor.execute(createStartBizTask());
            }
        });
        // Both posts use the same 10-second delay, and the handler runs them in posting order.
        // baseConfig is queued first, then startBiz and configWithCepV102 immediately after, so
        // all three can be in flight together.
        btnCepStartBizAddCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                        asyncExecutor.execute(createConfigTask(configWithCepV102));
                    }
                }, 10000);
            }
        });
        // At 10 seconds baseConfig is applied. At 20 seconds startBiz is queued together with
        // configTrimmedFeatures, which drops one feature from the list.
        btnCepStartBizDeleteCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                        asyncExecutor.execute(createConfigTask(configTrimmedFeatures));
                    }
                }, 20000);
            }
        });

        // At 10 seconds the config with the CEP feature at 1.0.2 is applied. At 20 seconds
        // startBiz runs alongside the same config with the CEP feature at 1.0.1.
        btnCepStartBizUpdateCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(configWithCepV102));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                        asyncExecutor.execute(createConfigTask(configWithCepV101));

                    }
                }, 20000);
            }
        });
        // Three steps 10 seconds apart, measured from the click: baseConfig at 10, startBiz at 20,
        // and the config adding the CEP feature at 30. Unlike the cases above, the CEP config is
        // not queued with startBiz but 10 seconds after it.
        btnCepAfterStartBizAddCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                    }
                }, 20000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(configWithCepV102));
                    }
                }, 30000);
            }
        });
        // baseConfig at 10 seconds, startBiz at 20, and configTrimmedFeatures at 30, so the
        // feature removal comes 10 seconds after startBiz was queued.
        btnCepAfterStartBizDeleteCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(baseConfig));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                    }
                }, 20000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(configTrimmedFeatures));
                    }
                }, 30000);
            }
        });
        // The CEP feature config at 1.0.2 is applied at 10 seconds, startBiz at 20, and the 1.0.1
        // config at 30, giving a version change after startBiz was queued.
        btnCepAfterStartBizUpdateCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInitTask().run();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(configWithCepV102));
                    }
                }, 10000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createStartBizTask());
                    }
                }, 20000);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asyncExecutor.execute(createConfigTask(configWithCepV101));
                    }
                }, 30000);
            }
        });

    }

    /**
     * Looks up every scenario button in the layout set by onCreate. findViewById returns null for
     * an id not in that layout, and the later setOnClickListener call would then throw.
     */
    public final void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5965412)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5965412);
            return;
        }
        btnHornTaskSuccess = (Button) findViewById(ResourceIds.ResourceId._3_1_1Horn获取任务成功);


        btnHornConfigTaskFail = (Button) findViewById(ResourceIds.ResourceId._3_1_2horn配置_Horn获取任务失败);


        btnStartBizTaskUnfinished = (Button) findViewById(ResourceIds.ResourceId._3_2_1startBiz_horn任务未完成);
        btnStartBizTaskDoneHornNotUpdated = (Button) findViewById(ResourceIds.ResourceId._3_2_2_1startBiz_horn任务已完成_在执行startBiz期间horn未更新);
        btnStartBizTaskDoneHornUpdated = (Button) findViewById(ResourceIds.ResourceId._3_2_2_2startBiz_horn任务已完成_在执行startBiz期间horn更新);


        btnModelBundleHitErrorTask = (Button) findViewById(ResourceIds.ResourceId._3_3_1_1_1_模型推理期间horn未更新资源_模型Bundle资源_bundle资源命中errortask);
        btnModelBundleDownloading = (Button) findViewById(ResourceIds.ResourceId._3_3_1_1_2_模型推理期间horn未更新资源_模型Bundle资源_bundle资源正在下载);
        btnModelBundleDownloadFailed = (Button) findViewById(ResourceIds.ResourceId._3_3_1_1_3_模型推理期间horn未更新资源_模型Bundle资源_bundle资源下载失败);
        btnModelBundleNotDownloaded = (Button) findViewById(ResourceIds.ResourceId._3_3_1_1_4_模型推理期间horn未更新资源_模型Bundle资源_bundle资源下载还未下载);
        btnModelBundleDownloadSuccess = (Button) findViewById(ResourceIds.ResourceId._3_3_1_1_5_模型推理期间horn未更新资源_模型Bundle资源_资源下载成功);

        btnJsFeatureHitErrorTask = (Button) findViewById(ResourceIds.ResourceId._3_3_1_2_1_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源命中errortask);
        btnJsFeatureDownloading = (Button) findViewById(ResourceIds.ResourceId._3_3_1_2_2_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源正在下载);
        btnJsFeatureDownloadFailed = (Button) findViewById(ResourceIds.ResourceId._3_3_1_2_3_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源下载失败);
        btnJsFeatureNotDownloaded = (Button) findViewById(ResourceIds.ResourceId._3_3_1_2_4_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源下载还未下载);
        btnJsFeatureDownloadSuccess = (Button) findViewById(ResourceIds.ResourceId._3_3_1_2_5_模型推理期间horn未更新资源_JS特征Bundle资源_资源下载成功);

        btnOperatorHitErrorTask = (Button) findViewById(ResourceIds.ResourceId._3_3_1_3_1_模型推理期间horn未更新资源_算子Bundle资源_bundle资源命中errortask);
        btnOperatorDownloading = (Button) findViewById(ResourceIds.ResourceId._3_3_1_3_2_模型推理期间horn未更新资源_算子Bundle资源_bundle资源正在下载);
        btnOperatorDownloadFailed = (Button) findViewById(ResourceIds.ResourceId._3_3_1_3_3_模型推理期间horn未更新资源_算子Bundle资源_bundle资源下载失败);
        btnOperatorNotDownloaded = (Button) findViewById(ResourceIds.ResourceId._3_3_1_3_4_模型推理期间horn未更新资源_算子Bundle资源_bundle资源下载还未下载);
        btnOperatorDownloadSuccess = (Button) findViewById(ResourceIds.ResourceId._3_3_1_3_5_模型推理期间horn未更新资源_算子Bundle资源_资源下载成功);

        btnModelUpdateJsFeatureDeleted = (Button) findViewById(ResourceIds.ResourceId._3_3_2_1_1模型推理期间horn更新资源_资源被删除_JS特征);
        btnModelUpdateOperatorDeleted = (Button) findViewById(ResourceIds.ResourceId._3_3_2_1_2_模型推理期间horn更新资源_资源被删除_算子);
        btnModelUpdateJsFeatureUpdated = (Button) findViewById(ResourceIds.ResourceId._3_3_2_2_1_模型推理期间horn更新资源_资源被更新_JS特征);
        btnModelUpdateOperatorUpdated = (Button) findViewById(ResourceIds.ResourceId._3_3_2_2_2模型推理期间horn更新资源_资源被更新_算子);
        btnModelUpdateJsFeatureAdded = (Button) findViewById(ResourceIds.ResourceId._3_3_2_3_1模型推理期间horn更新资源_算子Bundle资源_资源新添加_JS特征);
        btnModelUpdateOperatorAdded = (Button) findViewById(ResourceIds.ResourceId._3_3_2_3_2模型推理期间horn更新资源_算子Bundle资源_资源新添加_算子);


        btnFeatureHitErrorTask = (Button) findViewById(ResourceIds.ResourceId._3_4_1_1getFeature期间horn未更新_bundle资源命中errortask);
        btnFeatureDownloading = (Button) findViewById(ResourceIds.ResourceId._3_4_1_2getFeature期间horn未更新_bundle资源正在下载);
        btnFeatureDownloadFailed = (Button) findViewById(ResourceIds.ResourceId._3_4_1_3getFeature期间horn未更新_bundle资源下载失败);
        btnFeatureNotDownloaded = (Button) findViewById(ResourceIds.ResourceId._3_4_1_4getFeature期间horn未更新_bundle资源下载还未下载);
        btnFeatureDownloadSuccess = (Button) findViewById(ResourceIds.ResourceId._3_4_1_5_getFeature期间horn未更新_资源下载成功);

        btnFeatureResourceDeleted = (Button) findViewById(ResourceIds.ResourceId._3_4_2_1getFeature期间horn更新_资源被删除);
        btnFeatureResourceUpdated = (Button) findViewById(ResourceIds.ResourceId._3_4_2_2getFeature期间horn更新_资源被更新);
        btnFeatureResourceAdded = (Button) findViewById(ResourceIds.ResourceId._3_4_2_3getFeature期间horn更新_资源新添加);

        btnCepStartBizUnchanged = (Button) findViewById(ResourceIds.ResourceId._3_5_1_1CEP资源_startBiz_Horn未更新);
        btnCepStartBizAddCep = (Button) findViewById(ResourceIds.ResourceId._3_5_1_2_1CEP资源_startBiz_Horn更新_增加CEP);
        btnCepStartBizDeleteCep = (Button) findViewById(ResourceIds.ResourceId._3_5_1_2_2CEP资源_startBiz_Horn更新_删除CEP);
        btnCepStartBizUpdateCep = (Button) findViewById(ResourceIds.ResourceId._3_5_1_2_3CEP资源_startBiz_Horn更新_更新CEP);

        btnCepAfterStartBizAddCep = (Button) findViewById(ResourceIds.ResourceId._3_5_2_1CEP资源_startBiz完成_Horn更新_增加CEP);
        btnCepAfterStartBizDeleteCep = (Button) findViewById(ResourceIds.ResourceId._3_5_2_2CEP资源_startBiz完成_Horn更新_删除CEP);
        btnCepAfterStartBizUpdateCep = (Button) findViewById(ResourceIds.ResourceId._3_5_2_3CEP资源_startBiz完成_Horn更新_更新CEP);
    }

    /**
     * Wraps one config string in a task that passes it to
     * ResourceConfigManager.handleConfigDataResponse with false as the second argument. The string
     * is captured when the task is created, so later changes to the config fields do not affect a
     * task already built.
     */
    public final DependencyTask<String, Boolean> createConfigTask(final String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 13290335)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[]{config},
                    this, changeQuickRedirect, 13290335);
        }
        // Every config task gets the same name, config, unlike the other factories, which add
        // SystemClock.elapsedRealtime to make each name distinct.
        DependencyTask<String, Boolean> updateTask = new DependencyTask<String, Boolean>("config");
        updateTask.setFetcher(new ValueFetcher<String, Boolean>() {
            @Override
            public Boolean fetch(String value, long timeout, boolean isAsync) {
                // horn拉取配置数据后处理
                ResourceConfigManager.getInstance().handleConfigDataResponse(config, false);
                // Returns true as soon as handleConfigDataResponse returns. No result from that
                // call is checked.
                return true;
            }
        });
        return updateTask;
    }

    /**
     * Builds a task that asks AIData to run the model named mtnn_test7. The second constructor
     * argument is true here, as in the feature, init and startBiz factories, and unlike
     * createConfigTask.
     */
    public final DependencyTask<String, Boolean> createMlTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5913152)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5913152);
        }
        // The task name carries milliseconds since boot, so two tasks made in different
        // milliseconds get different names.
        DependencyTask<String, Boolean> task = new DependencyTask<String, Boolean>("exeMLTask_" + SystemClock.elapsedRealtime(), true);
        return task.setFetcher(new ValueFetcher<String, Boolean>() {
            @Override
            public Boolean fetch(String value, long timeout, boolean isAsync) {
                // The prediction does not come back through fetch's return value. It arrives only
                // through PredictCallback, and fetch itself returns null.
                AIData.executeMLModel("mtnn_test7", new PredictCallback() {
                    @Override
                    public void onFailed(@Nullable Exception e) {
                        // getErrorMessage is given the exception and a default message for when it
                        // can supply none.
                        String errMsg = FeatureMapUtils.getErrorMessage(e, "MLModel predict failed");
                        new StringBuilder().append("errMsg = ").append(errMsg);
                    }

                    @Override
                    public void onSuccess(@Nullable JSONObject jsonObject) {
                        new StringBuilder().append("ML predictor complete result  = ").append(jsonObject.toString());
                    }
                });
                return null;
            }
        });
    }

    /**
     * Builds a task that requests a single JS feature, hotel_feed_js_az_test04, through
     * AIData.getFeature. The results arrive in the callback, and fetch returns null.
     */
    public DependencyTask<String, Boolean> createGetFeatureTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4243348)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4243348);
        }
        DependencyTask<String, Boolean> task = new DependencyTask<String, Boolean>("getFeatureTask_" + SystemClock.elapsedRealtime(), true);
        return task.setFetcher(new ValueFetcher<String, Boolean>() {
            @Override
            public Boolean fetch(String value, long timeout, boolean isAsync) {
                List<FeatureConfig> featureConfigList = new ArrayList<>();
                FeatureConfig featureConfig = new FeatureConfig();
                featureConfig.featureName = "hotel_feed_js_az_test04";
                // Marks the one requested feature as a JS feature, so getFeature receives a list
                // of exactly one FeatureConfig with isJsFeature set.
                featureConfig.isJsFeature = true;
                featureConfigList.add(featureConfig);
                AIData.getFeature(featureConfigList, new FeatureCallback() {
                    @Override
                    public void onSuccess(@Nullable FeatureResult featureResult) {
                        // A null result is ignored. For each key, a null row list is skipped, and
                        // each row is walked column by column from 0 to getColumnCount() - 1.
                        if (featureResult != null) {
                            Map<String, List<CacheResult2>> resultMap = featureResult.getResultMap();
                            for (String key : resultMap.keySet()) {
                                List<CacheResult2> cacheResultList = resultMap.get(key);
                                new StringBuilder().append("resultrow key:").append(key);
                                if (cacheResultList != null) {
                                    for (CacheResult2 resultRow : cacheResultList) {
                                        for (int i = 0; i < resultRow.getColumnCount(); i++) {
                                            new StringBuilder().append("resultrow key row col name:").append(resultRow.getColumnName(i))
                                                    .append(" col value").append(resultRow.getValue(i));
                                        }
                                    }
                                    new StringBuilder().append("end resultrow key  :").append(key);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(@Nullable Exception e) {
                        // Calls toString on the exception directly, so a null exception passed to
                        // onFailed would throw here.
                        new StringBuilder().append("fail:").append(e.toString());
                    }
                });
                return null;
            }
        });
    }

    /**
     * Builds a task that calls AIData.init with the application context. Almost every click
     * handler runs it directly, before anything else is scheduled.
     */
    public DependencyTask<String, Boolean> createInitTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13393615)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13393615);
        }
        DependencyTask<String, Boolean> task = new DependencyTask<String, Boolean>("initTask_" + SystemClock.elapsedRealtime(), true);
        return task.setFetcher(new ValueFetcher<String, Boolean>() {
            @Override
            public Boolean fetch(String value, long timeout, boolean isAsync) {
                // Uses the application context rather than the activity itself, so the SDK is not
                // given a reference to this activity.
                AIData.init(getApplicationContext());
                return null;
            }
        });
    }

    /**
     * Builds a task that starts the SDK service for the hotel business.
     */
    public DependencyTask<String, Boolean> createStartBizTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5535332)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5535332);
        }
        DependencyTask<String, Boolean> task = new DependencyTask<String, Boolean>("startBizTask_" + SystemClock.elapsedRealtime(), true);
        return task.setFetcher(new ValueFetcher<String, Boolean>() {
            @Override
            public Boolean fetch(String value, long timeout, boolean isAsync) {
                // The business key hotel matches the key inside every config's *_src_list strings
                // and the resourceMap.get("hotel") lookups in the click handlers.
                AIData.startServiceWithBiz("hotel");
                return null;
            }
        });
    }

}
