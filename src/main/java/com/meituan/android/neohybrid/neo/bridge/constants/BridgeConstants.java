/*
 * Shared string constants for the bridge: key names for bridge messages and results, names used
 * when forming JavaScript calls, and three setting names. It has no logic of its own.
 */
package com.meituan.android.neohybrid.neo.bridge.constants;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 描述: Bridge通信的常量字段
 */
public class BridgeConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Changing any value here changes the key that every reader and writer of the constant uses,
     * so both sides of the exchange must agree on it.
     */
    public static final String MESSAGE = "message";
    public static final String CODE = "code";
    public static final String BRIDGE = "bridge";
    public static final String KEYS = "keys";
    public static final String ACTION = "action";
    public static final String JS_DATA = "jsData";
    public static final String ERROR_MSG = "error_msg";
    public static final String CALLBACK_ID = "callbackId";
    public static final String TIME_CONSUMED = "timeConsumed";
    public static final String TAG = "NeoBridge";

    public static final String JAVASCRIPT_PREFIX = "javascript:";
    public static final String NEO_SCOPE = "NeoScope";
    public static final String BRIDGE_CALLBACK = "bridgeCallback";

    public static final String PAY_DEBUG_KIT = "pay_debugkit";
    public static final String IS_INJECT_NEO_BRIDGE = "is_inject_neo_bridge";
    public static final String NEO_BRIDGE_INJECT_DISABLED = "neo_bridge_inject_disabled";
}
