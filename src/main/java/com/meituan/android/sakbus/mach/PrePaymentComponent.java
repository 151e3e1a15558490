/*
 * Hosts a view made by a factory looked up in BusRegistry under the props' service id and
 * component name, inside a RecceContainerView, and resizes it to a cached height once Mach
 * finishes rendering. buildView and onUpdate both read props through loadParams, which fills the
 * string fields, and then store the Mach instance in the registry under serviceId. onUpdate also
 * sends any cached events for that id. After each render, two listeners post to the main looper.
 * One sets the Yoga node height, and the other walks the container's parents and first children,
 * applying the height stored in BusRegistry under serviceId. Every method first asks
 * PatchProxy.isSupport, and when it answers true, returns PatchProxy.accessDispatch's result
 * instead of running its body.
 */
package com.meituan.android.sakbus.mach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.ViewFactory;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.SimpleRenderListener;
import com.sankuai.waimai.mach.node.MachNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrePaymentComponent extends MachComponent<RecceContainerView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String DEFAULT_BUNDLE_NAME = "wasai_pre_payment_component";
    public static final String DEFAULT_COMPONENT_NAME = "prepositionPaymentComponent";
    public static final String RENDER_SUCCESS_EVENT = "mach_render_success_time";

    /**
     * Filled by loadParams from props; they stay null until props are first non-null.
     */
    public String componentName;
    public String traceId;
    public String serviceId;
    public String renderStartTimestamp;
    public String bundleName;

    /**
     * Set once addHeightListener has registered its listener, so repeated onUpdate calls add no
     * second height listener.
     */
    private boolean heightListenerAdded;

    public static void refreshLayout(RecceContainerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 12091099)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 12091099);
            return;
        }
        // Redraw and remeasure so the newly set container's size takes effect.
        view.invalidate();
        view.requestLayout();
    }

    @Override
    public RecceContainerView buildView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5779582)) {
            return (RecceContainerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5779582);
        }
        // Registers the listener before any render can finish. loadParams must run before
        // buildComponentView, which reads serviceId, componentName and renderStartTimestamp.
        addRefreshListener();
        loadParams();

        BusRegistry.getInstance().putAttribute(serviceId, "mach", getMach());
        return buildComponentView(context);
    }


    @Override
    public void onUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11206096)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11206096);
            return;
        }
        loadParams();
        BusRegistry.getInstance().putAttribute(serviceId, "mach", getMach());
        addHeightListener();

        // 重发缓存中以 serviceId 结尾的事件，发送后移除
        ConcurrentHashMap<String, Object> map = BusRegistry.getInstance().getStorage(serviceId);
        if (map != null) {
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String k = entry.getKey();
                Object v = entry.getValue();
                // For serviceId "abc", a key "pay_done_abc" with a Map value is sent as a JS event
                // named "pay_done_abc" and then removed. Non-Map values stay in storage.
                if (k.endsWith("_" + serviceId) && v instanceof Map) {
                    getMach().sendJsEvent(k, (Map<String, Object>) v);
                    BusRegistry.getInstance().removeAttribute(serviceId, k);
                }
            }
        }
    }


    public final RecceContainerView buildComponentView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8919485)) {
            return (RecceContainerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8919485);
        }
        RecceContainerView view = new RecceContainerView(context);
        // With no factory registered for this serviceId and componentName, the view is returned
        // empty.
        ViewFactory viewFactory = BusRegistry.getInstance().queryResult(serviceId, componentName);
        if (viewFactory != null) {
            view.setContainer((com.meituan.android.neohybrid.framework.container.NeoContainerView) viewFactory.createView(createRenderRequest(), new HashMap<>()));
            // Posted so the layout refresh runs on a later turn of the view's message queue, after
            // setContainer.
            view.post(() -> refreshLayout(view));
        }
        return view;
    }

    public final void loadParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2312241)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2312241);
            return;
        }
        Map<String, Object> map = getProps();
        // Without props, every field keeps its earlier value, including null on the first call.
        if (null == map) {
            return;
        }

        componentName = getStringOrDefault(map, "component_name", DEFAULT_COMPONENT_NAME);
        bundleName = getStringOrDefault(map, "bundle_name", DEFAULT_BUNDLE_NAME);
        traceId = getStringOrDefault(map, "trace_id", "");
        serviceId = getStringOrDefault(map, "service_id", "");
        // If no timestamp is given, the current time in milliseconds is used. A non-numeric value
        // makes Long.valueOf below, and Long.parseLong in createRenderRequest, throw
        // NumberFormatException.
        renderStartTimestamp = getStringOrDefault(map, "render_start_timestamp", String.valueOf(System.currentTimeMillis()));

        // Records serviceId under the activity's hash code, or under an empty key when Mach has no
        // activity.
        String activityHashCode = getMach().getActivity() == null ? "" : String.valueOf(getMach().getActivity().hashCode());
        BusRegistry.getInstance().putAttribute(activityHashCode, "serviceId", serviceId);

        BusCache.putStartTime(TimingKeys.RENDER_START_TIMESTAMP, Long.valueOf(renderStartTimestamp));
        // Records the duration between the two stored timestamps, so the render start must be
        // stored first.
        BusCache.recordDurationBetween(TimingKeys.DURATION_BRIDGE_RETURN, TimingKeys.BRIDGE_RETURN_TIMESTAMP, TimingKeys.RENDER_START_TIMESTAMP);
    }

    public final String getStringOrDefault(Map<String, Object> map, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{map, key, defaultValue}, this, changeQuickRedirect, 4221499)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map, key, defaultValue}, this, changeQuickRedirect, 4221499);
        }
        Object o = map.get(key);
        // Null values and values whose toString is empty both fall back. For example,
        // {"bundle_name": ""} yields "wasai_pre_payment_component".
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return defaultValue;
        }
        return o.toString();
    }

    public final MachRenderTracker createRenderRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2856474)) {
            return (MachRenderTracker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2856474);
        }
        // Uses the props values loaded last, so loadParams must have run with a timestamp set.
        return new MachRenderTracker(getMach().getActivity(), bundleName, serviceId, traceId, Long.parseLong(renderStartTimestamp));
    }

    public final void adjustHeightDown(ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, 8045677)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, 8045677);
            return;
        }
        // Stops at a view whose class is exactly RecceRootView, compared by name, so subclasses
        // are not matched.
        if (root == null || RecceRootView.class.getName().equals(root.getClass().getName())) {
            return;
        }

        int componentHeight = getIntConfig(serviceId, BusConstants.COMPONENT_HEIGHT_KEY);
        int componentWidth = getIntConfig(serviceId, BusConstants.COMPONENT_WIDTH_KEY);
        // Both sizes must be cached and positive. For example, height 300 with width 0 changes
        // nothing.
        if (componentHeight <= 0 || componentWidth <= 0) {
            return;
        }
        root.getLayoutParams().height = componentHeight;

        // Descends only through the first child, and only while that child is a ViewGroup.
        ViewGroup viewGroup = null;
        if (root.getChildCount() > 0) {
            View childAt = root.getChildAt(0);
            if (childAt instanceof ViewGroup) {
                viewGroup = (ViewGroup) childAt;
            }
        }
        // 递归调整
        if (viewGroup != null) {
            adjustHeightDown(viewGroup);
        }
    }

    public final void adjustHeightUp(ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, 5817976)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, 5817976);
            return;
        }
        if (root == null) return;
        int componentHeight = getIntConfig(serviceId, BusConstants.COMPONENT_HEIGHT_KEY);
        int componentWidth = getIntConfig(serviceId, BusConstants.COMPONENT_WIDTH_KEY);
        if (componentHeight <= 0 || componentWidth <= 0) return;
        // 检查是否为 RecyclerView，若为 RecyclerView 则提前结束
        if (root instanceof RecyclerView) return;

        root.getLayoutParams().height = componentHeight;
        // 递归调整父布局
        ViewGroup parent = root.getParent() instanceof ViewGroup ? (ViewGroup) root.getParent() : null;
        if (parent != null) {
            adjustHeightUp(parent);
        }
    }

    public final void adjustContainerHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9307937)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9307937);
            return;
        }

        // The upward pass covers the container and its ancestors. The downward pass covers the
        // container again and then its first-child chain.
        ViewGroup container = getMach().getContainer();
        adjustHeightUp(container);
        adjustHeightDown(container);
    }

    public final int getIntConfig(String transactionId, String key) {
        if (PatchProxy.isSupport(new Object[]{transactionId, key}, this, changeQuickRedirect, 304883)) {
            return (int) PatchProxy.accessDispatch(new Object[]{transactionId, key}, this, changeQuickRedirect, 304883);
        }

        Object attribute = BusRegistry.getInstance().peekAttribute(transactionId, key);
        // A stored value that is not an Integer throws ClassCastException. A missing value reads
        // as 0, which callers treat as "no size".
        return attribute != null ? (int) attribute : 0;
    }


    public final void addHeightListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9350940)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9350940);
            return;
        }
        if (heightListenerAdded) {
            return;
        }
        heightListenerAdded = true;

        // 渲染完成后按缓存的组件高度调整节点尺寸
        getMach().addRenderListener(new SimpleRenderListener() {
            // Holds the node from the latest onViewAttached call, and applyHeight reads it after
            // the render finishes.
            public MachNode<?> machNode;

            @Override
            public void onRenderFinish() {
                BusCache.markStart(RENDER_SUCCESS_EVENT);
                // Marks the success time immediately, then defers the resize to the main thread.
                new Handler(Looper.getMainLooper()).post(this::applyHeight);
            }

            @Override
            public void onViewAttached(MachNode machNode) {
                super.onViewAttached(machNode);
                this.machNode = machNode;
            }

            private void applyHeight() {
                int componentHeight = getIntConfigOf(PrePaymentComponent.this, getServiceId(PrePaymentComponent.this), BusConstants.COMPONENT_HEIGHT_KEY);
                int componentWidth = getIntConfigOf(PrePaymentComponent.this, getServiceId(PrePaymentComponent.this), BusConstants.COMPONENT_WIDTH_KEY);
                // Reads the cached sizes again at apply time, so values stored after registration
                // are used.
                if (componentWidth <= 0 || componentHeight <= 0) {
                    return;
                }
                // Calls b with the node's current F value and the cached height, and only when F
                // is positive.
                if (machNode != null && machNode.getYogaNode() != null && machNode.getYogaNode().F() > 0) {
                    machNode.getYogaNode().b(machNode.getYogaNode().F(), componentHeight);
                }
            }
        });
    }


    /**
     * Static bridges that let the anonymous listeners reach the outer component's members.
     */
    public static String getServiceId(PrePaymentComponent prePaymentComponent) {
        return prePaymentComponent.serviceId;
    }

    public static int getIntConfigOf(PrePaymentComponent prePaymentComponent, String serviceId, String key) {
        return prePaymentComponent.getIntConfig(serviceId, key);
    }

    public static void refreshContainer(PrePaymentComponent prePaymentComponent) {
        prePaymentComponent.adjustContainerHeight();
    }

    public final void addRefreshListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6405124)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6405124);
            return;
        }

        // Registered only from buildView, with no guard, so each buildView call adds another
        // listener.
        getMach().addRenderListener(new SimpleRenderListener() {

            @Override
            public void onRenderFinish() {
                // Every finished render re-applies the cached height to the container chain on the
                // main looper.
                new Handler(Looper.getMainLooper()).post(this::refreshAfterRender);
            }

            private void refreshAfterRender() {
                refreshContainer(PrePaymentComponent.this);
            }
        });
    }
}
