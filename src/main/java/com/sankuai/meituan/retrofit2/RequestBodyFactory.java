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

    /**
     * A body of the text in the given charset; UTF-8 when none is given.
     */
    public static RequestBody create(MediaType mediaType, String content, String charset) {
        return create(mediaType, content.getBytes(charset == null ? RequestBodyBuilder.UTF_8 : java.nio.charset.Charset.forName(charset)));
    }
}
