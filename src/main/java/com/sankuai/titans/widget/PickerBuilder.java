package com.sankuai.titans.widget;

/**
 * What the media picker opens with: media type ("image", "video"), source ("album", "camera"),
 * the caller's privacy token, the request code its result comes back under and how many items may
 * be picked.
 */
public class PickerBuilder {
    public String mediaType;
    public String source;
    public String accessToken;
    public int requestCode;
    public int maxCount = 1;

    public PickerBuilder mediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PickerBuilder source(String source) {
        this.source = source;
        return this;
    }

    public PickerBuilder accessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public PickerBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
