/*
 * Holds the fixed strings that native code and the JavaScript side share: names of JavaScript
 * globals, the log name, and the names of native methods. Each group sits in its own static nested
 * class, and each nested class has its own changeQuickRedirect field. These are public static
 * final String constants, so Java copies their values into any code that uses them. A changed
 * value therefore takes effect in other classes only after they are recompiled.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * jscore使用的一些和js交互的协议字符串
 */
public class JsBridgeNames {
    /**
     * Has no initializer, so it starts null; the nested classes each hold a separate field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //javascript全局的变量名称
    public static class GlobalNames {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The two global names differ only in spelling and casing, so they must be matched
         * exactly.
         */
        public static final String ALITA_NATIVE = "AlitaNative";

        public static final String ALITA_GLOBAL_ENV = "alitaGlobalEnv";

    }

    //log相关
    public static class LogNames {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String LOG = "log";
    }

    //与native交互的方法名
    public static class NativeMethodNames {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Every value in this group is distinct. Keep it that way, since a lookup by name string
         * cannot tell two equal values apart.
         */
        public static final String INVOKE_NATIVE_MODULE = "invokeNativeModule";

        public static final String INVOKE_KNB = "invokeKNB";

        public static final String GET_FEATURES_WITH_BIZ = "getFeaturesWithBiz";

        public static final String FINISH_CALLBACK = "finishCallBack";

        public static final String NATIVE_MODULE_CALLBACK = "nativeModuleCallback";

        public static final String NETWORK_REQUEST = "networkRequest";

        public static final String ALITA_NETWORK_REQUEST = "alitaNetworkRequest";

        public static final String SQL_QUERY = "sqlQuery";

        public static final String REPLACE_FEATURE_TABLE = "replaceFeatureTable";
        public static final String UPDATE_FEATURES = "updateFeatures";
        public static final String REMOVE_TABLE = "removeTable";
        public static final String PREDICT_MODEL = "predictModel";
        public static final String DATA_UP_STREAM = "dataUpStream";
        public static final String SEND_ALITA_EVENT = "sendAlitaEvent";
        public static final String SEND_ALITA_EVENT_AFTER_DELAY = "sendAlitaEventAfterDelay";


        /**
         * sendAlitaLog is a separate entry from LogNames.LOG, which holds "log".
         */
        public static final String SEND_ALITA_LOG = "sendAlitaLog";

        public static final String SET_CACHE_DATA = "setCacheData";
        public static final String GET_CACHE_DATA = "getCacheData";

        public static final String DESTROY = "destroy";
        public static final String ADD_BUNDLES_AUTO_RUNNING = "addBundlesAutoRunning";
        public static final String RAPTOR_REPORT = "raptorReport";
        public static final String SET_RULE_LIST = "setRuleList";
        public static final String GET_RULE_LIST = "getRuleList";
    }

}
