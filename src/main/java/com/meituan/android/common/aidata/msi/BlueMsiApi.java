/*
 * Connects calls from an MSI container to the AIData SDK for model prediction, feature fetching,
 * CEP subscriptions and starting or stopping biz services. Each entry point turns its MSI param
 * bean into AIData types by writing it out with Gson and reading it back as org.json. It then
 * calls AIData and answers through the ApiCallback, either with onSuccess or with onFail and one
 * of the CODE_ constants. CEP callbacks are stored in the static subscriberMap, keyed by
 * subscriber and container ids, so every instance shares them. Matches come back through
 * dispatchCepEvent as kBlueMSIEvent events on the blue channel.
 */
package com.meituan.android.common.aidata.msi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.cep.CepResult;
import com.meituan.android.common.aidata.cep.CepServiceCallback;
import com.meituan.android.common.aidata.data.rule.RuleParams;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.JsFeatureParams;
import com.meituan.android.common.aidata.utils.GsonHolder;
import com.meituan.android.common.aidata.utils.JsonUtil;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.MsiEventCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.blue.base.ExecuteMLModelParam;
import com.meituan.msi.blue.base.ExecuteMLModelResponse;
import com.meituan.msi.blue.base.GetFeatureParam;
import com.meituan.msi.blue.base.GetFeatureResponse;
import com.meituan.msi.blue.base.IBaseBizAdaptor;
import com.meituan.msi.blue.base.KBlueMSIEventResponse;
import com.meituan.msi.blue.base.StartCEPSubscriberParam;
import com.meituan.msi.blue.base.StartServiceWithBizParam;
import com.meituan.msi.blue.base.StopCEPSubscriberParam;
import com.meituan.msi.blue.base.StopServiceWithBizParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sankuai.common.utils.CollectionUtils;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.json.JSONObject;

