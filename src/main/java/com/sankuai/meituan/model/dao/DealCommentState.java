/*
 * Holds one deal's comment totals, a guide string and a last-modified time. Gson reads the JSON
 * keys "total" and "total_withpic" into count and countWithPic, and implementing Serializable lets
 * instances be written out as serialized objects.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class DealCommentState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long did;
    @SerializedName("total")
    private Integer count;
    @SerializedName("total_withpic")
    private Integer countWithPic;
    private Long lastModified;
    private String guide;

    public DealCommentState() {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7df4e73c87c6192885cc11744cf1715a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Nothing follows the dispatch, so unlike the DAO methods no return is needed here.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7df4e73c87c6192885cc11744cf1715a", new Class[0], Void.TYPE);
        }
    }
}
