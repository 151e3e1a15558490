/*
 * Abstract hook pairing a page-state view factory with a bundle-name check.
 */
package com.sankuai.waimai.machpro.container;

public abstract class PageViewProvider {
    public abstract PageStateViews createPageState();

    public abstract boolean checkBundleName(String bundleName);
}
