package com.sankuai.meituan.dev.horn.networkmonitor;

import java.util.Map;

/**
 * One config request seen by the dev tools: the config name, method, url, time, the configs it
 * carried (for a POST), the os and where it came from.
 */
public class RequestRecord {

    public String name;
    public String method;
    public String url;
    public String time;
    public String os;
    public String source;
    public String sourceName;
    public Map<String, String> configMap;

    public RequestRecord(String name, String method, String url, String time, String os, String source,
                         String sourceName, Map<String, String> configMap) {
        this.name = name;
        this.method = method;
        this.url = url;
        this.time = time;
        this.os = os;
        this.source = source;
        this.sourceName = sourceName;
        this.configMap = configMap;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getOs() {
        return os;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * How many configs the request carried.
     */
    public int getConfigCount() {
        return configMap == null ? 0 : configMap.size();
    }
}
