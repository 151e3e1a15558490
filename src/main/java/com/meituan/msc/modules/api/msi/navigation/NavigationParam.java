/*
 * Parameter holder for navigation calls, exposed to MSI through @MsiSupport.
 */
package com.meituan.msc.modules.api.msi.navigation;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class NavigationParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int delta;
    public String url;
    /**
     * Boxed, so it can be null when unset.
     */
    public Integer openSeq;
    public boolean disablePrefetch;
}
