package com.sankuai.meituan.retrofit2;

/**
 * Request body factory.
 */
public final class s0 {

    private s0() {
    }

    /**
     * A body holding the given bytes with the given content type.
     */
    public static RequestBody e(byte[] content, String contentType) {
        return RequestBodyBuilder.build(content, contentType);
    }
}
