/*
 * Holds one fetch entry for the monitor: time, config key, status, source type, environment, flag,
 * URL and params. The constructor derives displayType from version once, so assigning version
 * afterwards leaves displayType unchanged. Environment is the only field with a setter.
 */
package com.sankuai.meituan.dev.horn.networkmonitor;

import android.text.TextUtils;

import java.util.HashMap;

public class NetworkRecord {
    public String time;
    public String key;
    public String status;
    public String version;
    public String environment;
    public int flag;
    public String displayType; // 用于中文显示的类型
    public String url;
    public HashMap<String, String> params;

    public NetworkRecord(String time, String key, String status, String version, String environment, int flag, String url, HashMap<String, String> params) {
        this.time = time;
        this.key = key;
        this.status = status;
        this.version = version;
        this.environment = environment;
        this.flag = flag;
        this.url = url;
        this.params = params;
        // Computed last from version, which recordRequest fills with the fetch source.
        this.displayType=translateType(version);
    }
    /**
     * Null or empty input gives "". Known source codes map to display labels, for example
     * "batch_poll" to the batch-polling label. "push" and "sharkpush" map to themselves, and any
     * other code is returned unchanged, so "foo" stays "foo".
     */
    public final String translateType(String type){
        if(TextUtils.isEmpty(type)){
            return "";
        }
        if(type.equals("batch_poll")){
           return "轮询(批量)";
        }else if(type.equals("poll")){
            return "轮询";
        }else if(type.equals("batch_coldstartup")){
            return "冷启（批量）";
        } else if (type.equals("coldstartup")) {
            return "冷启";
        } else if (type.equals("push")) {
            return "push";
        }else if (type.equals("sharkpush")) {
            return "sharkpush";
        }else{
            return type;
        }
    }

    // Getter方法
    public int getFlag(){
        return this.flag;
    }
    public String getKey() {
        return key;
    }

    // 最近请求页按配置名显示和搜索
    public String getName() {
        return key;
    }

    // 钩子记的是单个配置的请求（horn?from=配置名），都按 GET 显示
    public String getMethod() {
        return "GET";
    }
    
    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Returns the stored map itself. Records built by recordRequest hold an empty map, and edits
     * through this reference change the record.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getVersion() {
        return version;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getUrl() {
        return url;
    }

    // 更新环境名称
    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
