package com.dianping.nvnetwork;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Points debug requests at the mock server: the scheme and host of the mock host replace those of
 * the request, path and query stay.
 */
public final class DebugRequestHelper {

    private DebugRequestHelper() {
    }

    private static String mockUrl(String url, String mockHost) {
        Uri source = Uri.parse(url);
        Uri host = Uri.parse(mockHost);
        return source.buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority())
                .build().toString();
    }

    public static Request rewriteRequest(Request request, String mockHost) {
        return request.newBuilder().url(mockUrl(request.url(), mockHost)).build();
    }

    public static URLConnection openMockConnection(URL url, String mockHost) throws IOException {
        return new URL(mockUrl(url.toString(), mockHost)).openConnection();
    }
}
