/*
 * Result of an AB lookup: the strategy value as text plus a map of extra strategy fields.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class GetABResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
    public Map<String, Object> extra;
}