public class BlueMsiApi extends IBaseBizAdaptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BLUE_CHANNEL = "blue";
    /**
     * Failure codes passed to ApiCallback.onFail: 10001 for rejected input, 10002 for a null or
     * unconvertible SDK result, 10003 and 10004 for failures that the SDK itself reports.
     */
    public static final int CODE_GET_FEATURE_FAILED = 10003;
    public static final int CODE_INVALID_PARAM = 10001;
    public static final int CODE_PREDICT_FAILED = 10004;
    public static final int CODE_PROCESS_ERROR = 10002;
    public static final String EVENT_NAME = "kBlueMSIEvent";
    public static final String TAG = "BlueMsiApi";
    /**
     * A static ConcurrentHashMap, so it is shared by all instances and can take concurrent put and
     * remove calls from subscribeCEP and unsubscribeCEP. It keeps the callback currently
     * registered for each id pair so that it can be unsubscribed later.
     */
    public static final Map<CepKey, CepServiceCallback> subscriberMap = new ConcurrentHashMap<>();

    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void addBlueEventListener(ApiCallContext apiCallContext, MsiEventCallback<KBlueMSIEventResponse> msiEventCallback) {
    }

    /**
     * Rejects the call with CODE_INVALID_PARAM when param is null or bundleName is null or empty.
     * Otherwise it parses the optional JS and external feature inputs and starts an asynchronous
     * prediction. The caller's callback is answered later from predictCallback.
     */
    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void runMLModel(final ApiCallContext msiContext, ExecuteMLModelParam param, final ApiCallback<ExecuteMLModelResponse> callback) {
        String name = null;
        // When PatchProxy reports support for this call, the whole call is handed to
        // accessDispatch and none of the code below runs; every method in this class opens this
        // way.
        if (PatchProxy.isSupport(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 14503514)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 14503514);
            return;
        }
        StringBuilder log = new StringBuilder().append("start model predict for ");
        if (param != null) {
            name = param.bundleName;
        }
        log.append(name);
        // Copied into a final local because the anonymous predictCallback uses it in its error
        // message.
        final String bundleName = param == null ? null : param.bundleName;
        if (bundleName != null && !bundleName.isEmpty()) {
            JsFeatureParams jsFeatureParams = null;
            try {
                // A parse failure is swallowed and leaves jsFeatureParams null, so the prediction
                // still runs without JS-side params.
                jsFeatureParams = parseJsFeatureParam(param.jsFeatureParam);
            } catch (Exception e) {
                new StringBuilder().append("parse model predict jsFeatureParam error: ").append(e);
            }
            JSONObject externalFeature = null;
            if (param.outFeature != null) {
                try {
                    // The bean goes through Gson to a JSON string and is parsed again with a null
                    // default, so unparseable content leaves externalFeature null. That null then
                    // selects the overload without external features below.
                    externalFeature = JsonUtil.parseObjectOrDefault(GsonHolder.getGson().toJson(param.outFeature), null);
                    new StringBuilder().append("externalFeature: ").append(externalFeature);
                } catch (Exception e) {
                    new StringBuilder().append("parse model predict external feature error: ").append(e);
                }
            }
            PredictCallback predictCallback = new PredictCallback() {
                @Override // com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback
                public void onFailed(@Nullable Exception exc) {
                    callback.onFail(BlueMsiApi.CODE_PREDICT_FAILED, "model predict failed: " + exc);
                }

                @Override // com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback
                public void onSuccess(@Nullable JSONObject result) {
                    // A successful call with no payload counts as a processing error, not a
                    // prediction failure.
                    if (result == null) {
                        callback.onFail(BlueMsiApi.CODE_PROCESS_ERROR, "predict result is null for " + bundleName);
                        return;
                    }
                    // Only name, version and result are copied to the response; any other keys in
                    // the model output are dropped.
                    JSONObject modelResult = new JSONObject();
                    try {
                        if (result.has("name")) {
                            modelResult.put("name", result.optString("name"));
                        }
                        if (result.has("version")) {
                            modelResult.put("version", result.optString("version"));
                        }
                        // When output is an object with a result key, that key is unwrapped;
                        // otherwise output is passed through whole. For example,
                        // {"result":[0.8],"x":1} gives result [0.8], and 0.5 gives result 0.5.
                        // With no output key, the response has no result field.
                        if (result.has("output")) {
                            Object output = result.opt("output");
                            if ((output instanceof JSONObject) && ((JSONObject) output).has("result")) {
                                modelResult.put("result", ((JSONObject) output).opt("result"));
                            } else {
                                modelResult.put("result", output);
                            }
                        }
                        ExecuteMLModelResponse executeMLModelResponse = new ExecuteMLModelResponse();
                        // The org.json object is turned into a Gson JsonObject through its string
                        // form, because the response bean holds a Gson type.
                        executeMLModelResponse.modelResult = GsonHolder.getGson().fromJson(modelResult.toString(), JsonObject.class);
                        new StringBuilder().append("model predict result: ").append(modelResult);
                        callback.onSuccess(executeMLModelResponse);
                    } catch (Exception e) {
                        callback.onFail(BlueMsiApi.CODE_PROCESS_ERROR, "convert model predict result error: " + e);
                    }
                }
            };
            // Chooses the AIData overload by whether an external feature object was parsed; both
            // branches hand over the same callback.
            if (externalFeature == null) {
                AIData.executeMLModel(bundleName, jsFeatureParams, predictCallback);
                return;
            } else {
                AIData.executeMLModel(externalFeature, bundleName, jsFeatureParams, predictCallback);
                return;
            }
        }
        // Reached only when bundleName is missing or empty.
        callback.onFail(CODE_INVALID_PARAM, "invalid model predict param");
    }

    /**
     * Converts every configList item to a FeatureConfig. Items that fail to parse or have an empty
     * featureName are dropped silently, and a missing needRealTimeProduce becomes false through
     * optBoolean. For example, [{"featureName":"a","needRealTimeProduce":true},{"x":1}] yields one
     * config, a/true. The feature request is made only if at least one config remains.
     */
    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void fetchFeature(ApiCallContext apiCallContext, GetFeatureParam getFeatureParam, final ApiCallback<GetFeatureResponse> callback) {
        List<Object> configList = null;
        if (PatchProxy.isSupport(new Object[]{apiCallContext, getFeatureParam, callback}, this, changeQuickRedirect, 7025022)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, getFeatureParam, callback}, this, changeQuickRedirect, 7025022);
            return;
        }
        if (getFeatureParam != null) {
            configList = getFeatureParam.configList;
        }
        if (configList != null && !configList.isEmpty()) {
            // Sized to the input list, although dropped items can leave it shorter.
            List<FeatureConfig> featureConfigs = new ArrayList<>(configList.size());
            for (Object item : configList) {
                try {
                    JSONObject config = JsonUtil.parseObject(GsonHolder.getGson().toJson(item));
                    String featureName = config.optString("featureName");
                    if (!TextUtils.isEmpty(featureName)) {
                        FeatureConfig featureConfig = new FeatureConfig();
                        featureConfig.featureName = featureName;
                        featureConfig.needRealTimeProduce = config.optBoolean("needRealTimeProduce");
                        featureConfigs.add(featureConfig);
                    }
                } catch (Exception e) {
                    new StringBuilder().append("parse getFeature configList error: ").append(e);
                }
            }
            // Every item was dropped, so nothing would be requested.
            if (featureConfigs.isEmpty()) {
                callback.onFail(CODE_INVALID_PARAM, "invalid getFeature configList param");
                return;
            }
            JsFeatureParams jsFeatureParams = null;
            try {
                // As in runMLModel, a bad jsFeatureParam only leaves the value null and does not
                // fail the request.
                jsFeatureParams = parseJsFeatureParam(getFeatureParam.jsFeatureParam);
            } catch (Exception e) {
                new StringBuilder().append("parse getFeature jsFeatureParam error: ").append(e);
            }
            new StringBuilder().append("start getFeature for ").append(GsonHolder.getGson().toJson(featureConfigs));
            AIData.getFeature(featureConfigs, jsFeatureParams, new FeatureCallback() {
                @Override // com.meituan.android.common.aidata.feature.FeatureCallback
                public void onFailed(@Nullable Exception exc) {
                    callback.onFail(BlueMsiApi.CODE_GET_FEATURE_FAILED, "getFeature failed: " + exc);
                }

                @Override // com.meituan.android.common.aidata.feature.FeatureCallback
                public void onSuccess(@Nullable FeatureResult featureResult) {
                    if (featureResult != null) {
                        GetFeatureResponse getFeatureResponse = new GetFeatureResponse();
                        // The SDK result arrives as a JSON string and is parsed into the Gson
                        // JsonObject that the response bean carries.
                        getFeatureResponse.featureResult = GsonHolder.getGson().fromJson(featureResult.getResultJson(), JsonObject.class);
                        new StringBuilder().append("getFeature result: ").append(featureResult.getResultJson());
                        callback.onSuccess(getFeatureResponse);
                        return;
                    }
                    callback.onFail(BlueMsiApi.CODE_PROCESS_ERROR, "getFeature result null");
                }
            });
            return;
        }
        // Reached when param is null or configList is null or empty.
        callback.onFail(CODE_INVALID_PARAM, "invalid getFeature param");
    }

    // Exposes the JS-side params so feature producers can look up out-params per scene.
    @Nullable
    public final JsFeatureParams parseJsFeatureParam(@Nullable Object jsParam) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsParam}, this, changeQuickRedirect, 7944780)) {
            return (JsFeatureParams) PatchProxy.accessDispatch(new Object[]{jsParam}, this, changeQuickRedirect, 7944780);
        }
        // A null input gives null, which the SDK calls receive as "no JS params"; a value that
        // cannot be parsed throws to the caller instead.
        if (jsParam == null) {
            return null;
        }
        // Parsed once and captured by the returned object, so each getOutParams call reads this
        // same snapshot. For example, {"home":{"k":1}} gives {"k":1} for scene "home" and null for
        // "cart" or for a non-object value.
        final JSONObject paramsJson = JsonUtil.parseObject(GsonHolder.getGson().toJson(jsParam));
        new StringBuilder().append("jsFeatureParam json format: ").append(paramsJson);
        return new JsFeatureParams() {
            @Override // com.meituan.android.common.aidata.feature.JsFeatureParams
            public JSONObject getOutParams(String scene) {
                return paramsJson.optJSONObject(scene);
            }
        };
    }

    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void subscribeCEP(final ApiCallContext msiContext, final StartCEPSubscriberParam param, ApiCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 2239925)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 2239925);
        } else if (param == null || param.subscriberID == null || param.featureArray == null || param.featureArray.isEmpty()) {
            callback.onFail(CODE_INVALID_PARAM, "invalid startCEPSubscriber param");
        } else {
            new StringBuilder().append("startCEPSubscriber subscriberID=").append(param.subscriberID).append(", containerID=").append(param.containerID).append(", featureArray=").append(param.featureArray);
            // The subscription rule is built from the requested feature keys only.
            RuleParams build = new RuleParams.Builder().setKeys(param.featureArray).build();
            CepServiceCallback cepServiceCallback = new CepServiceCallback() {
                @Override // com.meituan.android.common.aidata.cep.CepServiceCallback
                public void onCepMatched(String feature, String cepId, List<StreamData> results, int curMatchTimes, CepResult cepResult) {
                    // The anonymous callback holds this call's msiContext and param, so every
                    // match is sent to the container that subscribed and carries its ids.
                    BlueMsiApi.this.dispatchCepEvent(msiContext, param, feature, cepId, results, cepResult.getReturnValue(), curMatchTimes);
                }
            };
            // Registration comes before recording the key; subscribing again with the same ids
            // replaces the stored callback and unsubscribes the earlier one.
            AIData.subscribeCepServiceCallback(build, cepServiceCallback);
            CepServiceCallback previousCallback = subscriberMap.put(new CepKey(param.subscriberID, param.containerID), cepServiceCallback);
            if (previousCallback != null) {
                AIData.unsubscribeCepServiceCallback(previousCallback);
            }
            // Success is reported at once, before any match has happened.
            callback.onSuccess(EmptyResponse.INSTANCE);
        }
    }

    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void unsubscribeCEP(final ApiCallContext msiContext, final StopCEPSubscriberParam param, ApiCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 16509173)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, param, callback}, this, changeQuickRedirect, 16509173);
        } else if (param == null) {
            callback.onFail(CODE_INVALID_PARAM, "invalid stopCEPSubscriber param");
        } else {
            new StringBuilder().append("stopCEPSubscriber subscriberID=").append(param.subscriberID).append(", containerID=").append(param.containerID);
            AIData.unsubscribeCepServiceCallback(subscriberMap.remove(new CepKey(param.subscriberID, param.containerID)));
            callback.onSuccess(EmptyResponse.INSTANCE);
        }
    }

    /**
     * A null param is sent to the SDK as an empty biz name. Success is reported as soon as
     * AIData.startServiceWithBiz returns, without checking any outcome.
     */
    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void startBizService(ApiCallContext apiCallContext, StartServiceWithBizParam param, ApiCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext, param, callback}, this, changeQuickRedirect, 4265237)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, param, callback}, this, changeQuickRedirect, 4265237);
            return;
        }
        String bizName = param != null ? param.bizName : "";
        new StringBuilder().append("startServiceWithBiz ").append(bizName);
        AIData.startServiceWithBiz(bizName);
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    /**
     * Mirrors startBizService: a null param becomes an empty biz name, and success follows the
     * AIData call without checking any outcome.
     */
    @Override // com.meituan.msi.blue.base.IBaseBizAdaptor
    public void stopBizService(ApiCallContext apiCallContext, StopServiceWithBizParam param, ApiCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext, param, callback}, this, changeQuickRedirect, 4312080)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, param, callback}, this, changeQuickRedirect, 4312080);
            return;
        }
        String bizName = param != null ? param.bizName : "";
        new StringBuilder().append("stopServiceWithBiz ").append(bizName);
        AIData.stopServiceWithBiz(bizName);
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    /**
     * Wraps one CEP match in an envelope of the form
     * {"eventType":"cepEvent","eventData":{containerID, subscriberID, feature, cepId,
     * "content":{"times", "events", "returnValue"}}} and sends it to the container.
     */
    public final void dispatchCepEvent(@NonNull ApiCallContext msiContext, @NonNull StartCEPSubscriberParam param, String feature, String cepId, List<StreamData> results, JSONObject returnValue, int curMatchTimes) {
        if (PatchProxy.isSupport(new Object[]{msiContext, param, feature, cepId, results, returnValue, new Integer(curMatchTimes)}, this, changeQuickRedirect, 13995354)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, param, feature, cepId, results, returnValue, new Integer(curMatchTimes)}, this, changeQuickRedirect, 13995354);
            return;
        }
        new StringBuilder().append("dispatchCepEvent, subscriberID=").append(param.subscriberID).append(", containerID=").append(param.containerID).append(", feature=").append(feature).append(", cepId=").append(cepId).append(", returnValue=").append(returnValue).append(", results=").append(results).append(", curMatchTimes=").append(curMatchTimes);
        JsonObject jsonObject = new JsonObject();
        // The match count is always present; for example, the third match gives "times":3.
        jsonObject.addProperty("times", Integer.valueOf(curMatchTimes));
        // "events" is left out when results is null or empty. Null entries and entries that fail
        // conversion are skipped, so the array can be shorter than results.
        if (!CollectionUtils.isEmpty(results)) {
            JsonArray jsonArray = new JsonArray(results.size());
            for (StreamData streamData : results) {
                if (streamData != null) {
                    try {
                        // Each StreamData is converted through its org.json string and parsed
                        // again into a Gson element.
                        jsonArray.add(new JsonParser().parse(streamData.toJson().toString()));
                    } catch (Exception e) {
                        new StringBuilder().append("parse streamData to JsonObject error: ").append(e);
                    }
                }
            }
            jsonObject.add("events", jsonArray);
        }
        // "returnValue" is left out when it is null or cannot be parsed, and the event is still
        // sent.
        if (returnValue != null) {
            try {
                jsonObject.add("returnValue", new JsonParser().parse(returnValue.toString()));
            } catch (Exception e2) {
                new StringBuilder().append("parse returnValue to JsonObject error: ").append(e2);
            }
        }
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("containerID", param.containerID);
        jsonObject2.addProperty("subscriberID", param.subscriberID);
        jsonObject2.addProperty("feature", feature);
        jsonObject2.addProperty("cepId", cepId);
        jsonObject2.add("content", jsonObject);
        JsonObject jsonObject3 = new JsonObject();
        jsonObject3.addProperty("eventType", "cepEvent");
        jsonObject3.add("eventData", jsonObject2);
        new StringBuilder().append("start dispatch cep event: ").append(jsonObject3);
        // Sent on the blue channel under the name kBlueMSIEvent, which a container must listen for
        // to receive CEP matches.
        msiContext.dispatchEvent(BLUE_CHANNEL, EVENT_NAME, jsonObject3);
    }
}
