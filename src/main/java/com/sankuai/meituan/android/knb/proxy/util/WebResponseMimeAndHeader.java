/*
 * Plain holder that HttpResponseUtil fills with a MIME type and a header map for building a
 * WebResourceResponse; both fields stay null until they are set.
 */
package com.sankuai.meituan.android.knb.proxy.util;

import java.util.Map;

/**
 * Pairs a response MIME type with its header map.
 */
public final class WebResponseMimeAndHeader {
    public String mMime;
    public Map<String, String> mHeadersMap;

    public String getMime() {
        return mMime;
    }

    public void setMime(String mMime) {
        this.mMime = mMime;
    }

    public Map<String, String> getHeadersMap() {
        return mHeadersMap;
    }

    public void setHeadersMap(Map<String, String> mHeadersMap) {
        this.mHeadersMap = mHeadersMap;
    }
}
