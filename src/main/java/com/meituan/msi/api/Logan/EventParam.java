/*
 * Holds a console event to upload: a description, a tag that separates log types, and free-form
 * string key/value details.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

/**
 * 上传控制台事件
 */
@MsiSupport
public class EventParam {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 操作描述
     */
    public String logDesc;

    /**
     * 日志tag，用来区分日志类型
     */
    public String logTag;

    /**
     * 日志扩展参数
     */
    public HashMap<String,String> logDetails;
}
