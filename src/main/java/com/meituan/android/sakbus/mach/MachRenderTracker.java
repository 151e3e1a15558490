/*
 * Acts as the ResultReporter handed to a view factory. It forwards render results to the JS side
 * of the Mach that PrePaymentComponent registered under the same serviceId in BusRegistry, and
 * reports outcome and timing through BusReporter. onError fires on_render_finish plus a report,
 * onEvent fires on_error plus a report, and onProgress stores the container size in BusRegistry
 * and fires on_size_changed. The Mach is looked up on every call, so JS events are dropped while
 * none is registered. isTTI is set by onError and copied into every later report.
 */
package com.meituan.android.sakbus.mach;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.common.MapBuilder;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.service.ResultReporter;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.utils.ActivityUtils;
import com.meituan.android.sakbus.utils.BusReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.Mach;

import java.util.HashMap;
import java.util.Map;

/**
 * 属性：
 * component_width   组件容器宽度, 单位: px
 * component_height  组件容器高度, 单位: px
 * bundle_name       Recce Bundle名称
 * component_name    Recce Component名称
 * trace_id          链路ID
 * service_id        服务ID
 * render_start_timestamp 渲染开始时间，单位: ms
 * <p>
 * 事件：
 * on_render_finish  页面渲染完成事件
 * on_size_changed   容器大小变化事件
 * on_error          渲染异常事件
 * <p>
 * 回调事件参数：
 * on_render_finish:
 * {
 * "status": "success",
 * "code": 0,
 * "meta": {
 * "traceId": "xxxxxxxx",
 * "serviceId": "xxxxxxxx"
 * }
 * }
 * <p>
 * on_error:
 * {
 * "error": {"stage": "kernel", "code": 400, "message": "component not found" },
 * "meta": {
 * "traceId": "xxxxxxxx",
 * "serviceId": "xxxxxxxx"
 * }
 * }
 * <p>
 * on_size_changed:
 * {
 * "status":"success",
 * "code": 1,
 * "data": {
 * "width": 100,
 * "height": 100
 * }
 * }
 */
