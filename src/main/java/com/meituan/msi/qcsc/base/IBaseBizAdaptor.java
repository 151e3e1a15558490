/*
 * Exposes the qcsc-scoped MSI endpoints and hands each one to an abstract method that a subclass
 * implements. Every msi-prefixed entry point first asks PatchProxy whether a replacement is
 * registered on the static changeQuickRedirect; if one is, it dispatches there and stops.
 * Otherwise it calls its abstract counterpart with the call context, the request object where one
 * is declared, and a fresh callback. The asynchronous callbacks turn onSuccess into
 * context.onSuccess and onFail into context.onError with the same code and message, so the caller
 * is answered only when the subclass invokes the callback. getMRNMinVersionSync is the one
 * synchronous endpoint and returns its response directly, while addLocationChangeListener
 * registers an event callback that pushes each update to the caller as an onLocationChange event
 * in scope qcsc.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.MsiEventCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * qcsc 作用域的 MSI 接口，将调用转交给子类实现的抽象方法，并把结果回传给调用方
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {
    /**
     * Static, so every instance consults the same redirect target; each entry point passes it to
     * PatchProxy together with this and the call's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册定位变化监听
     *
     * @param apiCallContext context info
     */
    public abstract void subscribeLocationChange(ApiCallContext apiCallContext, MsiEventCallback<OnLocationChangeResponse> locationChangeCallback);

    /**
     * Registers for location updates and answers the call at once; unlike the other asynchronous
     * endpoints, its success reply does not wait for a callback from the subclass.
     */
    @MsiApiMethod(name = "addLocationChangeListener", onUiThread = true, scope = "qcsc")
    public void msiAddLocationChangeListener(final ApiCallContext context) {
        // When PatchProxy reports a redirect for this method, the arguments are packed into an
        // Object array and the call is handed over; both PatchProxy calls use the same numeric
        // key.
        if (PatchProxy.isSupport(new Object[]{context},
                this,
                changeQuickRedirect,
                11448570)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    11448570);
            // Returning here keeps the original body from also running after a redirected call.
            return;
        }
        // The anonymous callback captures this call's context, so each location update the
        // subclass delivers through it goes back to the caller that subscribed.
        subscribeLocationChange(context, new MsiEventCallback<OnLocationChangeResponse>() {
            @Override
            public void onEvent(OnLocationChangeResponse response) {
                // Scope and event name match the onLocationChange declaration at the end of the
                // class, whose response type is also OnLocationChangeResponse.
                context.dispatchEvent("qcsc", "onLocationChange", response);
            }
        });
        // Runs as soon as subscribeLocationChange returns, so success is reported even if the
        // subclass has not yet delivered any location, or never does.
        context.onSuccess("");
    }

    /**
     * 下载派单视频
     *
     * @param param    param info
     * @param callback call back
     */
    public abstract void downloadDispatchVideo(ApiCallContext context, DownloadDispatchVideoParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Forwards the download request; no response type is declared, and the reply is whatever
     * EmptyResponse the subclass passes to onSuccess.
     */
    @MsiApiMethod(name = "downloadDispatchVideo",
            onUiThread = true, request = DownloadDispatchVideoParam.class,
            scope = "qcsc")
    public void msiDownloadDispatchVideo(final DownloadDispatchVideoParam param, final ApiCallContext context) {
        // Same PatchProxy short-circuit as in msiAddLocationChangeListener, with this method's own
        // key and both arguments in call order.
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                12933275)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    12933275);
            return;
        }
        // The abstract method takes the context first and the request second, the reverse of this
        // method's own parameter order.
        downloadDispatchVideo(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                // Code and message pass through unchanged, so the error codes the caller sees are
                // defined entirely by the subclass.
                context.onError(code, msg);
            }
        });
    }

    /**
     * 获取定位信息
     *
     * @param param    param info
     * @param callback call back
     */
    public abstract void getLocation(ApiCallContext context, GetLocationParam param, final ApiCallback<GetLocationResponse> callback);

    /**
     * Fetches one location; the GetLocationResponse from the subclass reaches the caller as-is,
     * including any errCode and errMsg set inside its Location.
     */
    @MsiApiMethod(name = "getLocation",
            onUiThread = true, request = GetLocationParam.class,
            response = GetLocationResponse.class,
            scope = "qcsc")
    public void msiGetLocation(final GetLocationParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                3919412)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    3919412);
            return;
        }
        // A location failure can come either through onFail or as a successful response whose
        // Location carries an error code; this wrapper does not inspect the response to tell them
        // apart.
        getLocation(context, param, new ApiCallback<GetLocationResponse>() {
            @Override
            public void onSuccess(GetLocationResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 获取最低mrn版本号
     *
     * @param context context info
     */
    public abstract GetMRNMinVersionSyncResponse getMRNMinVersionSync(ApiCallContext context);

    /**
     * The only synchronous endpoint: the return value itself is the reply, so no callback is built
     * and the subclass must produce the result before returning.
     */
    @MsiApiMethod(name = "getMRNMinVersionSync",
            onUiThread = true,
            response = GetMRNMinVersionSyncResponse.class,
            scope = "qcsc")
    public GetMRNMinVersionSyncResponse msiGetMRNMinVersionSync(final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this,
                changeQuickRedirect,
                10673108)) {
            // The redirected result is cast to the response type, so a redirect target has to
            // return a GetMRNMinVersionSyncResponse or null to avoid a ClassCastException.
            return (GetMRNMinVersionSyncResponse) PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    10673108);
        }
        // Whatever the subclass returns, including null, is handed back unchanged.
        return getMRNMinVersionSync(context);
    }

    /**
     * 打开系统设置页
     *
     * @param context  context info
     * @param param    param info
     * @param callback call back
     */
    public abstract void openSystemSettingPage(ApiCallContext context, OpenSystemSettingPageParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Opens the settings page named by the required pageKey; completion is reported only through
     * the callback given to openSystemSettingPage.
     */
    @MsiApiMethod(name = "openSystemSettingPage", onUiThread = true, request = OpenSystemSettingPageParam.class, scope = "qcsc")
    public void msiOpenSystemSettingPage(final OpenSystemSettingPageParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                3665342)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    3665342);
            return;
        }
        openSystemSettingPage(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 上报订单变更事件
     *
     * @param context  context info
     * @param param    param info
     * @param callback call back
     */
    public abstract void sendOrderChangeEvent(ApiCallContext context, SendOrderChangeEventParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Reports an order change; the request class marks orderId as required and leaves source
     * optional, and the subclass receives the request untouched.
     */
    @MsiApiMethod(name = "sendOrderChangeEvent", onUiThread = true, request = SendOrderChangeEventParam.class, scope = "qcsc")
    public void msiSendOrderChangeEvent(final SendOrderChangeEventParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                530263)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    530263);
            return;
        }
        sendOrderChangeEvent(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 页面生命周期上报事件
     *
     * @param context  context info
     * @param param    param info
     * @param callback call back
     */
    public abstract void sendPageLifeCycleEvent(ApiCallContext context, SendPageLifeCycleEventParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Forwards a page lifecycle event with its required page and event fields and optional url and
     * extra.
     */
    @MsiApiMethod(name = "sendPageLifeCycleEvent", onUiThread = true, request = SendPageLifeCycleEventParam.class, scope = "qcsc")
    public void msiSendPageLifeCycleEvent(final SendPageLifeCycleEventParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                4820936)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    4820936);
            return;
        }
        sendPageLifeCycleEvent(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 设置融合定位开关
     *
     * @param context  context info
     * @param param    param info
     * @param callback call back
     */
    public abstract void setFusionLocationSwitch(ApiCallContext context, SetFusionLocationSwitchParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Toggles fusion location for the named business; the int isOpen flag is passed through
     * without interpretation here.
     */
    @MsiApiMethod(name = "setFusionLocationSwitch", onUiThread = true, request = SetFusionLocationSwitchParam.class, scope = "qcsc")
    public void msiSetFusionLocationSwitch(final SetFusionLocationSwitchParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                1644133)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    1644133);
            return;
        }
        setFusionLocationSwitch(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 设置定位配置
     *
     * @param context  context info
     * @param param    param info
     * @param callback call back
     */
    public abstract void setLocationConfig(ApiCallContext context, SetLocationConfigParam param, final ApiCallback<EmptyResponse> callback);

    /**
     * Applies a location config typed as plain Object, so any check of its contents belongs to the
     * subclass.
     */
    @MsiApiMethod(name = "setLocationConfig", onUiThread = true, request = SetLocationConfigParam.class, scope = "qcsc")
    public void msiSetLocationConfig(final SetLocationConfigParam param, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context},
                this,
                changeQuickRedirect,
                814726)) {
            PatchProxy.accessDispatch(new Object[]{param, context},
                    this,
                    changeQuickRedirect,
                    814726);
            return;
        }
        setLocationConfig(context, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 开始定位
     *
     * @param context  context info
     * @param callback call back
     */
    public abstract void startLocationUpdate(ApiCallContext context,final  ApiCallback<EmptyResponse> callback);

    /**
     * Starts location updates; the reply only reflects whether the subclass reports the start as
     * succeeded or failed, and carries no location data.
     */
    @MsiApiMethod(name = "startLocationUpdate", onUiThread = true, scope = "qcsc")
    public void msiStartLocationUpdate(final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this,
                changeQuickRedirect,
                2154056)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    2154056);
            return;
        }
        startLocationUpdate(context, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 开始后台定位
     *
     * @param context  context info
     * @param callback call back
     */
    public abstract void startLocationUpdateBackground(ApiCallContext context,final ApiCallback<EmptyResponse> callback);

    /**
     * Same shape as msiStartLocationUpdate, but routed to startLocationUpdateBackground.
     */
    @MsiApiMethod(name = "startLocationUpdateBackground", onUiThread = true, scope = "qcsc")
    public void msiStartLocationUpdateBackground(final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this,
                changeQuickRedirect,
                16630325)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    16630325);
            return;
        }
        startLocationUpdateBackground(context, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 停止定位
     *
     * @param context  context info
     * @param callback call back
     */
    public abstract void stopLocationUpdate(ApiCallContext context,final ApiCallback<EmptyResponse> callback);

    /**
     * Stops location updates through the subclass; it does not remove the callback handed out by
     * addLocationChangeListener, since this class keeps no reference to it.
     */
    @MsiApiMethod(name = "stopLocationUpdate", onUiThread = true, scope = "qcsc")
    public void msiStopLocationUpdate(final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this,
                changeQuickRedirect,
                15605450)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this,
                    changeQuickRedirect,
                    15605450);
            return;
        }
        stopLocationUpdate(context, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * Carries isCallback = true and an empty body; the annotation declares the onLocationChange
     * event and its OnLocationChangeResponse payload for scope qcsc, matching what
     * msiAddLocationChangeListener dispatches.
     */
    @MsiApiMethod(isCallback = true, name = "onLocationChange", onUiThread = true, response = OnLocationChangeResponse.class, scope = "qcsc")
    public void onLocationChange(ApiCallContext apiCallContext) {

    }
}
