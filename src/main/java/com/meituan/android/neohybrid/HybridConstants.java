/*
 * Groups constants shared across the hybrid container. Top-level strings cover flags, states and
 * placeholder text, and nested classes cover colors, common request parameters, container keys,
 * downgrade, network, network types, scene keys and the pay host. Every field except
 * INVALID_VALUES and the changeQuickRedirect fields is a compile-time constant. Each reading class
 * therefore gets its own copy of the value, and a change takes effect only after those classes are
 * recompiled.
 */
package com.meituan.android.neohybrid;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.List;

public final class HybridConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ANDROID = "android";
    public static final String CREATE = "create";
    public static final String DEBUG_HYBRID_HOST = "debug_hybrid_host";
    public static final String DURATION = "duration";
    public static final String EMPTY = "";
    public static final String ENABLE_INPUT_ADJUST_RESIZE = "enable_input_adjust_resize";
    public static final String ENABLE_NSR = "enable_nsr";
    public static final String ENABLE_PRELOAD = "enable_preload";
    public static final String ENABLE_SAFE_APPEAR = "enable_safe_appear";
    public static final String EXIT_BY_USER = "exit_by_user";
    public static final String HYBRID = "hybrid";
    /**
     * Set in the static block below. Its two entries are the same text as NULL_STRING and
     * UNDEFINED.
     */
    public static final List<String> INVALID_VALUES;
    public static final String KNB = "knb";
    public static final String LOADING = "loading";
    public static final String MESSAGE = "message";
    /**
     * MINUS_ONE, ONE and ZERO are Strings, not numbers, so compare them with equals.
     */
    public static final String MINUS_ONE = "-1";
    public static final String NSR_URL = "nsr_url";
    public static final String NULL_STRING = "null";
    public static final String ON_CREATE = "onCreate";
    public static final String ONE = "1";
    public static final String PENDING = "pending";
    public static final String SHOW = "show";
    public static final String UNDEFINED = "undefined";
    public static final String UNDERSCORE = "_";
    public static final String UNKNOWN = "unknown";
    public static final String VERSION_NAME = "1.0.0";
    public static final String WEBVIEW = "webview";
    public static final String ZERO = "0";

    static {
        // Arrays.asList gives a fixed-size list. contains works, but add or remove throws
        // UnsupportedOperationException, and set would change the shared constant for every
        // reader.
        INVALID_VALUES = Arrays.asList("null", "undefined");
    }

    public HybridConstants() {
    }

    public static class ColorConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The colors use the #AARRGGBB form: alpha 0x80 is 128 of 255, so this is black at about
         * half opacity, while TRANSPARENT has alpha 00.
         */
        public static final String SEMI_TRANSPARENT_BLACK = "#80000000";
        public static final String TRANSPARENT = "#00000000";
    }

    public static class CommonParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String APP_CHANNEL = "app_channel";
        public static final String APP_NAME = "app_name";
        public static final String APP_PAY_SDK_VERSION = "app_pay_sdk_version";
        public static final String APP_VERSION = "app_version";
        public static final String DEVICE_FINGERPRINT = "device_fingerprint";
        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_IMSI = "device_imsi";
        public static final String DEVICE_MANUFACTURER = "device_manufacturer";
        /**
         * This key is "device_model", while ContainerKeys.DEVICE_MODEL is "deviceModel", so the
         * nested class named at the use site decides which text is sent.
         */
        public static final String DEVICE_MODEL = "device_model";
        public static final String DEVICE_PLATFORM = "device_platform";
        public static final String DEVICE_SYSTEM_VERSION = "device_system_version";
        public static final String DEVICE_UUID = "device_uuid";
        public static final String ENABLE_DATA_LOADER = "enable_data_loader";
        public static final String ENABLE_MODAL_LOADING = "enable_modal_loading";
        public static final String IS_DEBUG = "is_debug";
        public static final String IS_FOREGROUND = "is_foreground";
        public static final String NEO_NSR = "neo_nsr";
        public static final String NEO_SCENE = "neo_scene";
        public static final String NEO_SDK_VERSION = "neo_sdk_version";
        public static final String USR_CITY_ID = "usr_city_id";
        public static final String USR_ID = "usr_id";
        public static final String USR_LOCATION = "usr_location";
        public static final String USR_TOKEN = "usr_token";
    }

    public static class ContainerKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String CHANNEL = "channel";
        public static final String CHROME_VERSION = "chrome_version";
        public static final String CHROME_VERSION_CORE = "chrome_version_core";
        public static final String CONTAINER_CONFIG_DEFAULT = "hybrid_neo_container_config_default_android";
        public static final String DEBUG = "debug";
        public static final String DEVICE_LEVEL = "device_level";
        /**
         * Unlike the other keys in this class, this value is camelCase, so it cannot be worked out
         * from the constant name.
         */
        public static final String DEVICE_MODEL = "deviceModel";
        public static final String MANUFACTURE = "manufacture";
        /**
         * NET_TYPE and USER_ID carry a "hybrid_" prefix that their constant names lack.
         */
        public static final String NET_TYPE = "hybrid_net_type";
        public static final String PAY_SDK_VERSION = "pay_sdk_version";
        public static final String USER_ID = "hybrid_user_id";
    }

    public static class Downgrade {
        /**
         * Unlike the string constants around it, this is an int, so compare it numerically.
         */
        public static final int DOWNGRADE_CODE = 703710;
        public static final String DOWNGRADE_MESSAGE = "downgrade_message";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class NetworkConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String HEADER_PREFIX = "neo_header_";
        public static final String HTTPS_PREFIX = "https://";
        public static final String HTTP_PREFIX = "http://";
        public static final String JSON = "json";
        /**
         * This equals HEADER_PREFIX followed by "request_method", written out in full rather than
         * built from it. Any change to HEADER_PREFIX must therefore be copied here and into
         * SHARK_LIMIT_TIME_HEADER.
         */
        public static final String REQUEST_METHOD_HEADER = "neo_header_request_method";
        public static final String SHARK_LIMIT_TIME_HEADER = "neo_header_shark_limit_time";
    }

    public static class NetworkType {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The values are upper case, such as "4G" and "WIFI", and equals matches case exactly.
         */
        public static final String NETWORK_4G = "4G";
        public static final String NETWORK_5G = "5G";
        public static final String NETWORK_WIFI = "WIFI";
    }

    /**
     * Every value here starts with "neo_" except TUNNEL_PARAMS_SIZE, whose text simply matches its
     * constant name.
     */
    public static class NeoKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String PREV_NEO_SCENE = "neo_prev_neo_scene";
        public static final String PREV_PAGE = "neo_prev_page";
        public static final String PREV_UNIQUE_ID = "neo_prev_unique_id";
        public static final String SCENE_CONFIG = "neo_scene_config";
        public static final String STATUS = "neo_status";
        public static final String TUNNEL_PARAMS_SIZE = "tunnel_params_size";
        public static final String UNIQUE_ID = "neo_unique_id";
        public static final String URL = "neo_url";
    }

    public static class NpayConstants {
        /**
         * Holds a full address with its scheme, so it already begins with HTTPS_PREFIX, and adding
         * that prefix again would double the scheme.
         */
        public static final String NPAY_HOST = "https://pay.example";
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
