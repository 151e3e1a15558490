/*
 * Result of choosing a location: place name, address and coordinates. The coordinates are
 * primitive doubles, so an unset one reads as 0.0.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ChooseLocationResponse {
    /**
     * 地点名称
     */
    public String name;

    /**
     * 地址
     */
    public String address;

    /**
     * 纬度，范围为-90~90，负数表示南纬
     */
    public double latitude;

    /**
     * 经度，范围为-180~180，负数表示西经
     */
    public double longitude;

    public static ChangeQuickRedirect changeQuickRedirect;

}
