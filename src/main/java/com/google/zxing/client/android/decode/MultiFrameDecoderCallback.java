package com.google.zxing.client.android.decode;

import com.google.zxing.client.android.DecodeResult;

/**
 * Gets the result of a frame that the multi-frame decoder {@link MultiFrameDecoder} read.
 */
public interface MultiFrameDecoderCallback {

    void onDecoded(DecodeFrame frameResult, DecodeResult decodeResult);
}
