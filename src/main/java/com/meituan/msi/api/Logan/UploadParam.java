/*
 * Holds the parameters for uploading logs: a business id as a number and as a string, plus a date
 * string.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传日志参数
 */
@MsiSupport
public class UploadParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int bizid;

    public String bizidString;

    public String date;
}
