/*
 * A developer screen that exercises two JS engine instances and a bulk load-and-run test. onCreate
 * binds five buttons and creates two JSInstance objects, and onStart attaches the click handlers.
 * Each load button reads a bundled asset script into its own instance: index.js goes into
 * jsEngine1 and getFeature.js into jsEngine2. Each run button sends a JSONArray of arguments to
 * the same instance, so it pairs with the load button of the same number. Results come back
 * through JsResultCallback, and the benchmark button creates 100 fresh instances, running each one
 * only after its load reports data.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.jsengine.utils.AssetReader;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevToolJSEngineActivity extends Activity {
    /**
     * Created in onCreate and kept for the activity's lifetime, so a script loaded by one click is
     * still present for later run clicks, including after a stop and restart.
     */
    public com.meituan.android.common.aidata.jsengine.instance.JSInstance jsEngine1;
    public com.meituan.android.common.aidata.jsengine.instance.JSInstance jsEngine2;
    
    /**
     * These stay null until onCreate binds them; onStart dereferences them and relies on onCreate
     * having run first.
     */
    public Button loadJs1Button = null;
    public Button loadJs2Button = null;
    public Button runJs1Button = null;
    public Button runJs2Button = null;
    public Button benchMarkButton = null;


    public DevToolJSEngineActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or the lookups find nothing.
        setContentView(ResourceIds.LayoutRes2.jsengine_main_dev);

        loadJs1Button = findViewById(ResourceIds.ResourceId.loadjs1);
        loadJs2Button = findViewById(ResourceIds.ResourceId.loadjs2);
        runJs1Button = findViewById(ResourceIds.ResourceId.runjs1);
        runJs2Button = findViewById(ResourceIds.ResourceId.runjs2);
        benchMarkButton = findViewById(ResourceIds.ResourceId.benchMark);

        jsEngine1 = new com.meituan.android.common.aidata.jsengine.instance.JSInstance();
        jsEngine2 = new com.meituan.android.common.aidata.jsengine.instance.JSInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listeners are attached in onStart, so they are set again on every start; each
        // setOnClickListener call replaces the earlier listener rather than adding a second one.
        loadJs1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asset is read afresh on each click, and loadScript receives null as its
                // second argument.
                String jscode = AssetReader.readAssetFile(AIData.getContext(), "index.js");
                jsEngine1.loadScript(jscode, null, new JsResultCallback() {
                    @Override
                    public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                        new StringBuilder().append("loadScript1 success taskKey:").append(instanceId).append(" result:")
                                .append(jsPayload.getResult());
                    }

                    @Override
                    public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                        new StringBuilder().append("loadScript1 exception:").append(uploadResult.getMessage());
                    }
                });
            }
        });

        loadJs2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jscode = AssetReader.readAssetFile(AIData.getContext(), "getFeature.js");
                jsEngine2.loadScript(jscode, null, new JsResultCallback() {
                    @Override
                    public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                        new StringBuilder().append("loadScript2 success taskKey:").append(instanceId).append(" result:")
                                .append(jsPayload.getResult());
                    }

                    @Override
                    public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                        new StringBuilder().append("loadScript2 exception:").append(uploadResult.getMessage());
                    }
                });
            }
        });

        runJs1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four numbers 3, 1, 5 and 4, in that order, form the argument array for
                // whatever script jsEngine1 holds.
                JSONArray params = new JSONArray();
                try {
                    params.put(3);
                    params.put(1);
                    params.put(5);
                    params.put(4);
                } catch (Throwable throwable) {
                }

                // Runs against jsEngine1, so the outcome depends on what loadJs1 put there, if
                // anything.
                jsEngine1.runScript(params, new JsResultCallback() {
                    @Override
                    public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                        new StringBuilder().append("exeJSScript1 success taskKey:").append(instanceId).append(" result:")
                                .append(jsPayload.getResult());
                    }

                    @Override
                    public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                        new StringBuilder().append("exeJSScript1 exception:").append(uploadResult.getMessage());
                    }
                });
            }
        });

        runJs2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray params = new JSONArray();
                try {
                    // A single object argument with keys feature and params; here params is the
                    // string "12", whereas the benchmark passes an int.
                    JSONObject param1 = new JSONObject();
                    param1.put("feature", "a");
                    param1.put("params", "12");
                    params.put(param1);
                } catch (Throwable throwable) {

                }

                jsEngine2.runScript(params, new JsResultCallback() {
                    @Override
                    public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                        // Unlike the other success handlers, this one also records the framework
                        // id next to the instance id.
                        new StringBuilder().append("exeJSScript2 success frameworkId: ").append(frameworkId)
                                .append(" instanceId:").append(instanceId).append(" result:").append(jsPayload.getResult());
                    }

                    @Override
                    public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                        new StringBuilder().append("exeJSScript2 exception:").append(uploadResult.getMessage());
                    }
                });
            }
        });

        benchMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the 100 iterations builds its own instance, so nothing is shared with
                // jsEngine1, with jsEngine2 or between iterations.
                for (int i = 0; i < 100; ++i){
                    com.meituan.android.common.aidata.jsengine.instance.JSInstance jsEngine = new com.meituan.android.common.aidata.jsengine.instance.JSInstance();

                    // Copied into a final local so the anonymous callback can capture the loop
                    // counter; it becomes the params value, from 0 through 99.
                    final int index = i;

                    // The asset is read again on every iteration rather than once before the loop.
                    String jscode = AssetReader.readAssetFile(AIData.getContext(), "getFeature.js");
                    jsEngine.loadScript(jscode, null, new JsResultCallback() {
                        @Override
                        public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                            // The run is issued from inside the load callback, so each instance
                            // runs only after its load has reported data; a load that reports only
                            // through onUploadResult never runs.
                            JSONArray params = new JSONArray();
                            try {
                                JSONObject param1 = new JSONObject();
                                param1.put("feature", "a");
                                param1.put("params", index);
                                params.put(param1);

                            } catch (Throwable throwable) {

                            }

                            // Runs on the same per-iteration instance that the callback captured
                            // from the loop.
                            jsEngine.runScript(params, new JsResultCallback() {
                                @Override
                                public void onJsData(String frameworkId, String instanceId, JsPayload jsPayload) {
                                    new StringBuilder().append("exeJSScript2 success instanceId:").append(instanceId)
                                            .append(" result:").append(jsPayload.getResult());
                                }

                                @Override
                                public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                                    new StringBuilder().append("exeJSScript2 exception:").append(uploadResult.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onUploadResult(String frameworkId, RaptorUploadResult uploadResult) {
                            new StringBuilder().append("loadScript2 exception:").append(uploadResult.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
