/*
 * Mutable holder for the settings of one cloud-control registration: key, business name, a dynamic
 * parameter string, an optional parameter map, a debug flag, a timestamp and a version. The
 * constructor fills in defaults: empty strings, a null map, false, and -1 for both numbers. Fields
 * are public and also reachable through plain getters and setters. Only the constructor,
 * setVersion, setTimestamp and toString carry the Robust patch check.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * description: 用户云控接口设置
 */
public class CloudControlParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String biz;
    public String dynamicParams;
    public Map<String, Object> params;
    public boolean debug;
    public long timestamp;
    public long version;


    public CloudControlParams() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12377070)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12377070);
            return;
        }
        this.key = "";
        this.biz = "";
        this.dynamicParams = "";
        this.params = null;
        this.debug = false;
        // -1 marks timestamp and version as never set; a real value must be assigned through the
        // setter or the field.
        this.timestamp = -1;
        this.version = -1;
    }


    public String getBiz() {
        return biz;
    }

    public String getDynamicParams() {
        return dynamicParams;
    }

    public String getKey() {
        return key;
    }

    public long getVersion() {
        return version;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDynamicParams(String dynamicParams) {
        this.dynamicParams = dynamicParams;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVersion(long version) {
        if (PatchProxy.isSupport(new Object[]{new Long(version)}, this, changeQuickRedirect, 7088274)) {
            PatchProxy.accessDispatch(new Object[]{new Long(version)}, this, changeQuickRedirect, 7088274);
            return;
        }
        // Stored without range checks, so any long, including a negative one, replaces the -1
        // default.
        this.version = version;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 8440873)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 8440873);
            return;
        }
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10490108)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10490108);
        }
        // Only key, biz, dynamicParams and debug appear in the text; params, timestamp and version
        // are left out, so two instances that differ only in those print identically.
        return "CloudControlParams{" +
                "key='" + key + '\'' +
                ", biz='" + biz + '\'' +
                ", dynamicParams='" + dynamicParams + '\'' +
                ", debug=" + debug +
                '}';
    }


}
