/*
 * Holds the parameters for an upload request: a single JSON array of the messages to send.
 */
package com.meituan.msi.api.Alita;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;

/**
 * 上传数据参数
 */
@MsiSupport
public class AlitaParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送数据列表
     */
    public JSONArray messageList;
}
