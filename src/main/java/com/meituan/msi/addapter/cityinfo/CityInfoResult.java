package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Selected city result; areaId and areaName never start as null.
 */
@MsiSupport
public class CityInfoResult {
    // 城市id
    public String areaId;
    // 城市的名称
    public  String areaName;
    // 大港城市 id
    public  Long id;
    // 城市名
    public  String name;
    // a, b, c 类型的城市
    public  String type;
    // 经纬度
    public  Double longitude;
    public  Double latitude;
    // 城市拼音
    public  String pinyin;
    // 是否是海外城市
    public  Boolean isOversea;
    // 时区
    public  String destinationOffset;
    // 时区
    public  String standardOffset;
    // 不受夏令时的影响
    public  int rawOffset;
    // 是否国内城市，适用于一二级城市的判断
    public Boolean isDomestic;

    public CityInfoResult() {
        // Defaults "0" and "" stand for no selected area.
        areaId = "0";
        areaName = "";
    }
}
