/*
 * A developer screen where the user picks a task chain, a repeat mode and a remote config, then
 * builds a graph of DependencyTask objects from those choices and runs it on a shared thread pool.
 * The radio-group listeners write the choices into action, taskTimes, waitFinish and
 * selectedConfig, and the execute button reads them when it builds the graph. Each factory method
 * wraps one AIData call in a task runner: init, starting the "hotel" service, running a model,
 * fetching a feature, or applying a config. Tasks that report isRetainResult run on the clicking
 * thread, and the rest are handed to the executor. A second button opens DevToolConfigHornActivity
 * and applies the config string it returns. The constructor and each method declared directly in
 * the activity first ask PatchProxy.isSupport, and when it returns true they hand the call to
 * PatchProxy.accessDispatch and skip their own body.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultCallback;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AIDataTaskTestActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int keepAliveSeconds = 30;
    /**
     * Read once, when the class loads, so the pool size does not follow later changes in the
     * processor count.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Used as both the core and the maximum size below, so the pool never grows past its core
     * count.
     */
    public static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * The pool starts a new thread per task up to maxPoolSize, for example 9 threads on a 4-core
     * device (4 * 2 + 1), and every thread exits after keepAliveSeconds idle. The queue holds at
     * most 128 waiting tasks, and the executor rejects anything beyond that.
     */
    public static ThreadPoolExecutor executor = Jarvis.newThreadPoolExecutor("AIDATA_ASYNC_FEATURE"
            , maxPoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS
            , new LinkedBlockingQueue<Runnable>(128));

    static {
        // Core threads do not time out by default, and here every thread is a core thread because
        // core equals max, so without this call idle threads would stay alive for the life of the
        // process.
        executor.allowCoreThreadTimeOut(true);
    }

    public RadioGroup taskRadioGroup;
    public RadioGroup timesRadioGroup;
    public RadioGroup configRadioGroup;
    public Button executeButton;
    public Button configHornButton;
    public Handler handler;

    /**
     * Task chain picked in taskRadioGroup and used as the root task's id; the execute button's
     * switch compares the id against the four chain strings, and any other value, including "",
     * adds no work tasks.
     */
    public String action;
    /**
     * Only the two non-gap chains read this: 1 adds one work task, and any value above 1 adds
     * exactly one more.
     */
    public int taskTimes;
    /**
     * Only the two gap chains read this; choosing the wait option sets it to true and leaves
     * taskTimes as it was.
     */
    public boolean waitFinish;

    public String config1Json;
    public String config2Json;

    /**
     * An empty string means no config task is attached to the graph.
     */
    public String selectedConfig;

    /**
     * These three fields are replaced on every press of the execute button, so they always refer
     * to the most recent graph.
     */
    public DependencyTask<String, Boolean> initTask;
    public DependencyTask<String, Boolean> startBizTask;
    public DependencyTask<String, Boolean> mainTask;

    public AIDataTaskTestActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1288409)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1288409);
            return;
        }
        // A Handler made with no arguments binds to the looper of the constructing thread, so the
        // delayed gap reruns run on that thread. If PatchProxy dispatches the constructor, the
        // return above skips this line and every other field set below.
        handler = new Handler();
        taskTimes = 1;
        waitFinish = false;
        // Each list value is a plain string written in brace-and-bracket form, not nested JSON.
        // The two configs differ only in three versions: az_test05 is 1.0.0 or 2.0.0, test06 is
        // 1.0.0 or 2.0.0, and test04 is 1.0.0 or 4.0.0.
        config1Json = "{" +
                "\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\"," +
                "\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\"," +
                "\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\"," +
                "\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\"," +
                "\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_az_test05\":\"1.0.0\"," +
                "\"ddblue_js_bundle_test4\":\"1.0.1\"," +
                "\"ddblue_js_bundle_test3\":\"1.0.2\"," +
                "\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"1.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_js_az_test04\":\"1.0.0\"," +
                "\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\"}";
        config2Json = "{" +
                "\"js_src_list\":\"{hotel=[ddblue_js_bundle_test3, ddblue_js_bundle_test4]}\"," +
                "\"ml_src_list\":\"{hotel=[ddblue_model_mtnn_test7]}\"," +
                "\"feature_src_list\":\"{hotel=[ddblue_hotel_feed_pv_cid_zltest1, ddblue_hotel_feed_mv_exposor_list_zltest1]}\"," +
                "\"js_feature_src_list\":\"{hotel=[ddblue_js_feature_hotel_feed_js_az_test03, ddblue_js_feature_hotel_feed_js_az_test04, ddblue_js_feature_hotel_feed_az_test05, ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06]}\"," +
                "\"ddblue_hotel_feed_pv_cid_zltest1\":\"1.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_az_test05\":\"2.0.0\"," +
                "\"ddblue_js_bundle_test4\":\"1.0.1\"," +
                "\"ddblue_js_bundle_test3\":\"1.0.2\"," +
                "\"ddblue_js_feature_hotel_feed_hotel_feed_js_az_test06\":\"2.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_js_az_test03\":\"3.0.0\"," +
                "\"ddblue_js_feature_hotel_feed_js_az_test04\":\"4.0.0\"," +
                "\"ddblue_hotel_feed_mv_exposor_list_zltest1\":\"1.0.0\"}";
        // Matches the "no config" choice until a config button is checked.
        selectedConfig = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13423373)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13423373);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.test_ml_success_main_dev);
        bindViews();

        // Listeners must be attached before the default buttons are checked below, so that those
        // checks fire them and set action and selectedConfig from the starting selection.
        setupListeners();

        ((RadioButton) taskRadioGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) timesRadioGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) configRadioGroup.getChildAt(2)).setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, 6806982)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, 6806982);
            return;
        }
        // beforeActivityResult is always paired with afterActivityResult, which both branches
        // below call.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one the config button passes to startActivityForResult, so only
        // results from DevToolConfigHornActivity are applied. A cancelled result or missing data
        // is ignored.
        if (data != null && requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String config = data.getStringExtra("config");
            ResourceConfigManager.getInstance().handleConfigDataResponse(config, false);
            PrivacyAop.afterActivityResult();
        } else {
            PrivacyAop.afterActivityResult();
        }
    }

    public final void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5618148)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5618148);
            return;
        }
        configHornButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(AIDataTaskTestActivity.this, DevToolConfigHornActivity.class));
                startActivityForResult(intent, 1000);
            }
        });

        // Maps the checked button id to one of four chain strings. An unknown id clears action,
        // and that later makes the switch add no work tasks.
        taskRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == ResourceIds.ResourceId.exe_ml_rb) {
                    action = "init->startBiz->exeML";
                } else if (i == ResourceIds.ResourceId.get_feature_rb) {
                    action = "init->startBiz->getFeature";
                } else if (i == ResourceIds.ResourceId.gap_exe_ml_rb) {
                    action = "init->startBiz->gap->exeML";
                } else if (i == ResourceIds.ResourceId.gap_get_feature_rb) {
                    action = "init->startBiz->gap->getFeature";
                } else {
                    action = "";
                }
            }
        });

        // A check on an id that matches none of the three options changes neither field.
        timesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == ResourceIds.ResourceId.one_rb) {
                    taskTimes = 1;
                    waitFinish = false;
                } else if (i == ResourceIds.ResourceId.two_rb) {
                    taskTimes = 2;
                    waitFinish = false;
                } else if (i == ResourceIds.ResourceId.wait_finish) {
                    waitFinish = true;
                }
            }
        });

        // An unmatched id leaves the previous selectedConfig in place.
        configRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == ResourceIds.ResourceId.config1) {
                    selectedConfig = config1Json;
                } else if (i == ResourceIds.ResourceId.config2) {
                    selectedConfig = config2Json;
                } else if (i == ResourceIds.ResourceId.configNull) {
                    selectedConfig = "";
                }
            }
        });

        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The root task carries the chosen chain string as its id, and the switch below
                // reads that id back through mainTask.
                DependencyTask<String, Boolean> rootTask = new DependencyTask<>(action);
                initTask = createInitTask();
                // Init and start-business tasks are created anew on each click; mainTask is what
                // the chained dependOn calls return.
                DependencyTask<String, Boolean> afterInitTask = rootTask.dependOn(initTask);
                startBizTask = createStartBizTask();
                mainTask = afterInitTask.dependOn(startBizTask);

                List<DependencyTask<String, Boolean>> tasks = new ArrayList<>();
                DependencyTask task;
                switch (mainTask.getTaskId()) {
                    case "init->startBiz->exeML":
                        tasks.add(createExeMLTask());
                        // With taskTimes 2, two separate model tasks are built and added, each
                        // with its own runner.
                        if (taskTimes > 1) {
                            tasks.add(createExeMLTask());
                        }
                        break;
                    case "init->startBiz->getFeature":
                        tasks.add(createGetFeatureTask());
                        if (taskTimes > 1) {
                            tasks.add(createGetFeatureTask());
                        }
                        break;
                    case "init->startBiz->gap->exeML":
                        task = createExeMLTask();
                        tasks.add(task);
                        // The follow-up task is built only when the first one reports a result,
                        // and is then posted to run 10 s (10 * 1000 ms) later. It is run directly,
                        // outside the executor and the dependency graph.
                        if (waitFinish) {
                            task.addListener(new ResultCallback<String, Boolean>() {
                                @Override
                                public void onResult(Map<String, Boolean> map, Boolean aBoolean, long l, List<Exception> list) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            createExeMLTask().run();
                                        }
                                    }, 10 * 1000L);

                                }
                            });
                        }
                        break;
                    case "init->startBiz->gap->getFeature":
                        task = createGetFeatureTask();
                        tasks.add(task);
                        if (waitFinish) {
                            task.addListener(new ResultCallback<String, Boolean>() {
                                @Override
                                public void onResult(Map<String, Boolean> map, Boolean aBoolean, long l, List<Exception> list) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            createGetFeatureTask().run();
                                        }
                                    }, 10 * 1000L);
                                }
                            });
                        }
                        break;

                }

                // The config task is attached only as a dependency of mainTask; it is not part of
                // finalTasks below.
                if (!TextUtils.isEmpty(selectedConfig)) {
                    mainTask.dependOn(createConfigTask(selectedConfig));
                }
                mainTask.dependOnAll(tasks);
                mainTask.addListener(new ResultCallback<String, Boolean>() {
                    @Override
                    public void onResult(Map<String, Boolean> map, Boolean aBoolean, long l, List<Exception> list) {
                    }
                });

                // Submission order is init, start-business, the work tasks, then mainTask.
                List<DependencyTask<String, Boolean>> finalTasks = new ArrayList<>();
                finalTasks.add(initTask);
                finalTasks.add(startBizTask);
                finalTasks.addAll(tasks);
                finalTasks.add(mainTask);

                for (DependencyTask t : finalTasks) {
                    // Tasks reporting isRetainResult run at once on the click-handling thread and
                    // block it until run returns. The rest go to the shared executor, whose queue
                    // caps waiting tasks.
                    if (t.isRetainResult()) {
                        t.run();
                        continue;
                    }
                    executor.execute(t);
                }

            }
        });
    }

    /**
     * Must run after setContentView, and before setupListeners dereferences these views.
     */
    public final void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13417495)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13417495);
            return;
        }
        taskRadioGroup = (RadioGroup) findViewById(ResourceIds.ResourceId.choose_task_rg);
        timesRadioGroup = (RadioGroup) findViewById(ResourceIds.ResourceId.choose_task_times_rg);
        configRadioGroup = (RadioGroup) findViewById(ResourceIds.ResourceId.choose_task_config_rg);
        executeButton = (Button) findViewById(ResourceIds.ResourceId.execute_task_btn);
        configHornButton = (Button) findViewById(ResourceIds.ResourceId.config_horn_btn);
    }

    public final DependencyTask<String, Boolean> createConfigTask(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 4345171)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[]{config}, this,
                    changeQuickRedirect, 4345171);
        }
        DependencyTask<String, Boolean> configTask = new DependencyTask<>("config");
        configTask.setRunner(new AsyncTaskRunner<String, Boolean>() {
            @Override
            public void run(DependencyTask<String, Boolean> dependencyTask, ResultListener2<Boolean> resultListener, long l, boolean b) {
                // Hands the chosen JSON string to ResourceConfigManager with false as its second
                // argument, the same call onActivityResult makes.
                ResourceConfigManager.getInstance().handleConfigDataResponse(config, false);
            }
        });
        return configTask;
    }

    public final DependencyTask<String, Boolean> createExeMLTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3018889)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 3018889);
        }
        // The id takes the current elapsedRealtime so each created task gets its own suffix, for
        // example "exeMLTask_" followed by the millisecond count.
        DependencyTask<String, Boolean> MLTask = new DependencyTask<>("exeMLTask_" + SystemClock.elapsedRealtime(), true);
        return MLTask.setRunner(new AsyncTaskRunner<String, Boolean>() {
            @Override
            public void run(DependencyTask<String, Boolean> dependencyTask, ResultListener2<Boolean> resultListener, long l, boolean b) {
                // Runs the model "mtnn_test7". The callbacks only build message strings and do not
                // call resultListener.
                AIData.executeMLModel("mtnn_test7", new PredictCallback() {
                    @Override
                    public void onFailed(@Nullable Exception e) {
                        String errMsg = FeatureMapUtils.getErrorMessage(e, "MLModel predict failed");
                        new StringBuilder().append("errMsg = ").append(errMsg);
                    }

                    @Override
                    public void onSuccess(@Nullable JSONObject jsonObject) {
                        new StringBuilder().append("ML predictor complete result  = ").append(jsonObject.toString());
                    }
                });
            }
        });
    }

    public DependencyTask<String, Boolean> createGetFeatureTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1354962)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 1354962);
        }
        DependencyTask<String, Boolean> getFeatureTask = new DependencyTask<>("getFeatureTask_" + SystemClock.elapsedRealtime(), true);
        return getFeatureTask.setRunner(new AsyncTaskRunner<String, Boolean>() {
            @Override
            public void run(DependencyTask<String, Boolean> dependencyTask, ResultListener2<Boolean> resultListener, long l, boolean b) {
                // Requests a single feature, "hotel_feed_js_az_test03", with every other
                // FeatureConfig field left at its default.
                ArrayList<FeatureConfig> t = new ArrayList<>();
                FeatureConfig f1 = new FeatureConfig();
                f1.featureName = "hotel_feed_js_az_test03";
                t.add(f1);
                AIData.getFeature(t, new FeatureCallback() {
                    @Override
                    public void onSuccess(@Nullable FeatureResult featureResult) {
                        // A null result skips all output. A key whose row list is null skips both
                        // the column walk and the end marker.
                        if (featureResult != null) {
                            Map<String, List<CacheResult2>> resultmap = featureResult.getResultMap();
                            for (String key : resultmap.keySet()) {
                                List<CacheResult2> list = resultmap.get(key);
                                new StringBuilder().append("resultrow key:").append(key);
                                if (list != null) {
                                    for (CacheResult2 it : list) {
                                        // Walks the columns of each result row by index.
                                        for (int i = 0; i < it.getColumnCount(); i++) {
                                            new StringBuilder().append("resultrow key row col name:").append(it.getColumnName(i))
                                                    .append(" col value").append(it.getColumn(i));
                                        }
                                    }
                                    new StringBuilder().append("end resultrow key  :").append(key);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(@Nullable Exception e) {
                        new StringBuilder().append("fail:").append(e.toString());
                    }
                });
            }
        });
    }

    public DependencyTask<String, Boolean> createInitTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16561279)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 16561279);
        }
        // The factory is called again on every click, so each graph gets a fresh init task with a
        // new time-stamped id.
        DependencyTask<String, Boolean> initTask = new DependencyTask<>("initTask_" + SystemClock.elapsedRealtime(), true);
        return initTask.setRunner(new AsyncTaskRunner<String, Boolean>() {
            @Override
            public void run(DependencyTask<String, Boolean> dependencyTask, ResultListener2<Boolean> resultListener, long l, boolean b) {
                // Passes the application context rather than the activity.
                AIData.init(getApplicationContext());
            }
        });
    }

    public DependencyTask<String, Boolean> createStartBizTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14476727)) {
            return (DependencyTask<String, Boolean>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 14476727);
        }
        DependencyTask<String, Boolean> startBizTask = new DependencyTask<>("startBizTask_" + SystemClock.elapsedRealtime(), true);
        return startBizTask.setRunner(new AsyncTaskRunner<String, Boolean>() {
            @Override
            public void run(DependencyTask<String, Boolean> dependencyTask, ResultListener2<Boolean> resultListener, long l, boolean b) {
                // Starts the AIData service for the "hotel" business, the same key the config
                // lists use for their source lists.
                AIData.startServiceWithBiz("hotel");
            }
        });
    }

}
