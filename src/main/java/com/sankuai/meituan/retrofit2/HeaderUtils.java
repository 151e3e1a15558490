package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * Header look-ups on raw responses.
 */
public class HeaderUtils {

    /**
     * The value of the first header with this name (any case), or null.
     */
    public static String getHeader(String name, List<? extends HeaderEntry> headers) {
        if (name == null || headers == null) {
            return null;
        }
        for (HeaderEntry header : headers) {
            if (header != null && name.equalsIgnoreCase(header.name())) {
                return header.value();
            }
        }
        return null;
    }

    /**
     * Whether the response has a body that can be decoded: not for HEAD, nor for 1xx, 204 and 304
     * answers, nor without a body.
     */
    public static boolean canDecompress(String method, RawResponse response) {
        if (response == null || response.body() == null || "HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        return !((code >= 100 && code < 200) || code == 204 || code == 304);
    }
}
