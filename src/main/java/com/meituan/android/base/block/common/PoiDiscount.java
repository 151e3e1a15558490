/*
 * Serializable holder for a POI discount's display data: a color string, a festival (discount
 * value) string and a short tag string. Each one is a public field with a final getter and setter
 * that read or assign it directly. Field access and accessor calls are therefore interchangeable,
 * and subclasses cannot override the accessors.
 */
package com.meituan.android.base.block.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class PoiDiscount implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
	/**
     * 颜色
     */
    public String color;
    
    /**
     * 优惠值
     */
    public String festival;
    
    /**
     * 优惠摘要
     */
    public String shorttag;
    
    
    /**
     * @return color
     */
    public final String getColor() {
        return color;
    }
    /**
     * @param color
     */
    public final void setColor(String color) {
        this.color = color;
    }
    /**
     * @return festival
     */
    public final String getFestival() {
        return festival;
    }
    /**
     * @param festival
     */
    public final void setFestival(String festival) {
        this.festival = festival;
    }
    /**
     * @return shorttag
     */
    public final String getShorttag() {
        return shorttag;
    }
    /**
     * @param shorttag
     */
    public final void setShorttag(String shorttag) {
        this.shorttag = shorttag;
    }

    
}
