/*
 * Response body for getCityById; the boxed Double and Boolean fields can stay null, unlike id,
 * which defaults to 0.
 */
package com.meituan.msi.addapter.city;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetCityByIdResponse {
    public long id;
    public String name;
    public String rank;
    public Double latitude;
    public Double longitude;
    public String pinyin;
    public String divisionStr;
    public Boolean isOpen;
    public Boolean isOversea;
    public String destinationOffset;
}
