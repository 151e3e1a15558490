package com.sankuai.conch.discount.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The banners over the discount list, each a picture and the link it opens.
 */
public class BannerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;

        private String imageUrl;
        private String link;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
