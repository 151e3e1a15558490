/*
 * Serializable holder for one deal discount: tag texts, an explanation link, a numeric style code,
 * a title, a logo, and holiday color and content. It has no methods, so callers use the public
 * fields directly, and @Keep protects it from code shrinking.
 */
package com.meituan.android.base.share;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class DealDiscount implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 优惠标签
     */
    public String tag;
    /**
     * 优惠短标签（2字）
     */
    public String shortTag;
    /**
     * 该优惠标签的说明链接地址
     */
    public String infoUrl;
    /**
     * 样式编号
     */
    public int buystatus;
    /**
     * 开球使用(体育赛事团单使用)
     */
    public String longTitle;
    /**
     * 活动logo图片
     */
    public String logo;
    /**
     * 十一活动颜色
     */
    public String color;
    /**
     * 十一活动内容
     */
    public String festival;
}
