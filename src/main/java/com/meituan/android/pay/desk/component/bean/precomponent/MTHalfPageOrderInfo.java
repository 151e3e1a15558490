/*
 * Models the order-information area of a half page as a declared block count plus a list of
 * content blocks, both parsed by Gson. blockCount is stored exactly as sent and is never compared
 * with the list size. Each read of the list through getOrderInfoBlocks first passes it to
 * CollectionUtils.removeNulls and then returns the field itself, not a copy.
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
public class MTHalfPageOrderInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 748620164551674134L;
    @SerializedName("block_count")
    public int blockCount; // blocks 长度
    @SerializedName("block")
    public List<MTHalfPageOrderInfoBlock> orderInfoBlocks; // 内容区域

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public List<MTHalfPageOrderInfoBlock> getOrderInfoBlocks() {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // null cleanup below is skipped.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11b3a01957f33c79ce11e277c1d01d7a", RobustBitConfig.DEFAULT_VALUE)){
            return (List<MTHalfPageOrderInfoBlock>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11b3a01957f33c79ce11e277c1d01d7a");
        }
        // This runs on every read, not at parse time, so a list supplied later through
        // setOrderInfoBlocks goes through the same cleanup. A response without a block key leaves
        // the field null.
        CollectionUtils.removeNulls(orderInfoBlocks);
        return orderInfoBlocks;
    }

    public void setOrderInfoBlocks(List<MTHalfPageOrderInfoBlock> orderInfoBlocks) {
        this.orderInfoBlocks = orderInfoBlocks;
    }
}
