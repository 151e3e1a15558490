/*
 * Registers the QCSDynamicViewContainer native view with React Native. It maps its JS props onto a
 * MrnQcscBottomOperationLayout and exports the onBoundChanged event under that same name for JS.
 * Order detail and layout data arrive as JSON strings and are parsed with the shared Gson from
 * BaseSdkGson. Every prop setter first checks that the view really is the operation layout. When
 * view creation fell back to a plain FrameLayout, every prop is therefore ignored.
 */
package com.sankuai.rn.qcsc.base.operation;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.order.model.order.OrderDetailV2;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscTracer;

import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nonnull;

public class MRNQcscBottomOperationManager extends ViewGroupManager<ViewGroup> {

    public static final String MODULE_NAME_QCS_DYNAMIC_VIEW_CONTAINER = "QCSDynamicViewContainer";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nonnull
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            return MODULE_NAME_QCS_DYNAMIC_VIEW_CONTAINER;
        }
    }

    @Nonnull
    @Override
    public ViewGroup createViewInstance(@Nonnull ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "");
        } else {
            QcscTracer.trace(getName() + ".createViewInstance");
            // The operation layout is built from the current activity, so it is only created while
            // that activity is valid.
            if (ActivityUtils.isActivityValid(reactContext.getCurrentActivity())) {
                return new MrnQcscBottomOperationLayout(reactContext);
            }
            // Fallback container with no behavior, so that React still gets a view; the prop
            // setters recognise it and leave it alone.
            return new FrameLayout(reactContext);
        }
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // Maps the native event name to the JS prop of the same name, which is how the layout's
        // size events reach a handler on the component.
        return MapBuilder.<String, Object>builder()
                .put(EVENT_ON_BOUND_CHANGED, MapBuilder.of("registrationName", EVENT_ON_BOUND_CHANGED))
                .build();
    }

    @ReactProp(name = "statisticsCid")
    public void setStatisticsCid(ViewGroup view, String cid) {
        if (PatchProxy.isSupport(new Object[]{view, cid}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, cid}, this, changeQuickRedirect, false, "");
            return;
        }
        // Guards the cast on the next lines: the fallback FrameLayout would throw
        // ClassCastException.
        if (!checkViewNotNull(view)) {
            return;
        }
        MrnQcscBottomOperationLayout layout = (MrnQcscBottomOperationLayout) view;
        layout.setStatisticsCid(cid);
    }

    @ReactProp(name = "areaId")
    public void setAreaId(ViewGroup view, int areaId) {
        if (PatchProxy.isSupport(new Object[]{view, areaId}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, areaId}, this, changeQuickRedirect, false, "");
            return;
        }
        if (!checkViewNotNull(view)) {
            return;
        }
        MrnQcscBottomOperationLayout layout = (MrnQcscBottomOperationLayout) view;
        // The value is only stored here; it takes effect when setLayoutData next calls setup on
        // the layout.
        layout.setAreaId(areaId);
    }


    @ReactProp(name = "orderDetail")
    public void setOrderDetail(ViewGroup view, String orderDetailStr) {
        if (PatchProxy.isSupport(new Object[]{view, orderDetailStr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, orderDetailStr}, this, changeQuickRedirect, false, "");
            return;
        }
        // A null or empty string is skipped, leaving any order detail already on the layout
        // unchanged.
        if (!checkViewNotNull(view) || TextUtils.isEmpty(orderDetailStr)) {
            return;
        }

        try {
            // A TypeToken is used to obtain the target type for Gson's fromJson(String, Type)
            // overload.
            Type type = new TypeToken<OrderDetailV2>() {
            }.getType();
            // Malformed JSON throws JsonSyntaxException, which is swallowed below, so bad input
            // leaves the previous order detail in place rather than crashing the bridge.
            OrderDetailV2 orderDetailV2 = (OrderDetailV2) BaseSdkGson.getGson().fromJson(orderDetailStr, type);
            MrnQcscBottomOperationLayout layout = (MrnQcscBottomOperationLayout) view;
            layout.setOrderDetail(orderDetailV2);
        } catch (JsonSyntaxException ignored) {

        }

    }

    @ReactProp(name = "layoutData")
    public void setLayoutData(ViewGroup view, String layoutDataStr) {
        if (PatchProxy.isSupport(new Object[]{view, layoutDataStr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, layoutDataStr}, this, changeQuickRedirect, false, "");
            return;
        }
        // Same guard as for order detail: empty input does nothing and earlier layout data is
        // kept.
        if (!checkViewNotNull(view) || TextUtils.isEmpty(layoutDataStr)) {
            return;
        }

        try {
            Type type = new TypeToken<OperationData>() {
            }.getType();
            OperationData layoutData = (OperationData) BaseSdkGson.getGson().fromJson(layoutDataStr, type);
            MrnQcscBottomOperationLayout layout = (MrnQcscBottomOperationLayout) view;
            // Unlike the other setters, this one makes the layout rebuild its content, using the
            // area id and statistics cid already stored on it.
            layout.setLayoutData(layoutData);
        } catch (JsonSyntaxException ignored) {

        }

    }

    private boolean checkViewNotNull(ViewGroup view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
        } else {
            // The instanceof test also fails for null, and it is what separates the real operation
            // layout from the FrameLayout fallback.
            return view != null && view instanceof MrnQcscBottomOperationLayout;
        }
    }

    /**
     * Must match the event name the layout emits, or the JS handler registered through the
     * exported constants never fires.
     */
    public static final String EVENT_ON_BOUND_CHANGED = "onBoundChanged";

}
