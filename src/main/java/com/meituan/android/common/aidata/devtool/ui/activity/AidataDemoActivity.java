/*
 * Hosts a developer demo screen whose buttons update or remove a statistics tag, open a set of
 * debug activities, and run a self-contained pattern-matching demo. onCreate inflates the layout
 * and installs the toolbar, then bindViews looks up each button and attaches its click handler.
 * Most launch handlers reuse one shared Intent, so a URI stored on it by the set button rides
 * along with every later launch of those activities. runCepDemo parses a fixed JSON pattern,
 * builds a stream processor from it and pushes five hand-built events through it. TaskKey and
 * startConcurrentTasks submit two batches of keyed tasks to the shared TaskScheduler.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.feature.task.KeyedTask;
import com.meituan.android.common.aidata.feature.task.TaskScheduler;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.PatternMatchListener;
import org.apache.flink.cep.mlink.PatternTimeoutListener;
import org.apache.flink.cep.mlink.stateparser.StateParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public methods and constructors first check PatchProxy with a per-method numeric id; when it
 * reports support, the call is dispatched there and the normal body is skipped.
 */
public class AidataDemoActivity extends AppCompatActivity {

    /**
     * Static hook read by every PatchProxy guard in this class; while it stays null the guards
     * fall through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MainActivity";
    public EditText lchEditText;
    public Button setLchButton;
    public Button addTagButton;
    public Button delTagButton;
    public Button featureButton;
    public Button debugButton;
    public Button jsButton;
    public Button mlButton;
    public Button webButton; // test web-view
    public Button captureButton;
    /**
     * Single Intent shared by most click handlers, so data and component set by one click persist
     * on it for the next.
     */
    public Intent intent;

