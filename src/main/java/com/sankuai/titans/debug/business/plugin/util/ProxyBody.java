package com.sankuai.titans.debug.business.plugin.util;

import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

/**
 * Request body holding a fixed byte array, so the body can be written again on retry.
 */
public final class ProxyBody extends RequestBody {
    public final String mContentType;

    public final byte[] mContent;

    public ProxyBody(String contentType, String content) {
        this.mContentType = contentType;
        // A null or empty content gives a zero-length body rather than a failure.
        this.mContent = TextUtils.isEmpty(content) ? new byte[0] : content.getBytes();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mContent.length;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // Write errors go to the caller, so a failed write fails the request
        // instead of sending a body shorter than contentLength.
        bufferedSink.write(mContent);
    }
}
