/*
 * Base type for metric records that subclasses fill with a name, type, value, unit and JSON
 * fields, while the shared timestamp, priority, status, tag and extras live here. Its JSON and
 * text forms come from one path: toString calls toJson, which asks the subclass to write into a
 * new object through fillJson. Patchable methods first ask PatchProxy whether a redirect handles
 * them.
 */
package com.meituan.metrics.model;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MetricRecord {
    /**
     * When a redirect handles a method's id, that method returns the redirect's result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public int priority;
    public String category;
    public int status;
    public Map<String, Object> extras;
    public String tag;

    public MetricRecord() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricRecord.changeQuickRedirect;
        // 热修复补丁存在时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 11995147)) {
            PatchProxy.accessDispatch(args, this, redirect, 11995147);
            return;
        }
        // The time comes from the SNTP-based clock and is taken at construction, not when the
        // record is serialized.
        timestamp = TimeUtil.currentTimeMillisSNTP();
        priority = 2;
        // Status stays -1 until setStatus is called.
        status = -1;
    }

    /**
     * 指标名称
     *
     * @return 指标名称
     */
    public abstract String getMetricName();

    /**
     * 指标类型
     *
     * @return 指标类型
     */
    public abstract String getMetricType();

    /**
     * 指标数值
     *
     * @return 指标值
     */
    public abstract double getValue();

    /**
     * 指标单位
     *
     * @return 指标单位
     */
    public abstract String getUnit();

    /**
     * 状态码
     *
     * @return 状态码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 标签
     *
     * @return 标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 是否启用上报
     *
     * @return bool
     */
    public boolean isEnabled() {
        // Returns true for every record unless a subclass overrides it.
        return true;
    }

    /**
     * 设置状态码
     *
     * @param status 状态码
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 指标text格式字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10679663)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10679663);
        }
        // A new JSON object is built on each call, so later field changes show up in the text.
        return toJson().toString();
    }

    /**
     * 指标json格式
     *
     * @return json对象
     */
    public final JSONObject toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14333920)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 14333920);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillJson(jsonObject);
        } catch (JSONException e) {
            // The exception is only printed. The object is returned with whatever keys fillJson
            // wrote before failing, so callers never see the error.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 填充jsonObject
     *
     * @param jsonObject 待填充的json对象
     * @throws JSONException 填充失败
     */
    public abstract void fillJson(JSONObject jsonObject) throws JSONException;
}
