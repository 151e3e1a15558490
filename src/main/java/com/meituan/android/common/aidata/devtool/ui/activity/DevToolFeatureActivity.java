/*
 * A developer screen that exercises the AIData feature, producer and CEP-subscription calls, and
 * also runs a local CEP stream processor fed by hand-built events. onCreate sets the layout, then
 * bindViews wires every button, then setupCepProcessor parses a JSON pattern into
 * cepStreamProcessor. The three event buttons push fixed StreamData objects into that processor.
 * The subscription buttons keep each callback in a field so that the same instance can later be
 * unsubscribed. Two of those fields are static and outlive any one screen. onDestroy unsubscribes
 * only the two instance-field callbacks.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.cep.CepResult;
import com.meituan.android.common.aidata.cep.CepServiceCallback;
import com.meituan.android.common.aidata.data.rule.RuleMatchListener;
import com.meituan.android.common.aidata.data.rule.RuleParams;
import com.meituan.android.common.aidata.data.rule.RuleStreamCallback;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.producer.FeatureProducerRequest;
import com.meituan.android.common.aidata.feature.producer.FeatureRequest;
import com.meituan.android.common.aidata.feature.producer.ProducerCallback;
import com.meituan.android.common.aidata.feature.producer.ProducerRegistry;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.json.JSONObject;

public class DevToolFeatureActivity extends Activity {
    /**
     * Read on each feature-test click, not when bound, so toggling it changes needRealTimeProduce
     * for the very next request.
     */
    public CheckBox isRealTimeCheckBox;
    public Button featureTestButton, featureProducerButton, startCepButton, stopCepButton;
    /**
     * Set by the subscribe button and passed unchanged to the unsubscribe button and onDestroy,
     * which only works because they all see this one instance.
     */
    public RuleStreamCallback ruleStreamCallback;
    /**
     * Replaced by the start button and set to null by the stop button, so onDestroy may pass null
     * here if the service was stopped or never started.
     */
    private RuleStreamCallback serviceRuleStreamCallback;
    public Button subscribeCepButton, unsubscribeCepButton;
    /**
     * Raw type, assigned in setupCepProcessor. The create, login and pay buttons call process on
     * it, so it must be built before those buttons can be pressed.
     */
    public org.apache.flink.cep.mlink.CepStreamProcessor cepStreamProcessor;
    /**
     * Static, so it survives the screen being recreated. onDestroy does not pass it to
     * unsubscribe; only its own unsubscribe button or the next subscribe press does.
     */
    public static RuleMatchListener ruleMatchListener;
    /**
     * Static for the same reason as ruleMatchListener, with the same lifetime: only the
     * custom-service buttons unsubscribe it.
     */
    public static CepServiceCallback cepServiceCallback;

    /**
     * Starts the view references and ruleStreamCallback at null; bindViews fills in the views
     * during onCreate.
     */
    public DevToolFeatureActivity() {
        featureTestButton = null;
        featureProducerButton = null;
        startCepButton = null;
        stopCepButton = null;
        isRealTimeCheckBox = null;
        subscribeCepButton = null;
        unsubscribeCepButton = null;
        ruleStreamCallback = null;
    }

    /**
     * Parses a three-state pattern and returns the parser's list as a raw List. First, state "a"
     * (PairFirst) begins on a Stock event whose type field equals "create". Then state "a"
     * (PairRest) takes events whose type equals "login", with proceed fixed to TRUE. Last, state
     * "b" (Singleton) begins when the type of a's event at index 2 equals "login".
     */
    public static List createRestPattern() {
        org.apache.flink.cep.mlink.stateparser.StateParser<StreamData> parser = new org.apache.flink.cep.mlink.stateparser.StateParser<>();
        List result = parser.parse("{\n" +
                "    \"version\":1,\n" +
                "    \"identifier\":null,\n" +
                "    \"states\":[\n" +
                "        {\n" +
                "            \"name\":\"a\",\n" +
                "            \"eventTypes\":[\n" +
                "                \"Stock\"\n" +
                "            ],\n" +
                "            \"begin\":{\n" +
                "                \"left\":{\n" +
                "                    \"child\":{\n" +
                "                        \"alias\":\"a\",\n" +
                "                        \"type\":\"SingleReference\"\n" +
                "                    },\n" +
                "                    \"fieldName\":\"type\",\n" +
                "                    \"type\":\"ExtractField\"\n" +
                "                },\n" +
                "                \"right\":{\n" +
                "                    \"value\":\"create\",\n" +
                "                    \"type\":\"LateralString\"\n" +
                "                },\n" +
                "                \"type\":\"EqualTo\"\n" +
                "            },\n" +
                "            \"ignore\":null,\n" +
                "            \"type\":\"PairFirst\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\":\"a\",\n" +
                "            \"eventTypes\":[\n" +
                "                \"Stock\"\n" +
                "            ],\n" +
                "            \"take\":{\n" +
                "                \"left\":{\n" +
                "                    \"child\":{\n" +
                "                        \"alias\":\"a\",\n" +
                "                        \"type\":\"SingleReference\"\n" +
                "                    },\n" +
                "                    \"fieldName\":\"type\",\n" +
                "                    \"type\":\"ExtractField\"\n" +
                "                },\n" +
                "                \"right\":{\n" +
                "                    \"value\":\"login\",\n" +
                "                    \"type\":\"LateralString\"\n" +
                "                },\n" +
                "                \"type\":\"EqualTo\"\n" +
                "            },\n" +
                "            \"proceed\":{\n" +
                "                \"value\":\"TRUE\",\n" +
                "                \"type\":\"LateralBoolean\"\n" +
                "            },\n" +
                "            \"ignore\":null,\n" +
                "            \"type\":\"PairRest\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\":\"b\",\n" +
                "            \"eventTypes\":[\n" +
                "                \"Stock\"\n" +
                "            ],\n" +
                "            \"begin\":{\n" +
                "                \"left\":{\n" +
                "                    \"child\":{\n" +
                "                        \"alias\":\"a\",\n" +
                "                        \"index\":2,\n" +
                "                        \"type\":\"MultiReference\"\n" +
                "                    },\n" +
                "                    \"fieldName\":\"type\",\n" +
                "                    \"type\":\"ExtractField\"\n" +
                "                },\n" +
                "                \"right\":{\n" +
                "                    \"value\":\"login\",\n" +
                "                    \"type\":\"LateralString\"\n" +
                "                },\n" +
                "                \"type\":\"EqualTo\"\n" +
                "            },\n" +
                "            \"ignore\":null,\n" +
                "            \"type\":\"Singleton\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"within\":3600000,\n" +
                "    \"origin\":{\n" +
                "        \"line\":null,\n" +
                "        \"startPosition\":null\n" +
                "    }\n" +
                "}");
        return result;
    }

    /**
     * Builds cepStreamProcessor from one PairRest state "a" over MV events. The take condition is
     * (val_cid == "abc" AND (nm == "MV" OR nm == "mge")) AND (nm == "MV" OR mge_type == "view").
     * Proceed requires count(a) == 1. Example: the login button's event has nm "MV" and val_cid
     * "abc", so both AND halves are true and it is taken. The create event (nm "PV") and the pay
     * event (nm "MC") fail the first half.
     */
    public final void setupCepProcessor() {
        org.apache.flink.cep.mlink.stateparser.StateParser<StreamData> parser = new org.apache.flink.cep.mlink.stateparser.StateParser<>();
        String jsonStr = "{\n" +
                "    \"version\":1,\n" +
                "    \"identifier\":\"demo_30\",\n" +
                "    \"globalEventNames\":[\n" +
                "        \"MV\",\n" +
                "        \"mge\"\n" +
                "    ],\n" +
                "    \"states\":[\n" +
                "        {\n" +
                "            \"name\":\"a\",\n" +
                "            \"eventTypes\":[\n" +
                "                \"MV\"\n" +
                "            ],\n" +
                "            \"take\":{\n" +
                "                \"left\":{\n" +
                "                    \"left\":{\n" +
                "                        \"left\":{\n" +
                "                            \"child\":{\n" +
                "                                \"alias\":\"a\",\n" +
                "                                \"type\":\"CurrentEventReference\"\n" +
                "                            },\n" +
                "                            \"fieldName\":\"val_cid\",\n" +
                "                            \"type\":\"ExtractField\"\n" +
                "                        },\n" +
                "                        \"right\":{\n" +
                "                            \"value\":\"abc\",\n" +
                "                            \"type\":\"LateralString\"\n" +
                "                        },\n" +
                "                        \"type\":\"EqualTo\"\n" +
                "                    },\n" +
                "                    \"right\":{\n" +
                "                        \"left\":{\n" +
                "                            \"left\":{\n" +
                "                                \"child\":{\n" +
                "                                    \"alias\":\"a\",\n" +
                "                                    \"type\":\"CurrentEventReference\"\n" +
                "                                },\n" +
                "                                \"fieldName\":\"nm\",\n" +
                "                                \"type\":\"ExtractField\"\n" +
                "                            },\n" +
                "                            \"right\":{\n" +
                "                                \"value\":\"MV\",\n" +
                "                                \"type\":\"LateralString\"\n" +
                "                            },\n" +
                "                            \"type\":\"EqualTo\"\n" +
                "                        },\n" +
                "                        \"right\":{\n" +
                "                            \"left\":{\n" +
                "                                \"child\":{\n" +
                "                                    \"alias\":\"a\",\n" +
                "                                    \"type\":\"CurrentEventReference\"\n" +
                "                                },\n" +
                "                                \"fieldName\":\"nm\",\n" +
                "                                \"type\":\"ExtractField\"\n" +
                "                            },\n" +
                "                            \"right\":{\n" +
                "                                \"value\":\"mge\",\n" +
                "                                \"type\":\"LateralString\"\n" +
                "                            },\n" +
                "                            \"type\":\"EqualTo\"\n" +
                "                        },\n" +
                "                        \"type\":\"Or\"\n" +
                "                    },\n" +
                "                    \"type\":\"And\"\n" +
                "                },\n" +
                "                \"right\":{\n" +
                "                    \"left\":{\n" +
                "                        \"left\":{\n" +
                "                            \"child\":{\n" +
                "                                \"alias\":\"a\",\n" +
                "                                \"type\":\"CurrentEventReference\"\n" +
                "                            },\n" +
                "                            \"fieldName\":\"nm\",\n" +
                "                            \"type\":\"ExtractField\"\n" +
                "                        },\n" +
                "                        \"right\":{\n" +
                "                            \"value\":\"MV\",\n" +
                "                            \"type\":\"LateralString\"\n" +
                "                        },\n" +
                "                        \"type\":\"EqualTo\"\n" +
                "                    },\n" +
                "                    \"right\":{\n" +
                "                        \"left\":{\n" +
                "                            \"child\":{\n" +
                "                                \"alias\":\"a\",\n" +
                "                                \"type\":\"CurrentEventReference\"\n" +
                "                            },\n" +
                "                            \"fieldName\":\"mge_type\",\n" +
                "                            \"type\":\"ExtractField\"\n" +
                "                        },\n" +
                "                        \"right\":{\n" +
                "                            \"value\":\"view\",\n" +
                "                            \"type\":\"LateralString\"\n" +
                "                        },\n" +
                "                        \"type\":\"EqualTo\"\n" +
                "                    },\n" +
                "                    \"type\":\"Or\"\n" +
                "                },\n" +
                "                \"type\":\"And\"\n" +
                "            },\n" +
                "            \"proceed\":{\n" +
                "                \"left\":{\n" +
                "                    \"functionName\":\"count\",\n" +
                "                    \"children\":[\n" +
                "                        {\n" +
                "                            \"alias\":\"a\",\n" +
                "                            \"begin\":null,\n" +
                "                            \"end\":null,\n" +
                "                            \"type\":\"MultipleEventReference\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"type\":\"FunctionCall\"\n" +
                "                },\n" +
                "                \"right\":{\n" +
                "                    \"value\":1,\n" +
                "                    \"type\":\"LateralNumber\"\n" +
                "                },\n" +
                "                \"type\":\"EqualTo\"\n" +
                "            },\n" +
                "            \"ignoreType\":\"NotIgnore\",\n" +
                "            \"type\":\"PairRest\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"within\":-1,\n" +
                "    \"maxTimes\":-1\n" +
                "}";
        List patterns = parser.parse(jsonStr);
        // The processor receives the parsed patterns, and AfterMatchSkipStrategy.noSkip() keeps
        // every overlapping match rather than discarding events after one. Matches are reported to
        // the anonymous listener below.
        cepStreamProcessor = new org.apache.flink.cep.mlink.CepStreamProcessor<>(patterns, 0L, false, org.apache.flink.cep.nfa.aftermatch.AfterMatchSkipStrategy.noSkip(), new org.apache.flink.cep.mlink.PatternMatchListener<StreamData>() {
            @Override
            public void onMatch(Map<String, List<StreamData>> pattern, int numberOfElements) throws Exception {
                // Each key of the match map is a state name, mapped to the events bound to that
                // state; the loop visits every state and every event in it.
                for (String k : pattern.keySet()) {
                    String str = "state key " + k;
                    List<StreamData> list = pattern.get(k);
                    for (StreamData data : list) {
                        String valueStr = "state value " + data.toString();
                    }
                }
            }
        }, null);
    }

    // Reads a declared field of the given object reflectively
    public final Object getFieldValue(Object object, String fieldName) {
        // getDeclaredField searches only the object's own class, not its superclasses, so a field
        // inherited by StreamData is not found. A null object throws NullPointerException at
        // getClass.
        Field field = null;
        try {
            field = object.getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // A missing field has already had its stack trace printed above; it yields null rather
        // than an exception.
        if (field == null) {
            return null;
        }
        // Needed so that private or protected fields can be read; without it field.get throws
        // IllegalAccessException.
        field.setAccessible(true);
        try {
            // Field.get boxes primitive values, so an int field comes back as an Integer; the
            // field is read again for the return value.
            boolean isInteger = field.get(object) instanceof Integer;

            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Must run after setContentView. Before that, findViewById returns null and every
     * setOnClickListener call below would throw.
     */
    public final void bindViews() {
        isRealTimeCheckBox = (CheckBox) findViewById(ResourceIds.ResourceId.isRealTime);
        featureTestButton = (Button) findViewById(ResourceIds.ResourceId.featureTest);
        // Requests one feature with a fixed name, taking the real-time flag from the checkbox at
        // click time.
        featureTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FeatureConfig> configArrayList = new ArrayList<>();
                FeatureConfig config = new FeatureConfig();
                config.featureName = "ddblue_hotel_feed_mv_exposor_list_zltest1";
                config.needRealTimeProduce = isRealTimeCheckBox.isChecked();
                configArrayList.add(config);
                AIData.getFeature(
                        configArrayList,
                        new FeatureCallback() {
                            @Override
                            public void onSuccess(@Nullable FeatureResult result) {
                                if (result != null) {
                                    Map<String, List<CacheResult2>> resultMap = result.getResultMap();
                                    // The result map goes from a key to its rows; a null row list
                                    // is skipped. Each row is walked by column index from 0 to
                                    // getColumnCount() - 1, pairing each column name with its
                                    // value.
                                    for (String key : resultMap.keySet()) {
                                        List<CacheResult2> results = resultMap.get(key);
                                        String resultrowkey = "resultrow key:" + key;
                                        if (results == null) continue;
                                        for (CacheResult2 resultrow : results) {
                                            for (int i = 0; i < resultrow.getColumnCount(); i++) {
                                                String resultrowkey1 = "resultrow key row col name:" + resultrow.getColumnName(i) + " col value" + resultrow.getColumn(i);
                                            }
                                        }
                                        String resultrowkey1 = "end resultrow key  :" + key;
                                    }
                                }
                            }

                            @Override
                            public void onFailed(@Nullable Exception e) {
                                String fail = "fail:" + e.toString();
                            }
                        });
            }
        });

        // Each click registers producer "feature_2" and then asks the registry to run the SQL
        // string against it asynchronously. Registration comes first so the request names a
        // producer already in the registry; repeated clicks register the same name again.
        featureProducerButton = (Button) findViewById(ResourceIds.ResourceId.featureProducer);
        featureProducerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String room = "select * from BaseTable";
                ProducerRegistry
                        .getInstance()
                        .register(new FeatureProducerRequest("feature_2"));
                FeatureRequest request = new FeatureRequest("feature_2", "feature_2", room);
                ProducerRegistry
                        .getInstance()
                        .requestAsync(
                                request,
                                new ProducerCallback() {
                                    @Override
                                    public void onSuccess(@Nullable
                                            Map<String, List<CacheResult2>> resultMap) {
                                        if (resultMap != null) {
                                            String success = "produce success:" + resultMap.toString();
                                        }
                                    }

                                    @Override
                                    public void onError(@Nullable RaptorUploadResult listResponse) {
                                        String result = "produce success:" + listResponse.toString();
                                    }
                                });
            }
        });

        // Starts the service for biz "blue_t_test", then swaps the service callback. The old
        // instance, which is null on the first press, is unsubscribed before the new one is
        // created, so repeated presses never leave earlier callbacks subscribed.
        startCepButton = (Button) findViewById(ResourceIds.ResourceId.startCepRuleService);
        startCepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIData.startServiceWithBiz("blue_t_test");
                AIData.unsubscribeCepServiceCallback(serviceRuleStreamCallback);
                serviceRuleStreamCallback = new RuleStreamCallback() {
                    @Override
                    public void onStreamMatched(String ruleId, List<StreamData> events, int freq) {
                    }
                };
                // Subscribes with the single fixed key "ruleid".
                AIData.subscribeCepServiceCallback(new RuleParams.Builder().setKeys(Arrays.asList("ruleid")).build(),
                        serviceRuleStreamCallback);
            }
        });

        stopCepButton = (Button) findViewById(ResourceIds.ResourceId.stopCepRuleService);
        stopCepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the service is stopped, the callback subscribed by the start button is
                // unsubscribed.
                AIData.stopServiceWithBiz("blue_t_test");
                AIData.unsubscribeCepServiceCallback(serviceRuleStreamCallback);
                // Cleared so that the next start press and onDestroy pass null instead of
                // unsubscribing this instance a second time.
                serviceRuleStreamCallback = null;
            }
        });

        subscribeCepButton = (Button) findViewById(ResourceIds.ResourceId.subscribeCepRuleService);
        subscribeCepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is kept in a field so the unsubscribe button can pass the same
                // instance. Each press unsubscribes the earlier one before replacing the field.
                AIData.unsubscribeCepServiceCallback(ruleStreamCallback);
                ruleStreamCallback = new RuleStreamCallback() {
                    @Override
                    public void onStreamMatched(String ruleId, List<StreamData> events, int freq) {
                        // 匹配到了CEP 规则
                    }
                };
                // Uses the same fixed key list ["ruleid"] as the start button, but registers the
                // separate ruleStreamCallback instance.
                AIData.subscribeCepServiceCallback(new RuleParams.Builder().setKeys(Arrays.asList("ruleid")).build(), ruleStreamCallback);
            }
        });

        unsubscribeCepButton = (Button) findViewById(ResourceIds.ResourceId.unsubscribeCepRuleService);
        unsubscribeCepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is not cleared, so the next subscribe press and onDestroy unsubscribe
                // this same instance again.
                AIData.unsubscribeCepServiceCallback(ruleStreamCallback);
            }
        });

        // The key comes from the et_feature text at click time, so each press can subscribe under
        // a different key. The previous listener is unsubscribed first, because the static field
        // is about to be overwritten.
        findViewById(ResourceIds.ResourceId.subscribeCepArrayRuleService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first press this passes null, since the static field starts unset.
                AIData.unsubscribeCepServiceCallback(ruleMatchListener);
                ruleMatchListener = createRuleMatchListener();
                EditText editText = findViewById(ResourceIds.ResourceId.et_feature);
                String feature = editText.getText().toString();
                AIData.subscribeCepServiceCallback(new RuleParams.Builder().setKeys(Arrays.asList(feature)).build(), ruleMatchListener);
            }
        });
        findViewById(ResourceIds.ResourceId.unsubscribeCepArrayRuleService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIData.unsubscribeCepServiceCallback(ruleMatchListener);
            }
        });
        // Same swap pattern as the array-rule button, but with a CepServiceCallback, which also
        // receives a CepResult on each match.
        findViewById(ResourceIds.ResourceId.subscribeCustomCepService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIData.unsubscribeCepServiceCallback(cepServiceCallback);
                cepServiceCallback = createCepServiceCallback();
                EditText editText = findViewById(ResourceIds.ResourceId.et_feature);
                String feature = editText.getText().toString();
                AIData.subscribeCepServiceCallback(new RuleParams.Builder().setKeys(Arrays.asList(feature)).build(), cepServiceCallback);
            }
        });
        findViewById(ResourceIds.ResourceId.unsubscribeCustomCepService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIData.unsubscribeCepServiceCallback(cepServiceCallback);
            }
        });
        // Builds an event with nm "PV" and feeds it to the local processor. Its nm is neither "MV"
        // nor "mge", so it fails the take condition built in setupCepProcessor.
        Button btn = (Button) findViewById(ResourceIds.ResourceId.btn_event_create);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamData data = new StreamData();
                data.nm = "PV";
                data.nt = 1;
                data.val_bid = "bad";
                cepStreamProcessor.process(data);
            }
        });
        btn = (Button) findViewById(ResourceIds.ResourceId.btn_event_login);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try is required because JSONObject.put declares JSONException. Any exception
                // from building the event or from process is caught and dropped.
                try {
                    StreamData data = new StreamData();
                    // nm "MV" with val_cid "abc" satisfies both halves of the take condition. As
                    // the first taken event, it makes count(a) equal 1.
                    data.nm = "MV";
                    data.tm = 1239923342l;
                    data.stm = 1239923342;
                    data.val_bid = "b*b";
                    data.val_cid = "abc";
                    data.category = "aaa";
                    // val_lab maps "mod_exp_list" to a list holding one JSONObject with
                    // mduration_cnt 3.
                    Map<String, Object> labMap = new HashMap<>();
                    List<Object> list = new ArrayList<>();
                    JSONObject child = new JSONObject();
                    child.put("mduration_cnt", 3);
                    list.add(child);
                    labMap.put("mod_exp_list", list);
                    data.val_lab = labMap;
                    // val_act is a JSON string nesting data.nm.tt = 99.
                    data.val_act = "{\n" +
                            "    \"data\":{\n" +
                            "        \"nm\":{\n" +
                            "            \"tt\":99\n" +
                            "        }\n" +
                            "    }\n" +
                            "}";

                    cepStreamProcessor.process(data);
                } catch (Exception e) {

                }
            }
        });
        // nm "MC" matches neither "MV" nor "mge", so this event is not taken by the pattern.
        btn = (Button) findViewById(ResourceIds.ResourceId.btn_event_pay);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamData data = new StreamData();
                data.nm = "MC";
                data.val_bid = "b1";
                cepStreamProcessor.process(data);
            }
        });
    }

    /**
     * Builds a Cast expression that turns a LateralString holding JSON text into a jsonObject. It
     * is evaluated with three null arguments; the inner JSON compares the symbol field of the
     * current event with that of a's event at index 1. Any parse or evaluation exception is
     * printed.
     */
    public final void runExpressionTest() {
        try {
            // The inner "value" string holds a JSON object, escaped so that it stays a single
            // JSON string value.
            JSONObject condition = new JSONObject("{\n" +
                    "    \"child\": {\n" +
                    "        \"value\":\"{\\n" +
                    "            \\\"left\\\":{\\n" +
                    "                \\\"left\\\":{\\n" +
                    "                    \\\"child\\\":{\\n" +
                    "                        \\\"alias\\\":\\\"a\\\",\\n" +
                    "                        \\\"type\\\":\\\"CurrentEventReference\\\"\\n" +
                    "                    },\\n" +
                    "                    \\\"fieldName\\\":\\\"symbol\\\",\\n" +
                    "                    \\\"type\\\":\\\"ExtractField\\\"\\n" +
                    "                },\\n" +
                    "                \\\"right\\\":{\\n" +
                    "                    \\\"child\\\":{\\n" +
                    "                        \\\"alias\\\":\\\"a\\\",\\n" +
                    "                        \\\"index\\\":1,\\n" +
                    "                        \\\"type\\\":\\\"SingleEventReference\\\"\\n" +
                    "                    },\\n" +
                    "                    \\\"fieldName\\\":\\\"symbol\\\",\\n" +
                    "                    \\\"type\\\":\\\"ExtractField\\\"\\n" +
                    "                },\\n" +
                    "                \\\"type\\\":\\\"EqualTo\\\"\\n" +
                    "            }}\",\n" +
                    "        \"type\":\"LateralString\"\n" +
                    "    },\n" +
                    "    \"type\": \"Cast\",\n" +
                    "    \"dataType\": \"jsonObject\"\n" +
                    "}");

            StreamData data = new StreamData();
            data.nt = 5;
            // ExpressionBuilder.build turns the JSON tree into an expression node, and evaluate
            // produces a DataValue whose raw value getRaw returns.
            org.apache.flink.cep.mlink.ikexpression.datameta.DataValue value =
                    org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionBuilder.build(condition).evaluate(null, null, null);
            value.getRaw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflectively reads field nt of a fresh StreamData through getFieldValue, which finds it only
     * if StreamData itself declares nt.
     */
    public void testIntField() {
        StreamData data = new StreamData();
        getFieldValue(data, "nt");
    }

    // Built in a static context so the listener kept in the static field holds no screen instance.
    private static RuleMatchListener createRuleMatchListener() {
        return new RuleMatchListener() {
            @Override
            public void onRuleMatchSucceed(String feature, String ruleId, List<StreamData> events, int freq) {
                // Combines the feature key, rule id and match count into one string per callback.
                String str = "cep service callback, feature=" + feature + ", ruleId=" + ruleId + "," + "curMatchTimes=" + freq;
            }
        };
    }

    // Built in a static context for the same reason as createRuleMatchListener.
    private static CepServiceCallback createCepServiceCallback() {
        return new CepServiceCallback() {
            @Override
            public void onCepMatched(String feature, String ruleId, List<StreamData> events, int matchTimes, CepResult cepResult) {
                // getResult is null-checked before toString; cepResult itself is dereferenced
                // without a check, so it must be non-null.
                String str = "cep service callback, feature=" + feature + ", ruleId=" + ruleId + "," + "curMatchTimes=" + matchTimes + ", return result=" +
                        (cepResult.getResult() == null ? "null" : cepResult.getResult().toString());
            }
        };
    }

    /**
     * Unsubscribes ruleStreamCallback and serviceRuleStreamCallback before super.onDestroy. The
     * static ruleMatchListener and cepServiceCallback are left subscribed, and the "blue_t_test"
     * service is not stopped here.
     */
    @Override
    protected void onDestroy() {
        AIData.unsubscribeCepServiceCallback(ruleStreamCallback);
        AIData.unsubscribeCepServiceCallback(serviceRuleStreamCallback);
        super.onDestroy();
    }

    /**
     * The order matters: the layout must exist before bindViews looks up views. setupCepProcessor
     * runs last, which is still early enough, since click events are delivered only after onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.feature_main_dev);
        bindViews();
        setupCepProcessor();
    }

    public final void runDemo() {
    }
}
