/*
 * Bridges calls from the MSI mini-program container into the app's location engine, order polling,
 * live-activity, trip-video and system-settings features, and answers each call through its
 * callback. Almost every bridge method first calls logBridgeCall, which logs the method and its
 * JSON-serialised parameters and then runs MMPInit.checkInit, before the method does its own work.
 * Location work goes through the controller returned by LocationEngine.getMmpLocation().
 * QcsLocation results are mapped field by field into the two MSI response types, and nonzero error
 * numbers are shifted by 1000. Page lifecycle events drive MMP home init, teardown and the
 * location reporter's order poll, while the container lifecycle callbacks only write log lines.
 */
package com.meituan.android.qcsc.business.mmp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.home.preview.TripVideoManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationController;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationError;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.business.liveactivity.LiveActivityManager;
import com.meituan.android.qcsc.business.mmp.model.MmpExtra;
import com.meituan.android.qcsc.business.util.LocateUtils;
import com.meituan.android.qcsc.business.util.SystemSettingsUtils;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.MsiEventCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.qcsc.base.DownloadDispatchVideoParam;
import com.meituan.msi.qcsc.base.GetLocationParam;
import com.meituan.msi.qcsc.base.GetLocationResponse;
import com.meituan.msi.qcsc.base.GetMRNMinVersionSyncResponse;
import com.meituan.msi.qcsc.base.IBaseBizAdaptor;
import com.meituan.msi.qcsc.base.OnLocationChangeResponse;
import com.meituan.msi.qcsc.base.OpenSystemSettingPageParam;
import com.meituan.msi.qcsc.base.SendOrderChangeEventParam;
import com.meituan.msi.qcsc.base.SendPageLifeCycleEventParam;
import com.meituan.msi.qcsc.base.SetFusionLocationSwitchParam;
import com.meituan.msi.qcsc.base.SetLocationConfigParam;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description msi 扩展api
 */
public class QCSCMsiExtendApi extends IBaseBizAdaptor implements LifecycleCallbacks {

    /**
     * Log tag used by the bridge-call log in logBridgeMethod and by the four container lifecycle
     * log lines.
     */
    public static final String TAG = "QCSCMsiExtendApi";

    //非0定位错误码的偏移量
    public static final int LOCATION_ERROR_CODE_OFFSET = 1000;

    //config解析失败
    public static final int CONFIG_PARSE_ERROR_CODE = 1001;
    public static final int SETTINGS_ERROR_CODE = 1100;
    //应用设置key
    public static final String APP_SETTING_PAGE_KEY = "app_setting_page";
    //定位设置key
    public static final String LOCATION_SERVICE_PAGE_KEY = "location_service_page";
    //通知设置key
    public static final String APP_NOTIFICATION_SETTING_PAGE_KEY = "app_notification_setting_page";
    //小程序页面生命周期事件
    public static final String EVENT_APP_CREATE = "appCreate"; //app create事件
    public static final String EVENT_CREATE = "create"; //页面创建
    public static final String EVENT_APPEAR = "appear"; //显示时事件
    public static final String EVENT_DISAPPEAR = "disappear"; //消失
    public static final String EVENT_DESTROY = "destroy";//页面被销毁
    public static final String EVENT_APP_DESTROY = "appDestroy";//app被销毁
    //首页页面路径
    public static final String HOME_PAGE_PATH = "pages/index/index";
    //带/的首页页面路径
    public static final String HOME_PAGE_PATH_WITH_SLASH = "/pages/index/index";

    // ==================================>>>>> MSI Bridge methods start <<<<<============================================

    /**
     * 订阅定位变化事件
     *
     * @param apiContext custom context
     * @param callback   监听回调
     */
    @Override
    public void subscribeLocationChange(ApiCallContext apiContext, MsiEventCallback<OnLocationChangeResponse> callback) {
        // Like the other bridge methods, this goes through logBridgeCall so that the MMP init
        // check runs before the listener is installed.
        logBridgeCall("addLocationChangeListener", null);
        // 监听定位变化
        LocationEngine.getMmpLocation().setListener(location ->
                sendLocationChange(callback, location));
    }

