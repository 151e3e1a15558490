/*
 * String keys for timestamps and durations kept in BusCache across the loading pipeline. The
 * TIMESTAMP constants name points in time, and the DURATION constants name intervals between them.
 * PrePaymentComponent, for example, stores RENDER_START_TIMESTAMP and records
 * DURATION_BRIDGE_RETURN from BRIDGE_RETURN_TIMESTAMP to RENDER_START_TIMESTAMP.
 */
package com.meituan.android.sakbus.mach;

import com.meituan.robust.ChangeQuickRedirect;

public class TimingKeys {
    // 关键节点时间戳
    public static final String NETWORK_START_TIMESTAMP = "networkStartTimestamp";
    public static final String BRIDGE_START_TIMESTAMP = "bridgeStartTimestamp";
    public static final String BRIDGE_RETURN_TIMESTAMP = "bridgeReturnTimestamp";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its value matches the render_start_timestamp prop that PrePaymentComponent.loadParams reads,
     * and it is spelled in snake_case, unlike most of the point keys.
     */
    public static final String RENDER_START_TIMESTAMP = "render_start_timestamp";
    public static final String LOAD_BUNDLE_START_TIMESTAMP = "loadBundleStartTimestamp";
    public static final String LOAD_BUNDLE_FINISH_TIMESTAMP = "loadBundleFinishTimestamp";
    public static final String BUS_PROPS_READY_TIMESTAMP = "busPropsReadyTimestamp";
    // 服务层生成 params 完毕时间
    public static final String SERVICE_PROPS_READY_TIMESTAMP = "servicePropsReadyTimestamp";
    // recce 收到 params 时间
    public static final String RECCE_GET_PROPS_TIMESTAMP = "recce_get_props_timestamp";
    // bus setProps 回传 recce 时间
    public static final String SET_PROPS_TO_RECCE_TIMESTAMP = "setPropsToRecceTimestamp";
    public static final String RECCE_PARSED_PROPS_TIMESTAMP = "recce_parsed_props_timestamp";
    // 时间间隔
    public static final String DURATION_CONTAINER_CREATE = "duration_container_create";
    public static final String DURATION_LOAD_BUNDLE = "duration_load_bundle";
    public static final String DURATION_PROPS_WAIT_RECCE = "duration_props_wait_recce";
    public static final String DURATION_BRIDGE_RETURN = "duration_bridge_return";
    public static final String DURATION_BUS_SET_PROPS = "duration_bus_set_props";
    public static final String DURATION_RECCE_GET_PROPS = "duration_recce_get_props";
    public static final String DURATION_RECCE_PARSED_PROPS = "duration_recce_parsed_props";
    public static final String DURATION_BRIDGE_TO_NATIVE = "duration_bridge_to_native";
    public static final String DURATION_RECCE_RENDER = "duration_recce_render";
    public static final String DURATION_TOTAL_PAGE = "duration_total_page";
    public static final String DURATION_BUS_TO_SERVICE = "duration_bus_to_service";
    public static final String DURATION_KERNEL_CREATE = "duration_kernel_create";
    public static final String DURATION_PAGE_TO_CONTAINER = "duration_page_to_container";
}
