package com.meituan.android.common.candy;

import java.net.URI;
import java.util.Map;

/**
 * The parts of a request that are signed: address, method, auth, headers, body and version.
 */
public interface CandyOriginalMaterial {

    String getScheme();

    String getHost();

    int getPort();

    String getPath();

    String getPass();

    String getUser();

    String getSignatureKey();

    CandyVersion getVersion();

    String getHttpMethod();

    URI getOriginalUri();

    Map<String, String> getOriginalHeaders();

    String getUserAgent();

    byte[] getPostContent();

    String getContentType();
}
