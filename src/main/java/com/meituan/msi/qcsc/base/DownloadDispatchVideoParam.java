/*
 * Request body for the qcsc downloadDispatchVideo call, carrying the single video url that the
 * adaptor passes unchanged to downloadDispatchVideo.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 下载派单视频的参数
 *
 */
@MsiSupport
public class DownloadDispatchVideoParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String url; // 下载视频的连接地址
}
