/*
 * Exposes six request/response calls and one event registration in the "blue" scope. Each call
 * wraps the framework's ApiCallContext in a typed ApiCallback and hands the work to an abstract
 * method that a subclass supplies. Success data goes to apiContext.onSuccess, and failures pass
 * errorCode and errorMsg unchanged to apiContext.onError. The caller gets a reply only once the
 * subclass calls one of the callback's methods. addEventListener works differently: it reports
 * success at once, and each later event is pushed through dispatchEvent under the kBlueMSIEvent
 * name.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiEventCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.EmptyResponse;

public abstract class IBaseBizAdaptor implements IMsiCustomApi {

    @MsiApiMethod(name = "executeMLModel", request = ExecuteMLModelParam.class, response = ExecuteMLModelResponse.class, scope = "blue")
    public void msiExecuteMLModel(ExecuteMLModelParam param, ApiCallContext apiContext) {
        // The anonymous callback only relays and does no conversion, so the caller sees exactly
        // the ExecuteMLModelResponse that runMLModel builds.
        runMLModel(apiContext, param, new ApiCallback<ExecuteMLModelResponse>() {
            @Override
            public void onSuccess(ExecuteMLModelResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Implementations do the model work and must finish by calling onSuccess or onFail on
     * runModelCallback; if they call neither, the caller never gets a reply.
     */
    public abstract void runMLModel(ApiCallContext apiContext, ExecuteMLModelParam param, ApiCallback<ExecuteMLModelResponse> runModelCallback);


    @MsiApiMethod(name = "getFeature", request = GetFeatureParam.class, response = GetFeatureResponse.class, scope = "blue")
    public void msiGetFeature(GetFeatureParam param, ApiCallContext apiContext) {
        fetchFeature(apiContext, param, new ApiCallback<GetFeatureResponse>() {
            @Override
            public void onSuccess(GetFeatureResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same contract as runMLModel: the result or error reaches the caller only through
     * getFeatureResponseApiCallback.
     */
    public abstract void fetchFeature(ApiCallContext apiContext, GetFeatureParam param, ApiCallback<GetFeatureResponse> getFeatureResponseApiCallback);


    /**
     * No response class is declared here, so success carries an EmptyResponse, and the same holds
     * for the three start/stop calls below.
     */
    @MsiApiMethod(name = "startCEPSubscriber", request = StartCEPSubscriberParam.class, scope = "blue")
    public void msiStartCEPSubscriber(StartCEPSubscriberParam param, ApiCallContext apiContext) {
        subscribeCEP(apiContext, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Implementations report the outcome through the callback; an EmptyResponse passed to
     * onSuccess is forwarded to the caller as it is.
     */
    public abstract void subscribeCEP(ApiCallContext apiContext, StartCEPSubscriberParam param, ApiCallback<EmptyResponse> startCEPSubscriberResponseApiCallback);


    @MsiApiMethod(name = "startServiceWithBiz", request = StartServiceWithBizParam.class, scope = "blue")
    public void msiStartServiceWithBiz(StartServiceWithBizParam param, ApiCallContext apiContext) {
        startBizService(apiContext, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * As with subscribeCEP, the caller's reply depends only on which callback method the
     * implementation calls.
     */
    public abstract void startBizService(ApiCallContext apiContext, StartServiceWithBizParam param, ApiCallback<EmptyResponse> startServiceWithBizResponseApiCallback);


    @MsiApiMethod(name = "stopCEPSubscriber", request = StopCEPSubscriberParam.class, scope = "blue")
    public void msiStopCEPSubscriber(StopCEPSubscriberParam param, ApiCallContext apiContext) {
        unsubscribeCEP(apiContext, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Counterpart of subscribeCEP, taking the same containerID and subscriberID pair through
     * StopCEPSubscriberParam.
     */
    public abstract void unsubscribeCEP(ApiCallContext apiContext, StopCEPSubscriberParam param, ApiCallback<EmptyResponse> stopCEPResponseApiCallback);


    @MsiApiMethod(name = "stopServiceWithBiz", request = StopServiceWithBizParam.class, scope = "blue")
    public void msiStopServiceWithBiz(StopServiceWithBizParam param, ApiCallContext apiContext) {
        stopBizService(apiContext, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                apiContext.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                apiContext.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Counterpart of startBizService, keyed by the same bizName field.
     */
    public abstract void stopBizService(ApiCallContext apiContext, StopServiceWithBizParam param, ApiCallback<EmptyResponse> stopServiceWithBizResponseApiCallback);

    @MsiApiMethod(name = "addEventListener", scope = "blue")
    public void msiAddEventListener(final ApiCallContext apiContext) {
        addBlueEventListener(apiContext, new MsiEventCallback<KBlueMSIEventResponse>() {
            @Override
            public void onEvent(KBlueMSIEventResponse res) {
                // Each event the subclass raises is forwarded on the blue scope under
                // kBlueMSIEvent, the same name declared by the callback method below.
                apiContext.dispatchEvent("blue", "kBlueMSIEvent", res);
            }
        });
        // Success is sent with an empty string as data right after registration, without waiting
        // for any event.
        apiContext.onSuccess("");
    }

    /**
     * No reply is tied to this method; events reach the caller only when the implementation calls
     * onEvent on blueEventResponse.
     */
    public abstract void addBlueEventListener(ApiCallContext apiContext, MsiEventCallback<KBlueMSIEventResponse> blueEventResponse);

    /**
     * The body is empty; the annotation marks kBlueMSIEvent as a callback and ties it to
     * KBlueMSIEventResponse as the payload type used by dispatchEvent above.
     */
    @MsiApiMethod(name = "kBlueMSIEvent", scope = "blue", isCallback = true, response = KBlueMSIEventResponse.class)
    public void kBlueMSIEvent(final ApiCallContext apiContext) {

    }
}
