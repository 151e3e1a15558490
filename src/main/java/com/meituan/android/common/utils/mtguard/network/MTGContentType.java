package com.meituan.android.common.utils.mtguard.network;

/**
 * The body types of the guard's reports, each with its media type.
 */
public enum MTGContentType {
    application_json("application/json; charset=utf-8"),
    plain_text("text/plain; charset=utf-8");

    private final String mediaType;

    MTGContentType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }
}
