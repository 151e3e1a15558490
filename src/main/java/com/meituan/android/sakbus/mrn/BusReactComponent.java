/*
 * React Native view manager for the SAKBusComponent tag. It hosts each instance in an
 * MrnComponentLayout whose content comes from a ViewFactory that BusRegistry finds by serviceId
 * and componentName. The first setProps on a view reports render start, resolves the factory, and
 * builds a ReactBusComponentContext. It stores the factory and context as view tags and installs
 * the created view. Later setProps calls route the new props to the stored factory's updateProps,
 * and onDropViewInstance passes the same view and context to releaseView. OnRenderFinishEvent and
 * OnErrorEvent carry results back to JS as onRenderFinish and onError.
 */
package com.meituan.android.sakbus.mrn;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.sakbus.SakbusResources;
import com.meituan.android.sakbus.service.ErrorInfo;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.service.ResultReporter;
import com.meituan.android.sakbus.service.ViewFactory;
import com.meituan.android.sakbus.utils.BusReporter;

import java.util.Map;

/**
 * Bus 容器自定义标签
 */
@ReactModule(name = BusReactComponent.MODULE_NAME)
public class BusReactComponent extends ViewGroupManager<MrnComponentLayout> {

    public static final String TAG = "BusReactComponent";

    public static final String MODULE_NAME = "SAKBusComponent";

    /**
     * Holds the context of the most recently created view and is cleared whenever any view is
     * dropped; because it is shared by every view of this manager, setProps falls back to the
     * view's own context when it is null.
     */
    public ReactContext mReactContext;

    public BusReactComponent() {
    }

    /**
     * Registers onRenderFinish and onError as direct events so the JS props of the same names
     * receive what the event classes dispatch.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return com.facebook.react.common.MapBuilder.<String, Object>builder()
                .put("onRenderFinish", com.facebook.react.common.MapBuilder.of("registrationName", OnRenderFinishEvent.EVENT_NAME))
                .put("onError", com.facebook.react.common.MapBuilder.of("registrationName", OnErrorEvent.EVENT_NAME))
                .build();
    }

    /**
     * 用于匹配标签上设置的属性
     * <SAKBusComponent
     * props={{
     * meta: { serviceId: 'ServiceId', componentName: 'ComponentName', traceId: 'TraceId', renderStartTimestamp: '0' },
     * p1: 'param_1', p2: 'param_2',
     * }}
     * />
     */
    @ReactProp(name = "props")
    public void setProps(MrnComponentLayout view, @Nullable ReadableMap props) {
        // Requires non-null props containing a meta map with the string keys componentName,
        // serviceId, traceId and renderStartTimestamp; renderStartTimestamp must parse as a long,
        // for example "0" gives 0.
        final ReadableMap meta = props.getMap("meta");
        final String componentName = meta.getString("componentName");
        final String serviceId = meta.getString("serviceId");
        final String traceId = meta.getString("traceId");
        final long renderStartTimestamp = Long.valueOf(meta.getString("renderStartTimestamp"));
        // The whole props map is converted and meta is then removed, so the factory sees only
        // business parameters such as p1 and p2.
        Map<String, Object> propsMap = BusArgumentConverter.convertMap(props);
        propsMap.remove("meta");
        final ReactContext reactContext = mReactContext != null ? mReactContext : (ReactContext) view.getContext();
        // The two tags serve as the first-render marker; if either is missing or has the wrong
        // type, the full setup below runs instead of an update.
        if (!(view.getTag(SakbusResources.Ids.bus_component_id) instanceof ViewFactory) || !(view.getTag(SakbusResources.Ids.bus_component_context_id) instanceof ResultReporter)) {
            com.facebook.react.common.MapBuilder.Builder properties = com.facebook.react.common.MapBuilder.builder()
                    .put("traceId", traceId)
                    .put("serviceId", serviceId)
                    .put("componentName", componentName);
            // bizName and bizScene are added to the render-start report only when the registry
            // holds a context for this serviceId.
            KeyValuePair keyValuePair = BusRegistry.getInstance().getContext(serviceId);
            if (keyValuePair != null) {
                properties.put("bizName", keyValuePair.key)
                        .put("bizScene", keyValuePair.value);
            }
            BusReporter.reportRenderStart(reactContext, properties.build());
            ViewFactory viewFactory = BusRegistry.getInstance().queryResult(serviceId, componentName);
            if (viewFactory != null) {
                // The context is keyed by the React view id, so events it emits target this tag
                // instance.
                ReactBusComponentContext componentContext = new ReactBusComponentContext(reactContext, view.getId(), componentName, serviceId, traceId, renderStartTimestamp);
                ErrorInfo errorInfo = viewFactory.getErrorInfo();
                ErrorInfo fallbackErrorInfo = viewFactory.getFallbackErrorInfo();
                // A factory error takes precedence; a fallback error is reported only when there
                // is no primary error, as an event with its code converted to a string.
                if (errorInfo != null) {
                    componentContext.onError(errorInfo.code, errorInfo.message);
                } else if (fallbackErrorInfo != null) {
                    componentContext.onEvent(fallbackErrorInfo.detail, String.valueOf(fallbackErrorInfo.code), fallbackErrorInfo.message);
                }
                // The tags are stored before the view is created and installed, so later setProps
                // and drop calls find the factory and context.
                view.setTag(SakbusResources.Ids.bus_component_id, viewFactory);
                view.setTag(SakbusResources.Ids.bus_component_context_id, componentContext);
                view.setContentView(viewFactory.createView(componentContext, propsMap));

            } else {
                // An unknown service or component produces an onError event with stage "router"
                // and code "404"; no tags are set, so the next setProps retries the lookup.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new OnErrorEvent(view.getId(), "router", "404", "service or component not found"));
            }
            // Returning here keeps the first render from also calling updateProps with the same
            // props.
            return;
        }
        ((ViewFactory) view.getTag(SakbusResources.Ids.bus_component_id)).updateProps(view.getContextView(), (ResultReporter) view.getTag(SakbusResources.Ids.bus_component_context_id), propsMap);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new MRNShadowNode();
    }

