/*
 * Parameter holder for adding custom tags: customTags is marked required for checking, and
 * pagePath may be omitted.
 */
package com.meituan.msi.metrics.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FfpAddCustomTagsParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public Object customTags;
    public String pagePath;
}
