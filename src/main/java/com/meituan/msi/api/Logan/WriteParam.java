/*
 * Holds one log entry to write: business id, content, tags, type and level.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 写日志参数
 */
@MsiSupport
public class WriteParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String logBizId;

    /**
     * 日志内容
     */
    public String logString;

    public String[] logTags;

    /**
     * 日志类型
     */
    public int logType;

    /**
     * 日志等级
     */
    public int logLevel;

    public WriteParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15561078)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15561078);
            return;
        }
        // Level starts at 0 unless a PatchProxy redirect handles the constructor and returns
        // first.
        logLevel = 0;
    }

}
