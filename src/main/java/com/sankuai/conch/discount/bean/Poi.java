package com.sankuai.conch.discount.bean;

import java.io.Serializable;

/**
 * A shop of the discount list: its name, address, distance and discount text, its picture, the
 * link of its detail page and the tag its statistics carry.
 */
public class Poi implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String distance;
    private String discountDesc;
    private String imageUrl;
    private String detailUrl;
    private String poiTag;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getPoiTag() {
        return poiTag;
    }
}
