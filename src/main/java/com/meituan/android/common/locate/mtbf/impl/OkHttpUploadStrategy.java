/*
 * Sends one upload synchronously through the given OkHttp client and reports success from the
 * response status.
 */
package com.meituan.android.common.locate.mtbf.impl;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the gzipped crash upload to the url with OkHttp.
 */
public class OkHttpUploadStrategy implements UploadContext.Strategy<byte[]> {
    private final OkHttpClient mClient;
    private final String mUrl;

    public OkHttpUploadStrategy(OkHttpClient client, String url) {
        mClient = client;
        mUrl = url;
    }

    @Override
    public boolean upload(byte[] data) throws Exception {
        Request request = new Request.Builder().url(mUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), data))
                .addHeader("Content-Encoding", "gzip")
                .build();
        // Blocks the calling thread; a network failure throws out of upload, and
        // UploadContext.doStrategy passes it on without trying later strategies.
        Response response = mClient.newCall(request).execute();
        try {
            return response.isSuccessful();
        } finally {
            // Closed even though only the status is read, to free the connection.
            response.close();
        }
    }
}
