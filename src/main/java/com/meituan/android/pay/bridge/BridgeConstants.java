/*
 * Declares static constants: string keys, a success result value and an integer scene code, with
 * no behavior beyond these fields.
 */
package com.meituan.android.pay.bridge;

import com.meituan.robust.ChangeQuickRedirect;

public class BridgeConstants {
    public static final int sceneCode = 11;
    public static final String sceneIncomingBusiness = "scene_incoming_native_business";
    public static final String dispatchSceneKey = "dispatch_scene";
    public static final String reportParamsKey = "report_params";
    public static final String slaStartTimeKey = "sla_start_time";
    public static final String successResult = "success";
    public static final String isSlaActionKey = "is_sla_action";
    /**
     * Static and unset here, so it holds null until something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
