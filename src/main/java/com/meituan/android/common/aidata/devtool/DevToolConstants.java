/*
 * Groups string and int constants into nested interfaces: configuration and message keys with
 * match-type, run-state and code values, plus the method names sent over the JavaScript bridge.
 * Every field is implicitly public, static and final, so these literals are compile-time constants
 * that callers inline, and changing a value needs every user rebuilt. DevToolJsExecutor passes the
 * JsBridgeMethods names unchanged as the method argument of AIDataDebugger.callJSMethod.
 */
package com.meituan.android.common.aidata.devtool;

public interface DevToolConstants {

    /**
     * Constants used in DevTool configurations and communications.
     */
    interface ConfigKeys {
        // Configuration keys
        String DEV_MODEL_NAME = "dev_model_name";
        String DEV_FEATURE_NAME = "dev_feature_name";
        String DEV_FEATURE_TYPE = "dev_feature_type";
        String DEV_FEATURE_CONTENT = "dev_feature_content";
        String DEV_HORN_CONFIG_NAME = "dev_horn_config_name";
        String FEATURE = "feature";
        String KEY_MODEL = "key_model";
        String KEY_MATCH_DETAIL = "match_detail";

        String KEY_MATCH_NAME = "match_name";
        String KEY_CLIENT_FEATURE = "key_cilent_feature";
        String KEY_CLOUD_FEATURE = "key_cloud_feature";

        String KEY_MATCH_TYPE = "match_type";

        /**
         * Match types are plain int codes 1, 2, 4, 5, 6 and 7 with no 3 assigned, so a new type
         * should take a value not already listed here.
         */
        int MATCH_TYPE_EXACT = 1;
        int MATCH_TYPE_FUZZY = 2;
        int MATCH_TYPE_PREFIX = 4;
        int MATCH_TYPE_SUFFIX = 5;
        int MATCH_TYPE_CONTAINS = 6;
        int MATCH_TYPE_REGEX = 7;

        String DEV_CURRENT_PAGE = "dev_current_page";
        String KEY_SPECIFIC_PAGE = "key_specific_page";

        String KEY_CEP = "key_cep";
        String CUSTOM_JS = "custom_js";

        String SQL_TYPE = "sql";
        String CEP_OPTION_TYPE = "cep_option";

        String KEY_MATCH_TIME = "match_time";

        String KEY_ALL_RES = "key_all_res";

        /**
         * Three run-state values, from 0 for idle to 2 for done; compare them by constant rather
         * than by literal number.
         */
        int STATE_IDLE = 0;
        int STATE_RUNNING = 1;
        int STATE_DONE = 2;

        int CODE_1001 = 1001;
        int CODE_1002 = 1002;
        int CODE_1000 = 1000;


        String KEY_SCANNED_URL = "scanned_url";
        String KEY_OPERATOR = "key_operator";
    }

    /**
     * Constants used for JavaScript bridge communication.
     */
    interface BridgeKeys {
        // JavaScript bridge method keys
        String KEY_METHOD = "method";
        String KEY_PARAMS = "params";
        String KEY_ARGS = "args";

        /**
         * JavaScript bridge method names.
         */
        interface JsBridgeMethods {
            /**
             * Each name is sent by DevToolJsExecutor as the method of a callJSMethod call, each
             * with its own argument array built there: initJsBridge, registerModules,
             * createInstance, startInstance, destroyInstance and callJs.
             */
            String INIT_JS_BRIDGE = "initJsBridge";
            String REGISTER_MODULES = "registerModules";
            String CREATE_INSTANCE = "createInstance";
            String START_INSTANCE = "startInstance";
            String DESTROY_INSTANCE = "destroyInstance";
            String CALL_JS = "callJs";
        }

        /**
         * Console-related bridge methods.
         */
        interface ConsoleMethods {
            /**
             * Console names and levels are plain strings compared by value, so their case and
             * spelling must match exactly.
             */
            String CONSOLE_LOG_NAME = "BlueLog.console";

            /**
             * Console log levels.
             */
            interface ConsoleLevels {
                String LEVEL_LOG = "log";
                String LEVEL_DEBUG = "debug";
                String LEVEL_WARN = "warn";
                String LEVEL_ERROR = "error";
            }
        }

        /**
         * BlueDebug-related bridge methods.
         */
        interface BlueDebugMethods {
            String BLUE_DEBUG_PREFIX = "BlueDebug.";
            /**
             * Each name is the prefix plus the method, so DEBUG_START evaluates to
             * "BlueDebug.debugStart"; both parts are constants, so the joined string is folded at
             * compile time.
             */
            String DEBUG_START = BLUE_DEBUG_PREFIX + "debugStart";
            String PUSH_RESOURCE = BLUE_DEBUG_PREFIX + "pushResource";
            String PUSH_SUCCESS = BLUE_DEBUG_PREFIX + "pushSuccess";
            String DEBUG_CALL_JS = BLUE_DEBUG_PREFIX + "callJs";
            String CALL_NATIVE = BLUE_DEBUG_PREFIX + "callNative";
        }

        /**
         * BlueSession-related bridge methods.
         */
        interface BlueSessionMethods {
            /**
             * Session names are written out in full rather than built from a shared prefix
             * constant, so a prefix change must be made in both literals.
             */
            String SESSION_CLOSED = "BlueSession.sessionClosed";
            String MOBILE_INFO = "BlueSession.mobileInfo";
        }
    }
}
