/*
 * Groups the several URIs of one media item, with optional request headers stored per URI in a map
 * keyed by Uri.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.net.Uri;

import java.util.HashMap;

/**
 * 封装待预览媒体文件的信息
 */
public class UriHeaderCache {
    public Uri localUri;
    public Uri largeUri;
    public Uri thumbUri;
    public Uri originalUri;
    public Uri sourceUri;

    public HashMap<Uri, HashMap<String, String>> headersByUri = new HashMap<>();

    public UriHeaderCache() {

    }

    /**
     * 为指定的uri添加headers，headers为null时移除
     */
    public void putHeaders(Uri uri, HashMap<String, String> headers) {
        // A null URI is ignored, so null never becomes a map key.
        if (uri == null) return;
        if (headers != null) {
            headersByUri.put(uri, headers);
        } else {
            headersByUri.remove(uri);
        }
    }

    /**
     * 获取给定uri的headers
     */
    public HashMap<String, String> getHeaders(Uri thumbUri) {
        // Any stored URI works here, not only the thumbnail; a null URI or a URI with no entry
        // gives null.
        return thumbUri == null ? null : headersByUri.get(thumbUri);
    }
}
