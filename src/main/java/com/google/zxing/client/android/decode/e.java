package com.google.zxing.client.android.decode;

import com.google.zxing.client.android.DecodeResult;

/**
 * Gets the result of a frame that the multi-frame decoder {@link c} read.
 */
public interface e {

    void a(d frameResult, DecodeResult decodeResult);
}