public class MachRenderTracker implements ResultReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String STATUS_SUCCESS = "success";
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_ERROR = 400;
    /**
     * Used as the code of the on_render_finish payload sent by onError.
     */
    public static final int CODE_UNKNOWN = 0;

    public String traceId;
    public String componentName;
    public String serviceId;
    public Context context;
    public long startTime;
    /**
     * Starts false and is set by onError only; buildBaseParams copies it into each report.
     */
    public boolean isTTI;

    /**
     * recceBundleName becomes componentName, which getTarget returns, and tranId becomes traceId.
     * startTime is an epoch-millisecond value, and every duration in this class is measured from
     * it.
     */
    public MachRenderTracker(Activity activity, String recceBundleName, String serviceId, String tranId, long startTime) {
        if (PatchProxy.isSupport(new Object[]{activity, recceBundleName, serviceId, tranId, startTime}, this, changeQuickRedirect, 16561661)) {
            PatchProxy.accessDispatch(new Object[]{activity, recceBundleName, serviceId, tranId, startTime}, this, changeQuickRedirect, 16561661);
            return;
        }
        context = activity;
        this.componentName = recceBundleName;
        this.serviceId = serviceId;
        this.traceId = tranId;
        this.startTime = startTime;
    }

    @Override
    public void onError(int status, String msg) {
        if (PatchProxy.isSupport(new Object[]{status, msg}, this, changeQuickRedirect, 7590785)) {
            PatchProxy.accessDispatch(new Object[]{status, msg}, this, changeQuickRedirect, 7590785);
            return;
        }
        // Marks that a render outcome has arrived, so this report and any later onEvent report
        // carry isTTI true.
        isTTI = true;
        Mach mach = getMach();
        if (null != mach) {
            // The JS payload is the same success map with CODE_UNKNOWN whatever status is passed;
            // status only shapes the BusReporter fields below.
            Map<String, Object> successEventMap = new HashMap<>();
            successEventMap.put("status", STATUS_SUCCESS);
            successEventMap.put("code", CODE_UNKNOWN);
            successEventMap.put("meta", MapBuilder.builder()
                    .put("traceId", getTraceId())
                    .put("serviceId", getServiceName())
                    .build());
            mach.sendJsEvent("on_render_finish", successEventMap);
        }

        Map<String, Object> busEventMap = buildBaseParams();
        // Only exactly CODE_SUCCESS (200) counts as success. For example, status 400 with msg
        // "timeout" is reported as status 0, errorStage biz, errorCode 400 and errorMessage
        // timeout.
        if (status == CODE_SUCCESS) {
            busEventMap.put("status", 1);
        } else {
            busEventMap.put("status", 0);
            busEventMap.put("errorStage", "biz");
            busEventMap.put("errorCode", status);
            busEventMap.put("errorMessage", msg);
        }
        if (context != null) {
            // The elapsed time is computed again here, a moment after buildBaseParams filled its
            // duration field, so the two values can differ slightly.
            BusReporter.reportRenderFinished(context, busEventMap, System.currentTimeMillis() - startTime);
        }
    }


    @Override
    public void onProgress(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, 10793606)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, 10793606);
            return;
        }

        // A zero width or height is treated as not yet laid out and is dropped without storing
        // anything or notifying.
        if (width == 0 || height == 0) {
            return;
        }

        Object attribute = BusRegistry.getInstance().peekAttribute(serviceId, BusConstants.COMPONENT_HEIGHT_KEY);
        // Only a height change counts. With a stored height of 300, onProgress(200, 300) returns
        // here and keeps the old width, while onProgress(200, 320) stores both values and fires
        // on_size_changed. A missing attribute compares as 0, which the check above already
        // excludes.
        if (height == (attribute != null ? (int) attribute : 0)) {
            return;
        }

        // These boxed ints are what PrePaymentComponent.getIntConfig casts back when it resizes
        // views.
        BusRegistry.getInstance().putAttribute(serviceId, BusConstants.COMPONENT_WIDTH_KEY, width);
        BusRegistry.getInstance().putAttribute(serviceId, BusConstants.COMPONENT_HEIGHT_KEY, height);

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("status", STATUS_SUCCESS);
        eventMap.put("code", 1);
        // JS receives dp strings converted by ActivityUtils, while BusRegistry keeps the raw px
        // values.
        eventMap.put("data", MapBuilder.builder()
                .put("width", ActivityUtils.pxToDpString(context, width))
                .put("height", ActivityUtils.pxToDpString(context, height))
                .build());
        // With no Mach registered, the size is still stored above but no event is sent.
        if (getMach() != null) {
            getMach().sendJsEvent("on_size_changed", eventMap);
        }
    }

    @Override
    public void onEvent(String stage, String key, String msg) {
        if (PatchProxy.isSupport(new Object[]{stage, key, msg}, this, changeQuickRedirect, 7442792)) {
            PatchProxy.accessDispatch(new Object[]{stage, key, msg}, this, changeQuickRedirect, 7442792);
            return;
        }
        Mach mach = getMach();
        if (null != mach) {
            Map<String, Object> parms = new HashMap<>();
            // The JS payload always says stage kernel and code 400; the stage and key arguments
            // reach only the BusReporter fields below.
            parms.put("error", MapBuilder.builder().put("stage", "kernel").put("code", 400).put("message", msg).build());
            parms.put("meta", MapBuilder.builder().put("traceId", getTraceId()).put("serviceId", getServiceName()).build());
            mach.sendJsEvent("on_error", parms);
        }

        // Unlike onError, this does not set isTTI, so the report carries whatever an earlier
        // onError left.
        Map<String, Object> busEventMap = buildBaseParams();
        busEventMap.put("status", 0);
        busEventMap.put("errorStage", stage);
        busEventMap.put("errorCode", key);
        busEventMap.put("errorMessage", msg);
        if (context != null) {
            BusReporter.reportRenderFinished(context, busEventMap, System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Builds a fresh map on each call from the identifiers, the elapsed ms since startTime and
     * isTTI. Callers then add status and error fields to it.
     */
    public final Map<String, Object> buildBaseParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12102211)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12102211);
        }
        Map<String, Object> busReporterMap = MapBuilder.<String, Object>builder().build();
        busReporterMap.put("traceId", this.traceId);
        busReporterMap.put("serviceId", this.serviceId);
        busReporterMap.put("componentName", this.componentName);
        busReporterMap.put("duration", System.currentTimeMillis() - startTime);
        busReporterMap.put("isTTI", isTTI);

        // bizName and bizScene come from the KeyValuePair registered for this serviceId and are
        // omitted when none exists.
        KeyValuePair keyValuePair = BusRegistry.getInstance().getContext(serviceId);
        if (keyValuePair != null) {
            busReporterMap.put("bizName", keyValuePair.key);
            busReporterMap.put("bizScene", keyValuePair.value);
        }

        return busReporterMap;
    }

    public final Mach getMach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12831181)) {
            return (Mach) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12831181);
        }
        // Looked up on each call rather than cached, so a Mach re-registered by
        // PrePaymentComponent.onUpdate is picked up. Returns null when nothing, or something other
        // than a Mach, is stored.
        Object machObj = BusRegistry.getInstance().peekAttribute(serviceId, "mach");
        return machObj instanceof Mach ? (Mach) machObj : null;
    }

    @Override
    public String getServiceName() {
        return serviceId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getTarget() {
        return componentName;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }
}
