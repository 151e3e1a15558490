package com.sankuai.meituan.model.dao;

/**
 * A city of the 'city' table (see CityDao): its id, names, centre and whether it lies abroad, plus
 * the time zone offsets that the city APIs hand on.
 */
public class City {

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

    public City() {
    }

    public City(Long id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
