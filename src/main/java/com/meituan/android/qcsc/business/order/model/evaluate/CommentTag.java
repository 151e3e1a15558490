package com.meituan.android.qcsc.business.order.model.evaluate;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.comment.TagItem;

import java.util.List;

/**
 * The tags offered for one star level.
 */
public class CommentTag {
    @SerializedName("star")
    public int star;
    /** The words shown for this star level. */
    @SerializedName("starDesc")
    public String starDesc;
    @SerializedName("tags")
    public List<TagItem> tags;
}