    @NonNull
    @Override
    public MrnComponentLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Records the context for setProps; the layout is sized to fill its parent.
        mReactContext = reactContext;
        MrnComponentLayout mrnComponentLayout = new MrnComponentLayout(mReactContext);
        mrnComponentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mrnComponentLayout;
    }

    @Override
    public void onDropViewInstance(@NonNull MrnComponentLayout view) {
        // Release runs only for views whose factory was found, because only those have both tags
        // set.
        if (view.getTag(SakbusResources.Ids.bus_component_id) instanceof ViewFactory && (view.getTag(SakbusResources.Ids.bus_component_context_id) instanceof ResultReporter)) {
            ((ViewFactory) view.getTag(SakbusResources.Ids.bus_component_id)).releaseView(view.getContextView(), (ResultReporter) view.getTag(SakbusResources.Ids.bus_component_context_id));
        }
        mReactContext = null;
        super.onDropViewInstance(view);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Reports a finished render: on success, status "success", code 200 and data; on failure,
     * status "fail", code 500, and data as the message of an error object with stage "biz".
     */
    public static class OnRenderFinishEvent extends Event<OnRenderFinishEvent> {
        public static final String EVENT_NAME = "onRenderFinish";

        public boolean success;

        public String data;

        public OnRenderFinishEvent(int viewTag, boolean success, String data) {
            // Event time uses uptimeMillis, which the RN event system compares between events.
            super(viewTag, SystemClock.uptimeMillis());
            this.success = success;
            this.data = data;
        }

        @Override
        public void dispatch(RCTEventEmitter eventEmitter) {
            WritableMap event = Arguments.createMap();
            if (success) {
                event.putString("status", "success");
                event.putInt("code", 200);
                event.putString("data", data);
            } else {
                event.putString("status", "fail");
                event.putInt("code", 500);
                WritableMap error = Arguments.createMap();
                error.putString("stage", "biz");
                error.putString("message", data);
                event.putMap("error", error);
            }
            eventEmitter.receiveEvent(getViewTag(), EVENT_NAME, event);
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Wraps stage, code and message in a nested "error" map; code stays a string, such as "404"
     * from setProps.
     */
    public static class OnErrorEvent extends Event<OnErrorEvent> {
        public static final String EVENT_NAME = "onError";

        public String stage;
        public String code;
        public String message;

        public OnErrorEvent(int viewTag, String stage, String code, String message) {
            super(viewTag, SystemClock.uptimeMillis());
            this.stage = stage;
            this.code = code;
            this.message = message;
        }

        @Override
        public void dispatch(RCTEventEmitter eventEmitter) {
            WritableMap event = Arguments.createMap();
            WritableMap error = Arguments.createMap();
            error.putString("stage", stage);
            error.putString("code", code);
            error.putString("message", message);
            event.putMap("error", error);
            eventEmitter.receiveEvent(getViewTag(), EVENT_NAME, event);
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }
}
