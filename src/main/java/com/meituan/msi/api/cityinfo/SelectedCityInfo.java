package com.meituan.msi.api.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The city the user has selected, as getSelectedCityInfo answers it; the offsets are in
 * milliseconds.
 */
@MsiSupport
public class SelectedCityInfo {
    public Long id;
    public String name;
    public String pinyin;
    public Double lat;
    public Double lng;
    public Boolean isForeign;
    public Boolean isDomestic;
    public int rawOffset;
    public String dstOffset;
    public String stdOffset;
}
