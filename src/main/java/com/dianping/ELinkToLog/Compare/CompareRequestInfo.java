/*
 * Plain holder grouping a request and its response JSON with their source type, compare trace
 * state, extracted path and matched rule; it has no behavior of its own.
 */
package com.dianping.ELinkToLog.Compare;

import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareRule;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * 比较请求信息
 */
public class CompareRequestInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public JSONObject requestJson;    /// 请求内容
    public JSONObject responseJson;   /// 返回数据
    public String type;               /// 来源
    public TraceInfo compareState;

    public String path;
    public ELinkCompareRule rule;

}
