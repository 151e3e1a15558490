/*
 * A plain holder for a url, a scope and a packageHash string, with no behavior.
 */
package com.sankuai.meituan.android.knb.debug.entity;

public class OfflineDebugItem{
    public String url;
    public String scope;
    public String packageHash;
}
