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
    @SerializedName("tags")
    public List<TagItem> tags;
}
