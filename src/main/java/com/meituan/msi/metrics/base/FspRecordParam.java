/*
 * Public-field parameter holder with no required checks: costMs, createMs, renderRate, pagePath,
 * reachBottom, eType, pageUrl and tags are all optional.
 */
package com.meituan.msi.metrics.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FspRecordParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int costMs;
    public long createMs;
    public float renderRate;
    public String pagePath;
    public String reachBottom;
    public String eType;
    public String pageUrl;
    public Object tags;
}