    /**
     * 下载调度视频
     *
     * @param apiContext custom context
     * @param callback   下载回调
     */
    @Override
    public void downloadDispatchVideo(ApiCallContext apiContext, DownloadDispatchVideoParam param, ApiCallback<EmptyResponse> callback) {
        // A null param has no fallback here, unlike getLocation and openSystemSettingPage.
        logBridgeCall("downloadDispatchVideo", param);
        TripVideoManager manager = new TripVideoManager();
        String url = param.url;
        manager.downloadTripVideo(url);
        // Success is reported as soon as downloadTripVideo returns, and this method does not check
        // the download's outcome.
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    /**
     * 获取一次定位
     *
     * @param apiContext custom context
     * @param callback   定位回调
     */
    @Override
    public void getLocation(ApiCallContext apiContext, GetLocationParam param, ApiCallback<GetLocationResponse> callback) {
        logBridgeCall("getLocation", param);
        // With no param the timeout passed on is 0, and its meaning is left to requestLocation.
        int timeOut = param != null ? param.timeOut : 0;
        // The answer reaches the MSI callback only through onError or onLocationUpdate, because
        // onLocation and complete do nothing.
        LocationEngine.getMmpLocation().requestLocation(new MMPLocationCallback() {
            // Intentionally empty: the result is delivered by onLocationUpdate instead.
            @Override
            public void onLocation(@NonNull QcsLocation qcsLocation) {
            }

            // Intentionally empty: completion sends nothing extra to the MSI side.
            @Override
            public void complete() {
            }

            // A timeout error keeps its own code, and any other error is shifted by 1000; see
            // getMmpLocationErrorCode.
            @Override
            public void onError(MMPLocationError error) {
                // 请求定位错误
                callback.onFail(convertMmpLocationErrorForApi(QCSCMsiExtendApi.this, error), error.errMsg);
            }

            // Nonzero location error numbers are shifted by 1000 as well, so a location with
            // errorNo 7 is returned with errCode 1007.
            @Override
            public void onLocationUpdate(QcsLocation location) {
                // 请求定位成功
                callback.onSuccess(convertGetLocationForApi(QCSCMsiExtendApi.this, location));
            }
        }, timeOut);
    }

    /**
     * 获取mrn最小版本号
     *
     * @param apiContext custom context
     * @return 获取mrn最小版本号
     */
    @Override
    public GetMRNMinVersionSyncResponse getMRNMinVersionSync(ApiCallContext apiContext) {
        // This synchronous bridge returns its value directly and uses no callback.
        logBridgeCall("getMRNMinVersionSync", null);
        GetMRNMinVersionSyncResponse response = new GetMRNMinVersionSyncResponse();
        // When no provider is registered, the response is returned with mrnMinVersion left at its
        // default value.
        if (ServiceManager.getInstance().getProvider() != null) {
            response.mrnMinVersion = ServiceManager.getInstance().getProvider().getMrnMinVersion();
        }
        return response;
    }

    /**
     * 跳系统设置页
     *
     * @param apiContext custom context
     * @param callback   跳转结果
     */
    @Override
    public void openSystemSettingPage(ApiCallContext apiContext, OpenSystemSettingPageParam param, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("openSystemSettingPage", param);
        // A null param maps to an empty key, which matches no case and lands in the default
        // failure branch.
        String pageKey = param != null ? param.pageKey : "";
        // Every branch needs the caller's Activity to start a settings screen, so a missing
        // Activity fails the call before the key is examined.
        Activity activity = apiContext.getActivity();
        if (activity != null) {
            switch (pageKey) {
                case APP_SETTING_PAGE_KEY:
                    Intent intent = new Intent();
                    // NEW_TASK lets the system settings screen open as its own task rather than
                    // inside the container's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a "package:<this app's package>" URI so that the details page opens
                    // for this app in particular.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    callback.onSuccess(EmptyResponse.INSTANCE);
                    break;
                case LOCATION_SERVICE_PAGE_KEY:
                    LocateUtils.openLocationSettings(activity);
                    callback.onSuccess(EmptyResponse.INSTANCE);
                    break;
                case APP_NOTIFICATION_SETTING_PAGE_KEY:
                    SystemSettingsUtils.openAppSettings(activity);
                    callback.onSuccess(EmptyResponse.INSTANCE);
                    break;
                default:
                    // Any key other than the three constants fails with code -1.
                    callback.onFail(-1, "\u65e0\u6548\u53c2\u6570key");
            }
        } else {
            callback.onFail(-1, "log");
        }
    }

    /**
     * 订单状态变化发送事件
     *
     * @param apiContext custom context
     * @param callback   发送结果
     */
    @Override
    public void sendOrderChangeEvent(ApiCallContext apiContext, SendOrderChangeEventParam param, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("sendOrderChangeEvent", param);
        // Without a param, neither polling nor the live-activity fetch runs, and the call fails
        // with -1.
        if (param != null) {
            // Polling starts first and runs for every order change. handleSubmitOrder then adds a
            // live-activity fetch only for orders submitted from the mini program.
            startOrderPolling(apiContext, param);
            handleSubmitOrder(param);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            callback.onFail(-1, "\u53c2\u6570\u9519\u8bef");
        }
    }

    /**
     * 发送小程序页面生命周期
     */
    @Override
    public void sendPageLifeCycleEvent(ApiCallContext apiContext, SendPageLifeCycleEventParam param, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("sendPageLifeCycleEvent", param);
        // Both handlers take the param as @NonNull, so this null check has to come before either
        // of them runs.
        if (param != null) {
            // 单独处理,homepage事件
            handlePageLifeCycle(param);

            // Runs after the lifecycle handling for every event, and it returns early unless the
            // page extra asks for location reporting.
            reportPageLocationEvent(param);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            callback.onFail(-1, "\u53c2\u6570\u9519\u8bef");
        }
    }

    /**
     * 设置融合定位开关
     *
     * @param apiContext custom context
     * @param param      申请方标识和开关状态
     * @param callback   设置结果
     */
    @Override
    public void setFusionLocationSwitch(ApiCallContext apiContext, SetFusionLocationSwitchParam param, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("setFusionLocationSwitch", param);
        // The controller is fetched before the null check, so a null param still triggers the init
        // check but changes no state.
        MMPLocationController controller = LocationEngine.getMmpLocation();
        if (param != null) {
            // Hands the requesting business name and the on/off flag to the shared controller.
            controller.setGpsMonitorState2(param.bizName, param.isOpen);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            callback.onFail(-1, "\u53c2\u6570\u9519\u8bef");
        }
    }

    /**
     * 配置定位参数
     *
     * @param apiContext custom context
     * @param callback   配置结果
     */
    @Override
    public void setLocationConfig(ApiCallContext apiContext, SetLocationConfigParam param, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("setLocationConfig", param);

        // Stays null unless the config arrived as a Map, and a null config takes the "native parse
        // failed" branch.
        Map<String, Object> config = null;
        // A null param throws when param.config is read. The catch below turns that into a failure
        // with CONFIG_PARSE_ERROR_CODE.
        try {
            if (param.config instanceof Map<?, ?>) {
                //noinspection unchecked
                config = (Map<String, Object>) param.config;
            }
            if (config != null) {
                // Keys are validated before any conversion, so an invalid map never reaches the
                // controller.
                if (LocationConfig.isValidConfig(config)) {
                    LocationConfig locationConfig = LocationConfig.fromMap(config);
                    LocationEngine.getMmpLocation().setConfig(locationConfig);
                    callback.onSuccess(EmptyResponse.INSTANCE);
                } else {
                    callback.onFail(CONFIG_PARSE_ERROR_CODE, "\u53c2\u6570KEY\u5199\u9519\u4e86");
                }
            } else {
                callback.onFail(CONFIG_PARSE_ERROR_CODE, "Native\u53c2\u6570\u89e3\u6790\u5931\u8d25");
            }
        } catch (Throwable throwable) {
            // Any throwable is reported together with the method signature and then passed to the
            // caller as its string form.
            ErrorLogger.Instance.reportError(throwable, "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi",
                    "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi.setLocationConfig(com.meituan.msi.bean.MsiCustomContext,com.meituan.msi.qcsc.base.SetLocationConfigParam,com.meituan.msi.api.ICustomCallback)");
            callback.onFail(CONFIG_PARSE_ERROR_CODE, throwable.toString());
        }
    }

    /**
     * 开始定位
     *
     * @param apiContext custom context
     * @param callback   开始结果
     */
    @Override
    public void startLocationUpdate(ApiCallContext apiContext, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("startLocationUpdate", null);
        // Uses the same shared controller that getLocation, setLocationConfig and
        // stopLocationUpdate use.
        MMPLocationController controller = LocationEngine.getMmpLocation();
        controller.finish();
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    /**
     * 开始后台定位
     *
     * @param apiContext custom context
     * @param callback   开始结果
     */
    @Override
    public void startLocationUpdateBackground(ApiCallContext apiContext, ApiCallback<EmptyResponse> callback) {
    }

    /**
     * 停止定位
     *
     * @param apiContext custom context
     * @param callback   停止结果
     */
    @Override
    public void stopLocationUpdate(ApiCallContext apiContext, ApiCallback<EmptyResponse> callback) {
        logBridgeCall("stopLocationUpdate", null);
        // Releases the same shared controller instance that the other location bridges configure
        // and query.
        MMPLocationController controller = LocationEngine.getMmpLocation();
        controller.release();
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    // <<<<<<<<<<=========================================
    // MSI Bridge methods end
    // =========================================>>>>>>>>>>

    // ***********************************************************************
    // ***************************** Helper Methods **************************
    // ***********************************************************************

    /**
     * 记录桥方法调用日志
     *
     * @param method 方法名
     * @param params 参数对象
     */
    public final void logBridgeMethod(@NonNull String method, Object params) {
        // Serialising the parameters can throw. The catch reports the error and swallows it, so
        // logging never aborts the bridge call.
        try {
            // Uses the error log level for every bridge call. A null param is logged as "is null"
            // and is not serialised.
            QcscLogger.e(TAG, "method = " + method + " params=" + (params == null ? "is null" : GsonHelper.getGson().toJson(params)));
        } catch (Throwable throwable) {
            ErrorLogger.Instance.reportError(throwable, "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi",
                    "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi.logBridgeMethod(java.lang.String,java.lang.Object)");
        }
    }

    /**
     * msi 方法调用触发的行为
     *
     * @param method 方法名
     * @param params 入参
     */
    public final void logBridgeCall(@NonNull String method, Object params) {
        // Logging comes before initialisation, so a call is recorded even if the init check fails
        // afterwards.
        logBridgeMethod(method, params);
        // 初始化小程序模块
        initMmp();
    }

    /**
     * 订单提单发起后，发起请求
     *
     * @param param 订单变化参数
     */
    public final void handleSubmitOrder(SendOrderChangeEventParam param) {
        // 判断是否来自mmp提单
        if (param.orderId != null && "mmp_submit_order".equals(param.source)) {
            // Runs only when orderId is non-null and the source is exactly "mmp_submit_order", and
            // a new manager is created for each fetch.
            LiveActivityManager liveActivityManager = new LiveActivityManager();
            liveActivityManager.fetchLiveActivity(param.orderId);
        }
    }

    /**
     * 订阅定位变化
     *
     * @param callback 定位回调
     * @param location 定位信息
     */
    private void sendLocationChange(MsiEventCallback<OnLocationChangeResponse> callback, QcsLocation location) {
        // When the location is null, the converter returns null and that null is passed to
        // onEvent.
        callback.onEvent(toLocationChangeResponse(location));
    }

    /**
     * convert qcs location to msi location response
     *
     * @param location qcs location
     */
    @SuppressLint("NewApi")
    public final OnLocationChangeResponse toLocationChangeResponse(QcsLocation location) {
        // A null location gives a null response, not an empty one.
        if (location == null) {
            return null;
        }

        // The field mapping matches toGetLocationResponse, but the error code comes from
        // getLocationErrorCode instead of an inline branch.
        OnLocationChangeResponse.Location loc = new OnLocationChangeResponse.Location();
        loc.errMsg = location.getErrorNoReason();
        // errorNo非0时加上错误码偏移量
        loc.errCode = getLocationErrorCode(location);
        loc.time = location.getTime();
        loc.speed = location.getSpeed();
        loc.bearing = location.getBearing();
        loc.provider = location.getProvider();
        loc.latitude = location.getLatitude();
        loc.longitude = location.getLongitude();
        loc.accuracy = location.getAccuracy();
        loc.altitude = location.getAltitude();
        // Vertical accuracy is only available from API 26 (O), and on earlier versions it is
        // reported as 0.
        loc.verticalAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0;
        // Horizontal accuracy repeats the accuracy value, since QcsLocation offers no separate
        // horizontal figure here.
        loc.horizontalAccuracy = location.getAccuracy();
        loc.providerSource = location.getSourceProvider();
        loc.subProvider = location.getSubProvider();
        // This is 1 when the location is not valid, that is, came while the base SDK was inactive.
        loc.isFromBackground = !location.isValid() ? 1 : 0;
        loc.callbackTime = location.getCallbackTime();
        // Extras are flattened into a JSON string, and a location without extras gets an empty
        // string.
        loc.extra = bundleToJsonStr(location.getExtras());
        OnLocationChangeResponse response = new OnLocationChangeResponse();
        response.location = loc;
        return response;
    }

    /**
     * convert qcs location to msi location response
     *
     * @param location qcs location
     */
    @SuppressLint("NewApi")
    public final GetLocationResponse toGetLocationResponse(QcsLocation location) {
        // A null location gives a null response, and the getLocation callback would then pass that
        // null on to onSuccess.
        if (location == null) {
            return null;
        }

        GetLocationResponse.Location loc = new GetLocationResponse.Location();
        loc.errMsg = location.getErrorNoReason();
        // errorNo非0时加上错误码偏移量
        if (location.getErrorNo() == 0) {
            loc.errCode = location.getErrorNo();
        } else {
            loc.errCode = location.getErrorNo() + LOCATION_ERROR_CODE_OFFSET;
        }

        loc.time = location.getTime();
        loc.speed = location.getSpeed();
        loc.bearing = location.getBearing();
        loc.provider = location.getProvider();
        loc.latitude = location.getLatitude();
        loc.longitude = location.getLongitude();
        loc.accuracy = location.getAccuracy();
        loc.altitude = location.getAltitude();
        loc.verticalAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0;
        loc.horizontalAccuracy = location.getAccuracy();
        loc.providerSource = location.getSourceProvider();
        loc.subProvider = location.getSubProvider();
        // Set to 1 for an invalid location, the same way as in toLocationChangeResponse.
        loc.isFromBackground = !location.isValid() ? 1 : 0;
        loc.callbackTime = location.getCallbackTime();
        loc.extra = bundleToJsonStr(location.getExtras());
        GetLocationResponse response = new GetLocationResponse();
        response.location = loc;
        return response;
    }

    /**
     * bundle to json
     *
     * @param bundle 需要转换的bunle
     */
    public final String bundleToJsonStr(Bundle bundle) {
        // A missing bundle gives "", while a bundle with no keys gives "{}".
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        if (keys != null) {
            for (String key : keys) {
                try {
                    // JSONObject.wrap turns collections, arrays and maps into JSON types. A value
                    // the JSON library rejects is reported and left out, and the remaining keys
                    // are still written.
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    ErrorLogger.Instance.reportError(e, "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi",
                            "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi.bundleToJsonStr(android.os.Bundle)");
                }
            }
        }

        return json.toString();
    }

    /**
     * 处理小程序页面生命周期
     *
     * @param param 小程序页面生命周期参数
     */
    public final void handlePageLifeCycle(@NonNull SendPageLifeCycleEventParam param) {
        // The home page is matched with or without a leading slash.
        boolean isHomePage = TextUtils.equals(HOME_PAGE_PATH, param.page) || TextUtils.equals(HOME_PAGE_PATH_WITH_SLASH, param.page);
        // Only create and appear are tied to the home page. appDestroy is acted on from any page,
        // and every other event is ignored here.
        if (isHomePage && TextUtils.equals(EVENT_CREATE, param.event)) {
            // 首页生命周期初始化
            MMPInit.mmpHomeCreate(param.url, param.extra);
        } else if (TextUtils.equals(EVENT_APP_DESTROY, param.event)) {
            // mmp destroy
            MMPInit.mmpDestroy();
        } else if (isHomePage && TextUtils.equals(EVENT_APPEAR, param.event)) {
            // mmp appear
            MMPInit.initCommonModule();
        }
    }

    /**
     * 开始轮询
     *
     * @param apiContext custom context
     * @param param      参数
     */
    public final void startOrderPolling(ApiCallContext apiContext, SendOrderChangeEventParam param) {
        // Polling is given the application context, not the Activity, so it can outlive the page
        // that sent the event.
        PollingOrderDetailService.startPollingService(getAppContext(apiContext), param.orderId, param.source);
    }

    /**
     * 页面生命周期事件上报
     *
     * @param param 小程序页面生命周期参数
     */
    public final void reportPageLocationEvent(@NonNull SendPageLifeCycleEventParam param) {
        // Location reporting is enabled per page through the extra JSON, and an empty extra turns
        // it off.
        if (TextUtils.isEmpty(param.extra)) {
            return;
        }
        MmpExtra mmpExtra = MmpExtra.fromMmp(param.extra);
        if (!mmpExtra.needLocationReport()) {
            return;
        }
        // Concatenates the page and event into a trigger label that is passed to the reporter.
        StringBuilder builtTrigger = new StringBuilder();
        builtTrigger.append("trigger").append("=")
                .append("mmp ").append("page").append("=")
                .append(param.page).append("event").append("=")
                .append(param.event);
        // appear resumes the order poll. disappear and destroy both clear the pending order, and
        // other events do nothing.
        if (TextUtils.equals(param.event, EVENT_APPEAR)) {
            LocationReporter.getInstance().resumeOrderPoll(builtTrigger.toString());
        } else if (TextUtils.equals(param.event, EVENT_DISAPPEAR)) {
            LocationReporter.getInstance().clearPendingOrder(builtTrigger.toString());
        } else if (TextUtils.equals(param.event, EVENT_DESTROY)) {
            LocationReporter.getInstance().clearPendingOrder(builtTrigger.toString());
        }
    }

    /**
     * 获取application context
     *
     * @param apiContext 原始context
     * @return application context
     */
    public final Context getAppContext(ApiCallContext apiContext) {
        // Uses the Activity's application context when it can, so polling does not hold on to the
        // Activity.
        if (apiContext != null && apiContext.getActivity() != null && apiContext.getActivity().getApplicationContext() != null) {
            return apiContext.getActivity().getApplicationContext();
        }
        // Falls back to the process-wide singleton context when the call context has no Activity.
        return ContextSingleton.getContext().getApplicationContext();
    }

    /**
     * Location errCode: 错误码为0时原样返回，否则加上偏移量
     *
     * @param location 定位信息
     * @return 组合错误码
     */
    public final int getLocationErrorCode(QcsLocation location) {
        // Example: errorNo 0 returns 0, and errorNo 12 returns 1012, which keeps location errors
        // clear of small codes like -1.
        return location.getErrorNo() == 0 ? location.getErrorNo() : location.getErrorNo() + LOCATION_ERROR_CODE_OFFSET;
    }

    /**
     * MMP定位 errCode: 超时时原样返回，否则加上偏移量
     *
     * @param error 定位error
     * @return 组合错误码
     */
    public final int getMmpLocationErrorCode(MMPLocationError error) {
        // Timeouts keep their raw code, so the caller can tell them apart from other failures. For
        // example, a non-timeout errCode 5 becomes 1005.
        return error.isTimeOut ? error.errCode : error.errCode + LOCATION_ERROR_CODE_OFFSET;
    }

    /**
     * 供定位回调使用的定位结果转换
     */
    public static GetLocationResponse convertGetLocationForApi(QCSCMsiExtendApi api, QcsLocation location) {
        // Static entry point used from the anonymous callback in getLocation, which passes in the
        // outer instance.
        return api.toGetLocationResponse(location);
    }

    /**
     * 供定位回调使用的错误码转换
     */
    public static int convertMmpLocationErrorForApi(QCSCMsiExtendApi api, MMPLocationError error) {
        // Static counterpart used by the getLocation error path.
        return api.getMmpLocationErrorCode(error);
    }

    /**
     * 生命周期onCreate
     */
    @Override
    public void onCreate() {
        // The container lifecycle callbacks only log and change no location or polling state.
        QcscLogger.e(TAG, "ContainerLifeCycle-onCreate");
    }

    /**
     * 生命周期 onDestroy
     */
    @Override
    public void onDestroy() {
        QcscLogger.e(TAG, "ContainerLifeCycle-onDestroy");
    }

    /**
     * 生命周期onPause
     */
    @Override
    public void onPause() {
        QcscLogger.e(TAG, "ContainerLifeCycle-onPause");
    }

    /**
     * 生命周期onResume
     */
    @Override
    public void onResume() {
        QcscLogger.e(TAG, "ContainerLifeCycle-onResume");
    }

    /**
     * Called from logBridgeCall on every bridge call that goes through it, so MMPInit.checkInit
     * can run many times in a row.
     */
    public final void initMmp() {
        MMPInit.checkInit();
    }
}
