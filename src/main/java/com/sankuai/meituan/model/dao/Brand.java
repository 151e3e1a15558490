/*
 * Plain bean for one brand row that BrandDao maps to the brand table; avgScore, markNumbers and
 * poiCounts are primitives, so they start at 0 and can never be null.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Brand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float avgScore;
    private Long brandId;
    private String brandLogo;
    private String brandName;
    private String brandStory;
    private String featureMenus;
    private int markNumbers;
    private int poiCounts;

    public Brand() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af178face7fe96466dd8cf57cf3bb800", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af178face7fe96466dd8cf57cf3bb800", new Class[0], Void.TYPE);
        }
    }
}
