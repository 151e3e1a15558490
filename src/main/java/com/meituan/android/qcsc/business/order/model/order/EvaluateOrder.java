package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.comment.TagItem;

import java.util.List;

/**
 * The passenger's comment on one order, filled by Gson from the comment info, and filled by the
 * evaluating card before it is sent.
 */
public class EvaluateOrder {
    /** The order id. */
    @SerializedName("orderId")
    public String a;
    /** The stars given, 0 when none yet. */
    @SerializedName("star")
    public int b;
    /** The tags picked. */
    @SerializedName("tags")
    public List<TagItem> c;
    /** The free text. */
    @SerializedName("content")
    public String d;
    /** The driver id. */
    @SerializedName("driverId")
    public String e;
    /** The product type id. */
    @SerializedName("productTypeId")
    public int f;
    /** The text shown for the stars. */
    @SerializedName("starDesc")
    public String g;
    /** The stars of the comment already sent. */
    @SerializedName("starLevel")
    public int starLevel;
}
