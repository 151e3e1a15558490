/*
 * Record for one Message row that Gson can also fill from JSON. The three @SerializedName fields
 * read the lowercase keys addtime, msgid and notshowtip, while the other fields are read under
 * their own names.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * addTime is a primitive long, unlike the boxed fields, so it holds 0 rather than null when
     * unset or absent from the JSON. This fits the NOT NULL ADD_TIME column.
     */
    @SerializedName("addtime")
    private long addTime;
    private String content;
    @SerializedName("msgid")
    private Long msgId;
    @SerializedName("notshowtip")
    private Integer notShowTip;
    private String stid;
    private String title;
    private Integer unread;
    private String url;

    public Message() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "323f68b491bd5db0d24ae420ddfb4e51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "323f68b491bd5db0d24ae420ddfb4e51", new Class[0], Void.TYPE);
        }
    }
}
