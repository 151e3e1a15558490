package com.sankuai.meituan.retrofit2;

/**
 * Makes request bodies of a media type.
 */
public final class RequestBodyFactory {

    private RequestBodyFactory() {
    }

    /**
     * A body of the bytes; a null media type gives a body with no content type.
     */
    public static RequestBody create(MediaType mediaType, byte[] content) {
        return RequestBodyBuilder.build(content, mediaType == null ? null : mediaType.toString());
    }
}
