/*
 * Describes one block of the order-information area: a type string, an optional title and a list
 * of content rows, each filled by Gson from the type, title and content keys. Like the enclosing
 * order info, the content list is passed to CollectionUtils.removeNulls each time
 * getOrderInfoContents reads it. The getter returns the field itself rather than a copy, so any
 * edit to the returned list changes this block.
 */
package com.meituan.android.pay.desk.component.bean.precomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class MTHalfPageOrderInfoBlock implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -3092270426039604132L;
    @SerializedName("type")
    public String blockType; // 内容区块类型
    @SerializedName("title")
    public String blockTitle;
    @SerializedName("content")
    public List<MTHalfPageOrderInfoContent> orderInfoContents;

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public void setBlockTitle(String blockTitle) {
        this.blockTitle = blockTitle;
    }

    public List<MTHalfPageOrderInfoContent> getOrderInfoContents() {
        // A patch that PatchProxy supports replaces the whole getter, including the null removal
        // below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a01e24b6f12663b51bf52b1005fc2335", RobustBitConfig.DEFAULT_VALUE)){
            return (List<MTHalfPageOrderInfoContent>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a01e24b6f12663b51bf52b1005fc2335");
        }
        // The cleanup repeats on every call, so each read scans the list again. A response with no
        // content key leaves the field null, and callers must handle that null.
        CollectionUtils.removeNulls(orderInfoContents);
        return orderInfoContents;
    }

    public void setOrderInfoContents(List<MTHalfPageOrderInfoContent> orderInfoContents) {
        this.orderInfoContents = orderInfoContents;
    }
}
