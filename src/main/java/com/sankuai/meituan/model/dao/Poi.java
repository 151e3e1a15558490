package com.sankuai.meituan.model.dao;

import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

/**
 * A shop (point of interest) row of the poi table.
 */
@NoProguard
public class Poi implements Serializable {
    public Long id;
    public String name;
    public String addr;
    public String phone;
    public Double lat;
    public Double lng;

    /**
     * A red-packet offer that a shop's pay page shows.
     */
    @NoProguard
    public static class RedPaper implements Serializable {
        public String title;
        public String url;
    }
}
