package com.meituan.passport.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * Who asks for a logout and why: the component's name, the reason data and extra values that
 * go with the logout report.
 */
public class LogoutInfo {

    public final String componentName;
    public final Data data;
    public final Map<String, String> extra;

    public LogoutInfo(String componentName, Data data, Map<String, String> extra) {
        this.componentName = componentName;
        this.data = data;
        this.extra = extra == null ? new HashMap<String, String>() : extra;
    }

    public String getComponentName() {
        return componentName;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LogoutInfo{componentName='" + componentName + "', data=" + data + ", extra=" + extra + "}";
    }

    /**
     * The reason of a logout.
     */
    public abstract static class Data {
        public abstract String getReason();

        @Override
        public String toString() {
            return getReason();
        }
    }

    /**
     * A reason in plain words.
     */
    public static class DefaultData extends Data {
        public final String reason;

        public DefaultData(String reason) {
            this.reason = reason;
        }

        @Override
        public String getReason() {
            return reason;
        }
    }
    /**
     * A logout asked for by a native page at a url, with the server's code.
     */
    public static class NativeUrlData extends Data {
        public final String url;
        public final int code;

        public NativeUrlData(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public String getReason() {
            return "url=" + url + ", code=" + code;
        }
    }

    /**
     * A logout asked for by a mini-program, with the logout id and the api that called it.
     */
    public static class MMPData extends Data {
        public final String logoutId;
        public final String caller;

        public MMPData(String logoutId, String caller) {
            this.logoutId = logoutId;
            this.caller = caller;
        }

        @Override
        public String getReason() {
            return "logoutId=" + logoutId + ", caller=" + caller;
        }
    }

    /**
     * A logout asked for through the unified api of a container app.
     */
    public static class MSIData extends MMPData {
        public final String appId;

        public MSIData(String appId, String logoutId, String caller) {
            super(logoutId, caller);
            this.appId = appId;
        }

        @Override
        public String getReason() {
            return "appId=" + appId + ", " + super.getReason();
        }
    }
}
