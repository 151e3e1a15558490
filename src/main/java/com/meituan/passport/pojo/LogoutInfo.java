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
}
