/*
 * Serializable bean for one business record that BusinessDao stores in the business table; every
 * field is boxed, so each may be null. changeQuickRedirect is static, so Java serialization leaves
 * it out of each serialized Business.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Business implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer businessType;
    private String content;
    private Integer count;
    private Long id;
    private String longTitle;
    private Long modifyTime;
    private String shortTitle;
    private Long timeForSort;
    private String urikey;

    public Business() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcaa85fb2c7105c2d4d14357e6a6131c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcaa85fb2c7105c2d4d14357e6a6131c", new Class[0], Void.TYPE);
        }
    }
}
