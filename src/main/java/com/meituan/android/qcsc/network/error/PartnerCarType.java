/*
 * Holds one partner car type entry that Gson decodes from server JSON, matching each field to the
 * key in its SerializedName annotation, plus a list of label entries for bubble display. The
 * classes hold data only and have no methods, so any checks on the values fall to the code that
 * reads them.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Amounts are plain ints; a key missing from the JSON leaves its field at the Java default of 0,
 * false, or null for the label list.
 */
public class PartnerCarType {
    /**
     * Static, so Gson skips it by default and it takes no part in the JSON mapping.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 估价计算满足流程,当前partner车型组件凸显的车型id */
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    /** bubbleEstimate estimatePrice.totalDiscounts，用于气泡/车型自定义车价的优惠金额 */
    @SerializedName("bubbleEstimateTotalDiscounts")
    public int bubbleEstimateTotalDiscounts;

    /** 普通估价应付金额(未扣减余额),用于气泡展示 */
    @SerializedName("commonEstimateUserPayableBalancePrice")
    public int commonEstimateUserPayableBalancePrice;

    /** 普通估价总优惠信息,用于展示优惠标签,可能存在[>0,=0]的特殊case */
    @SerializedName("commonEstimateTotalDiscounts")
    public int commonEstimateTotalDiscounts;

    /** 是否是默认展开的partnerCar,默认展开车型 */
    @SerializedName("defaultChecked")
    public boolean defaultChecked;

    /** 气泡标签信息,公共标签数据,相当于业务线标签的信息 */
    @SerializedName("picLabels")
    public List<PicLabel> picLabels;

    /**
     * Static nested class; Gson must be able to build it without an enclosing PartnerCarType
     * instance.
     */
    public static class PicLabel {
        /**
         * Static like the outer field, so it is never read from or written to JSON.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /** 标签类型-1普通标签(文字标签), 2 带底色的图片标签(底色可变色) */
        @SerializedName("labelType")
        public int labelType;
        /** 标签展示文字 */
        @SerializedName("label")
        public String label;
        /** 文字颜色 */
        @SerializedName("color")
        public String color;
        /** 背景图url */
        @SerializedName("iconUrl")
        public String iconUrl;
        /** 标签优先级,客户端取一条展示即可 */
        @SerializedName("level")
        public int level;
        /** 标签id */
        @SerializedName("labelId")
        public int labelId;
    }
}
