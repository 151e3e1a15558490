/*
 * Builds log tags by joining the shared TAG and a sub-tag with a hyphen.
 */
package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 日志标签管理类
 */
public class LogTags {
    /** 主标签 */
    public static String TAG = "EdfuCore";

    /**
     * 格式化标签
     * <p>
     * 在主标签后添加子标签
     *
     * @param subtag 子标签
     * @return 格式化后的标签
     */
    public static String formatTag(String subtag) {
        if (PatchProxy.isSupport(new Object[]{subtag}, null, changeQuickRedirect, 12886437)) {
            return (String) PatchProxy.accessDispatch(new Object[]{subtag}, null, changeQuickRedirect, 12886437);
        }
        // Example: formatTag("Camera") returns "EdfuCore-Camera", and a null subtag gives
        // "EdfuCore-null". TAG is public and not final, so reassigning it changes every later
        // result.
        return String.format("%s-%s", TAG, subtag);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