    /**
     * Views start as null and are filled in only by bindViews, so they must not be touched before
     * onCreate has run.
     */
    public AidataDemoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14015201)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14015201);
            return;
        }
        this.lchEditText = null;
        this.setLchButton = null;
        this.addTagButton = null;
        this.delTagButton = null;
        this.featureButton = null;
        this.debugButton = null;
        this.jsButton = null;
        this.mlButton = null;
        this.webButton = null;
        this.captureButton = null;
        // Created once per activity instance and then mutated in place by the button handlers
        // instead of being rebuilt for each launch.
        this.intent = new Intent();
    }

    /**
     * Must run after setContentView, since each findViewById here searches the inflated layout and
     * a missing view would make the following setOnClickListener call throw.
     */
    public final void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2373493)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2373493);
            return;
        }
        this.lchEditText = (EditText) findViewById(ResourceIds.ResourceId.lchEt);

        this.setLchButton = (Button) findViewById(ResourceIds.ResourceId.setLch);

        // Giving the set button focus keeps the text field from taking initial focus when the
        // screen opens.
        this.setLchButton.requestFocus();
        this.setLchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the typed text as the Intent's data URI; it is not sent anywhere now, but
                // it stays on the shared Intent and is carried by every later launch that reuses
                // it.
                intent.setData(Uri.parse(lchEditText.getText().toString()));
            }
        });

        this.addTagButton = (Button) findViewById(ResourceIds.ResourceId.addTag);
        this.addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> tag = new HashMap<String, Object>();
                tag.put("name", "main");
                // Writes the map {name: main} under the tag key homepage on the statistics
                // channel; a second click sends the same values again.
                Statistics.getChannel().updateTag("homepage", tag);
            }
        });
        this.delTagButton = (Button) findViewById(ResourceIds.ResourceId.delTag);
        this.delTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> tag = new HashMap<String, Object>();
                tag.put("name", "main");
                // Only the key homepage is passed, so the whole tag is removed; the map built
                // above plays no part in the call.
                Statistics.getChannel().removeTag("homepage");
            }
        });


        Button btnEventTest = (Button) findViewById(ResourceIds.ResourceId.eventTest);
        btnEventTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each launch handler replaces the component on the shared Intent before starting
                // it, so the target is always the last one set, while any URI from the set button
                // is kept.
                intent.setComponent(new ComponentName(getApplication(), DevToolEventPageActivity.class));
                startActivity(intent);
            }
        });

        Button btnQuery = (Button) findViewById(ResourceIds.ResourceId.dbTest);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolQueryTestActivity.class));
                startActivity(intent);
            }
        });

        this.featureButton = (Button) findViewById(ResourceIds.ResourceId.featureBtn);
        this.featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolFeatureActivity.class));
                startActivity(intent);
            }
        });

        this.debugButton = (Button) findViewById(ResourceIds.ResourceId.debugBtn);
        this.debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolLoganActivity.class));
                startActivity(intent);
            }
        });

        this.jsButton = (Button) findViewById(ResourceIds.ResourceId.jsBtn);
        this.jsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolJSEngineActivity.class));
                startActivity(intent);
            }
        });

        this.mlButton = (Button) findViewById(ResourceIds.ResourceId.mlBtn);
        this.mlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), MLActivity.class));
                startActivity(intent);
            }
        });

        this.webButton = (Button) findViewById(ResourceIds.ResourceId.webBtn);
        this.webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses a fresh Intent with an implicit action instead of the shared one, so no
                    // stored URI or component is attached; the url extra names the page to load.
                    Intent it = new Intent();
                    it.setAction("com.meituan.aidataKnbweb");
                    it.putExtra("url", "http://analytics.test.example/app.html");
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.captureButton = (Button) findViewById(ResourceIds.ResourceId.captureBtn);
        this.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DebugActivity.class));
                startActivity(intent);
            }
        });
        // Buttons that are never read again are wired directly on the looked-up view without
        // keeping a field.
        findViewById(ResourceIds.ResourceId.userBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolUserIdActivity.class));
                startActivity(intent);
            }
        });
        findViewById(ResourceIds.ResourceId.aesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolAesActivity.class));
                startActivity(intent);
            }
        });

        findViewById(ResourceIds.ResourceId.testMLSuccessBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolTestMLSuccessActivity2.class));
                startActivity(intent);
            }
        });

        findViewById(ResourceIds.ResourceId.configHornBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolConfigHornActivity.class));
                startActivity(intent);
            }
        });
        findViewById(ResourceIds.ResourceId.stressTestingBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), DevToolStressTestActivity.class));
                startActivity(intent);
            }
        });

        findViewById(ResourceIds.ResourceId.btn_cep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the whole pattern demo synchronously on the UI thread inside the click.
                runCepDemo();
            }
        });

        findViewById(ResourceIds.ResourceId.btn_test_real_time_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setComponent(new ComponentName(getApplication(), AIDataRealTimeDataTestActivity.class));
                startActivity(intent);
            }
        });
    }

    /**
     * Parses a sample CEP pattern from JSON and feeds a fixed sequence of events through it.
     */
    public void runCepDemo() {
        // The same PatchProxy guard as elsewhere, written out with local copies of the argument
        // array and the static hook.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AidataDemoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8146676)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8146676);
            return;
        }
        // Pattern with four state entries over event names MC, MV and PV: state a (Singleton)
        // needs an MC or mge click event with val_cid cida; state b opens (PairFirst) on an MV or
        // mge view event with val_cid cidb, then (PairRest) takes such events with val_bid bidb,
        // proceeds when count of b equals 3 and has an until test on val_cid in [cidbb]; state c
        // needs a PV or mpt event with val_cid cidc. within and maxTimes are both -1 and
        // outputFormat is Overlap.
        String patJson = "{\"version\":1,\"identifier\":\"demo_16\",\"globalEventNames\":[\"MC\",\"MV\",\"PV\"],\"states\":[{\"name\":\"a\",\"eventTypes\":[\"MC\"],\"begin\":{\"left\":{\"left\":{\"left\":{\"child\":{\"alias\":\"a\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"MC\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"left\":{\"child\":{\"alias\":\"a\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"mge\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"child\":{\"alias\":\"a\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"mge_type\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"click\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"type\":\"Or\"},\"right\":{\"left\":{\"child\":{\"alias\":\"a\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"val_cid\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"cida\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"ignoreType\":\"NotTakeOrBegin\",\"guard\":null,\"type\":\"Singleton\"},{\"name\":\"b\",\"eventTypes\":[\"MV\"],\"begin\":{\"left\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"MV\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"mge\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"mge_type\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"view\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"type\":\"Or\"},\"right\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"val_cid\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"cidb\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"ignoreType\":\"NotTakeOrBegin\",\"guard\":null,\"type\":\"PairFirst\"},{\"name\":\"b\",\"eventTypes\":[\"MV\"],\"take\":{\"left\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"MV\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"mge\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"mge_type\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"view\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"type\":\"Or\"},\"right\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"val_bid\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"bidb\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"proceed\":{\"left\":{\"functionName\":\"count\",\"children\":[{\"alias\":\"b\",\"begin\":null,\"end\":null,\"type\":\"MultipleEventReference\"}],\"type\":\"FunctionCall\"},\"right\":{\"value\":3,\"type\":\"LateralNumber\"},\"type\":\"EqualTo\"},\"ignoreType\":\"NotTakeOrBegin\",\"guard\":null,\"until\":{\"left\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"MV\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"mge\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"mge_type\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"view\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"type\":\"Or\"},\"right\":{\"child\":{\"child\":{\"alias\":\"b\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"val_cid\",\"type\":\"ExtractField\"},\"list\":[{\"value\":\"cidbb\",\"type\":\"LateralString\"}],\"type\":\"In\"},\"type\":\"And\"},\"type\":\"PairRest\"},{\"name\":\"c\",\"eventTypes\":[\"PV\"],\"begin\":{\"left\":{\"left\":{\"left\":{\"child\":{\"alias\":\"c\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"PV\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"right\":{\"left\":{\"child\":{\"alias\":\"c\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"nm\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"mpt\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"Or\"},\"right\":{\"left\":{\"child\":{\"alias\":\"c\",\"type\":\"CurrentEventReference\"},\"fieldName\":\"val_cid\",\"type\":\"ExtractField\"},\"right\":{\"value\":\"cidc\",\"type\":\"LateralString\"},\"type\":\"EqualTo\"},\"type\":\"And\"},\"ignoreType\":\"NotTakeOrBegin\",\"guard\":null,\"type\":\"Singleton\"}],\"within\":-1,\"maxTimes\":-1,\"outputFormat\":\"Overlap\"}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(patJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Zero is the default window; within is copied over only when present and not -1, so with
        // this pattern's -1 the processor receives 0.
        long windowSpan = 0L;
        JSONObject patternConfig = jsonObject;
        if (patternConfig.has("within") && patternConfig.optInt("within") != -1) {
            windowSpan = patternConfig.optInt("within");
        }
        boolean debug = true;
        StateParser jsonParser = new StateParser();
        // The parser takes the raw JSON text again rather than the JSONObject, which is only used
        // here to read within and maxTimes.
        List list = jsonParser.parse(patJson);
        // noSkip leaves every partial match alive after a match completes, so one event may end up
        // in several reported matches.
        org.apache.flink.cep.nfa.aftermatch.AfterMatchSkipStrategy skipStrategy = org.apache.flink.cep.nfa.aftermatch.AfterMatchSkipStrategy.noSkip();
        // Receives each completed match as a map from state name to the events that state took;
        // this implementation walks every key and every event and formats a line for each.
        PatternMatchListener<StreamData> matchListener = new PatternMatchListener<StreamData>() {
            @Override
            public void onMatch(Map<String, List<StreamData>> map, int i) throws Exception {
                for (String str : map.keySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("state key ");
                    sb.append(str);
                    for (StreamData streamData : map.get(str)) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("state value ");
                        sb2.append(streamData.toString());
                    }
                }
            }
        };
        // Built from the parsed states, the window span, the debug flag, the skip strategy and
        // both listeners; the timeout listener does nothing.
        org.apache.flink.cep.mlink.CepStreamProcessor cepStreamProcessor = new org.apache.flink.cep.mlink.CepStreamProcessor<>(list, windowSpan, debug, skipStrategy, matchListener, new PatternTimeoutListener() {
            @Override
            public void onTimeout(Map map) throws Exception {
            }
        });
        // Same rule as within: -1 means no limit, so with this pattern setMaxTimes is never
        // called.
        if (patternConfig.has("maxTimes")) {
            int maxTimes = patternConfig.optInt("maxTimes");
            if (maxTimes != -1) {
                cepStreamProcessor.setMaxTimes(maxTimes);
            }
        }
        try {
            // Used only as an offset of 300 ms added to each timestamp; nothing here sleeps.
            int sleepTime = 300;
            StreamData streamData = new StreamData();
            streamData.nm = "MC";
            // Timestamps are read anew for each event, so they rise in step with wall-clock time
            // and keep the five events in order.
            streamData.tm = System.currentTimeMillis() + ((long) sleepTime);
            streamData.val_bid = "bida";
            streamData.val_cid = "cida";
            streamData.category = "a";
            // Event 1 has nm MC and val_cid cida, meeting both parts of state a's begin condition.
            cepStreamProcessor.process(streamData);
            StreamData streamData2 = new StreamData();
            streamData2.nm = "MV";
            streamData2.tm = System.currentTimeMillis() + ((long) sleepTime);
            streamData2.val_bid = "bid_b1";
            streamData2.val_cid = "cidb";
            streamData2.category = "b";
            // Event 2 has nm MV and val_cid cidb, meeting b's PairFirst begin; its val_bid bid_b1
            // would not meet the PairRest take test.
            cepStreamProcessor.process(streamData2);
            StreamData streamData3 = new StreamData();
            streamData3.nm = "MV";
            streamData3.tm = System.currentTimeMillis() + ((long) sleepTime);
            streamData3.val_bid = "bidb";
            streamData3.val_cid = "cidb2";
            streamData3.category = "b";
            // Event 3 has val_bid bidb, meeting the PairRest take test; its val_cid cidb2 is not
            // in [cidbb], so the until test is not met.
            cepStreamProcessor.process(streamData3);
            StreamData streamData4 = new StreamData();
            streamData4.nm = "MV";
            streamData4.tm = System.currentTimeMillis() + ((long) sleepTime);
            streamData4.val_bid = "bidb";
            streamData4.val_cid = "cidb3";
            streamData4.category = "b";
            // Event 4 matches the same way as event 3, with val_cid cidb3 also outside [cidbb].
            cepStreamProcessor.process(streamData4);
            StreamData streamData5 = new StreamData();
            streamData5.nm = "PV";
            streamData5.tm = System.currentTimeMillis() + ((long) sleepTime);
            streamData5.val_bid = "bidc";
            streamData5.val_cid = "cidc";
            streamData5.category = "c";
            // Event 5 has nm PV and val_cid cidc, meeting state c's begin condition; any exception
            // from processing is dropped by the empty catch below.
            cepStreamProcessor.process(streamData5);
        } catch (Exception unused) {
        }
    }


    /**
     * Key of the form "prefix_suffix"; two keys are equal when their prefixes match.
     */
    public static class TaskKey {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String prefix;
        public String suffix;

        /**
         * Precondition: str needs at least one underscore, otherwise split[1] throws
         * ArrayIndexOutOfBoundsException. Example: "key1_5" gives prefix key1 and suffix 5;
         * "a_b_c" gives prefix a and suffix b, and c is dropped.
         */
        public TaskKey(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 6210425)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 6210425);
                return;
            }
            this.prefix = null;
            this.suffix = null;
            // The pattern is a regex, and the escaped underscore just matches a literal
            // underscore.
            String[] split = str.split("\\_");
            this.prefix = split[0];
            this.suffix = split[1];
        }

        public String getSuffix() {
            return this.suffix;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 15293770)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 15293770)).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                boolean z = false;
                if (obj == null) {
                    return false;
                }
                String str = this.prefix;
                // The argument is cast to TaskKey without a type check, so passing any other
                // non-null type throws ClassCastException instead of returning false.
                if (str != null && str.equals(((TaskKey) obj).prefix)) {
                    z = true;
                }
                return z;
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4870938)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4870938);
            }
            // Joins prefix and suffix without the underscore, so "key1_5" prints as key15 and both
            // "key1_15" and "key11_5" print as key115.
            return this.prefix + this.suffix;
        }
    }

    /**
     * Submits 200 tasks in two batches of 100: the first all keyed with prefix key1 and the second
     * with key2, so by TaskKey.equals every key in a batch equals the others and no key equals one
     * from the other batch.
     */
    public final void startConcurrentTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12893097)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12893097);
            return;
        }
        for (int i = 0; i < 100; i++) {
            // Builds "key1_0" through "key1_99", so each suffix holds the loop index that the task
            // later reads back.
            TaskKey taskKey = new TaskKey("key1" + "_" + i);
            TaskScheduler.getInstance().submit(new KeyedTask(taskKey) {

                @Override
                public void runTask() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("entry1 begin:");
                    // getKey returns the TaskKey passed to the KeyedTask constructor, so the cast
                    // holds for every task submitted here.
                    sb.append(((TaskKey) getKey()).getSuffix());
                    try {
                        // Each task blocks its worker thread for 100 ms between building its begin
                        // and end strings; an interrupt just ends the wait early.
                        Thread.sleep(100L);
                    } catch (InterruptedException unused) {
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("entry1 end:");
                    sb2.append(((TaskKey) getKey()).getSuffix());
                }
            });
        }
        // Same as the first batch except for the key2 prefix and the entry2 strings.
        for (int i2 = 0; i2 < 100; i2++) {
            TaskKey taskKey2 = new TaskKey("key2" + "_" + i2);
            TaskScheduler.getInstance().submit(new KeyedTask(taskKey2) {

                @Override
                public void runTask() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("entry2 begin:");
                    sb.append(((TaskKey) getKey()).getSuffix());
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException unused) {
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("entry2 end:");
                    sb2.append(((TaskKey) getKey()).getSuffix());
                }
            });
        }
    }

    /**
     * Body runs only when no patch is dispatched for this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13204043)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13204043);
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflating the layout has to come before bindViews, since every view it looks up lives in
        // this layout.
        setContentView(ResourceIds.LayoutRes2.aidata_demo);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.ResourceId.toolbar);
        // Makes the layout's Toolbar act as this activity's action bar, so the theme must not also
        // supply one.
        setSupportActionBar(toolbar);
        // Wires every button on each creation; since the shared Intent belongs to this instance, a
        // recreated activity starts with an empty one.
        bindViews();

    }

}
