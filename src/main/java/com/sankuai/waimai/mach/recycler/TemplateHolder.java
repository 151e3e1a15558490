/*
 * Pairs a parsed ASTTemplate with the BundleResult it was loaded from. PageRecycler reads the
 * bundle's name from here for monitoring reports and uses an empty name when the holder or entry
 * is null.
 */
package com.sankuai.waimai.mach.recycler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.manager.cache.BundleResult;

public class TemplateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ASTTemplate template;
    public BundleResult cacheEntry;

    /**
     * Neither value is checked for null. When a PatchProxy redirect takes the call, both
     * assignments are skipped.
     */
    public TemplateHolder(BundleResult bundleResult, ASTTemplate template) {
        Object[] args = {bundleResult, template};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7673541)) {
            PatchProxy.accessDispatch(args, this, redirect, 7673541);
            return;
        }
        this.template = template;
        this.cacheEntry = bundleResult;
    }

    public ASTTemplate getTemplate() {
        return this.template;
    }

    public BundleResult getCacheEntry() {
        return this.cacheEntry;
    }
}
