package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * City data for getCityInfo and getCityInfoSync; fields left unset stay null.
 */
@MsiSupport
public class CityInfoResponse {
    // 城市id
    public String districtId;
    // 大港城市 id
    public Long id;
    // 城市名
    public String name;
    // a, b, c 类型的城市
    public  String type;
    // 经纬度
    public Double longitude;
    public Double latitude;
    // 城市拼音
    public String pinyin;
    // 是否是海外城市
    public Boolean isOversea;
    // 城市内的地区概念
    public String districtName;
    // 时区
    public String destinationOffset;
    // 时区
    public String standardOffset;
    // 不受夏令时的影响
    public int rawOffset;
    // 是否国内城市，适用于一二级城市的判断
    public Boolean isDomestic;
}
