/*
 * A serializable point-of-interest bean that is passed between screens. The identity, name,
 * address, phone and coordinates are public fields that callers read directly. Category, channel,
 * detail url and display type are private and go through getters and setters. RedPaper is a
 * separate small bean nested inside this class.
 */
package com.sankuai.meituan.model.dao;

import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

/**
 * A point of interest (shop, hotel, cinema, mall): a row of the poi table, and what the detail
 * pages receive.
 */
@NoProguard
public class Poi implements Serializable {
    /**
     * A boxed Long, so a Poi that was never given an id reports null. Check it before unboxing.
     */
    public Long id;
    public String name;
    public String addr;
    public String phone;
    /**
     * lat and lng are boxed too, so null means no coordinates are known. A caller must test them
     * before doing arithmetic.
     */
    public Double lat;
    public Double lng;
    /**
     * Primitive, unlike id, so an unset category reads as 0 rather than null. A real category of 0
     * cannot be told apart from an unset one.
     */
    private long cateId;
    private String channel;
    private String ctPoi;
    private String detailUrl;
    private String showType;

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

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCtPoi() {
        return ctPoi;
    }

    public void setCtPoi(String ctPoi) {
        this.ctPoi = ctPoi;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * A red-packet offer that a shop's pay page shows.
     */
    @NoProguard
    public static class RedPaper implements Serializable {
        /**
         * Both fields are plain public strings. Either one may be null if it was never filled.
         */
        public String title;
        public String url;
    }
}
