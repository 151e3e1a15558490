/*
 * Holds the string constants shared by the JavaScript bridge, grouped into nested classes: bridge
 * module and method names, names of globals exposed to scripts, lifecycle and event names, script
 * source snippets, and keys of the environment map. All members are compile-time constants, so the
 * nested groups carry no state and need no initialization order.
 */
package com.sankuai.waimai.mach.jsv8;

public class MachConstants {

    public static final String WMUI = "wmui";
    public static final String WMAPI = "wmapi";
    public static final String REQUEST = "request";
    public static final String REQUEST_WX = "requestWx";
    public static final String SHOW_HUD = "showhud";
    public static final String HIDE_HUD = "hidehud";
    public static final String UNDEFINED = "undefined";


    public static class GlobalNames {
        /**
         * Prefix for the dotted names in ScriptSnippets, so SEND_EVENT_NAME resolves to
         * "MachNative.sendEvent"; renaming it changes every such name.
         */
        public static final String NATIVE_NAME = "MachNative";
        public static final String ENVIRONMENT_NAME = "MachEnvironment";
        public static final String DEFAULT_OBJECT = "defaultObject";
        public static final String TIMER_NAME = "MachTimer";

        /**
         * These four carry the same values as the timer entries in LifecycleEvents, so a
         * script-side name and its event name stay equal.
         */
        public static final String SET_TIMEOUT_NAME = "setTimeout";
        public static final String CLEAR_TIMEOUT_NAME = "clearTimeout";
        public static final String SET_INTERVAL_NAME = "setInterval";
        public static final String CLEAR_INTERVAL_NAME = "clearInterval";


        public static final String CONSOLE = "console";
        public static final String GLOBAL = "global";
    }


    public static class LifecycleEvents {
        public static final String CREATED = "created";
        public static final String DESTROYED = "destroyed";
        public static final String PAGE_APPEAR = "pageAppear";
        public static final String PAGE_DISAPPEAR = "pageDisappear";
        public static final String APP_ENTER_BACKGROUND = "applicationEnterBackground";
        public static final String APP_ENTER_FOREGROUND = "applicationEnterForeground";
        public static final String APP_RESIGN_ACTIVE = "applicationResignActive";
        public static final String APP_BECOME_ACTIVE = "applicationBecomeActive";
        public static final String RENDER_NATIVE_UI = "renderNativeUI";
        public static final String SEND_EVENT = "sendEvent";
        public static final String ON_RECEIVE_EVENT = "onReceiveEvent";
        public static final String INVOKE_KNB = "invokeKNB";
        public static final String INVOKE_NATIVE_BRIDGE = "invokeNativeBridge";
        public static final String KNB_CALLBACK = "knbCallback";
        public static final String NATIVE_MODULE_CALLBACK = "nativeModuleCallback";
        public static final String SET_API_VALUE = "setApiValue";
        public static final String SET_MACH_ENV = "setMachEnv";

        public static final String INIT_PROPS = "initProps";
        /**
         * Names the setter function that NATIVE_SETTER_SCRIPT defines; the two must match for a
         * call by this name to find it.
         */
        public static final String SET_MACH_NATIVE = "setMachNative";
        public static final String SET_MACH_TIMER = "setMachTimer";
        public static final String SET_TIMEOUT = "setTimeout";
        public static final String CLEAR_TIMEOUT = "clearTimeout";
        public static final String SET_INTERVAL = "setInterval";
        public static final String CLEAR_INTERVAL = "clearInterval";
        public static final String LOG = "log";

    }

    public static class ScriptSnippets {
        /**
         * Format template with one %s slot; filling it with "card" yields "this.customConfig =
         * {name:'card'};".
         */
        public static final String CUSTOM_CONFIG_SCRIPT =
                "this.customConfig = {name:'%s'};";
        public static final String NATIVE_INIT_SCRIPT =
                "machNative={};";
        public static final String TIMER_INIT_SCRIPT =
                "machTimer={};";
        /**
         * Defines a global function that stores its argument as this.machNative, the same
         * identifier that NATIVE_INIT_SCRIPT first sets to an empty object.
         */
        public static final String NATIVE_SETTER_SCRIPT =
                "setMachNative=function(machNative){this.machNative=machNative;};";
        public static final String TIMER_SETTER_SCRIPT =
                "setMachTimer=function(machTimer){this.machTimer=machTimer;};";
        /**
         * Format template for removing a property from the script's global object; with
         * "machTimer" it yields "delete this.machTimer;".
         */
        public static final String DELETE_PROPERTY_SCRIPT =
                "delete this.%s;";
        /*定义和JSV8的方法名称*/
        public static final String SEND_EVENT_NAME = GlobalNames.NATIVE_NAME + ".sendEvent";
        /**
         * Built by concatenating constants, so the value "MachNative.renderNativeUI" is itself a
         * compile-time constant.
         */
        public static final String RENDER_NATIVE_UI_NAME = GlobalNames.NATIVE_NAME + ".renderNativeUI";
        public static final String INVOKE_KNB_NAME = GlobalNames.NATIVE_NAME + ".invokeKNB";
        public static final String INVOKE_NATIVE_BRIDGE_NAME = GlobalNames.NATIVE_NAME + ".invokeNativeBridge";
    }

    public static class MachEnvKeys {
        /**
         * Its value equals the identifier used by NATIVE_INIT_SCRIPT and NATIVE_SETTER_SCRIPT.
         */
        public static final String MACH_NATIVE_KEY = "machNative";
        public static final String MACH_TIMER_KEY = "machTimer";
        public static final String ENV_KEY = "env";
        public static final String MACH_VERSION_KEY = "mach_version";
        public static final String API_KEY = "api";
        public static final String VALUE_KEY = "value";
    }


}
