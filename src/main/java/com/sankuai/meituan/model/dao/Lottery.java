/*
 * Plain record for one lottery row, holding seventeen boxed or String fields that line up with
 * LotteryDao's seventeen columns, plus two named int values for its type field.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Lottery {
    /**
     * These are named values for the type field; nothing in this class limits type to these two.
     */
    public static final int TYPE_TASTE = 1;
    public static final int TYPE_THING = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long code;
    private Long did;
    private Long id;
    private String imgurl;
    private Integer isrun;
    private Integer isusefreecard;
    private Integer iswin;
    private String lotterytime;
    private String opt;
    private String opturl;
    private Long poiid;
    private String source;
    private Integer status;
    private Long time;
    private String title;
    private Integer type;
    private Integer winnum;

    /**
     * The constructor holds only the PatchProxy check. Without a patch nothing is assigned, so
     * every instance field starts as null.
     */
    public Lottery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b48265cac7a5eb4aedc3b4f036fa78cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b48265cac7a5eb4aedc3b4f036fa78cf", new Class[0], Void.TYPE);
        }
    }
}
