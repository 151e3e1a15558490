package com.meituan.android.paycommon.lib.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the event parameters of a shown or tapped image: its url under "image_url" (the key is a
 * guess), nothing when no url was set. Each build returns a new map the caller may add to.
 */
public class ImageParamsBuilder {

    private String imageUrl;

    public ImageParamsBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Map<String, Object> build() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("image_url", imageUrl);
        }
        return params;
    }
}
