package com.google.zxing.client.android.decode;

import android.content.Context;

import com.google.zxing.client.android.CodeDetector;
import com.google.zxing.client.android.DecodeResult;

/**
 * The multi-frame decoder: reads each frame handed to decode by the state the decode handler
 * found it in, and hands a code it reads to the callback with the frame. Between stop and restart
 * frames are dropped.
 */
public final class MultiFrameDecoder {

    /** The whole crop, for the JniUtil readers. */
    public static final int STATE_FRAME = 0;
    /** A bar code region found by the detector. */
    public static final int STATE_BARCODE = 1;
    /** The detector found no code region. */
    public static final int STATE_NONE = 2;
    /** A QR code region found by the detector. */
    public static final int STATE_QRCODE = 3;

    public final Context context;
    public final MultiFrameDecoderCallback callback;
    public volatile boolean stopped;

    public MultiFrameDecoder(Context context, MultiFrameDecoderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void decode(int state, DecodeFrame frame) {
        if (stopped || frame == null || frame.data == null) {
            return;
        }
        DecodeResult result;
        switch (state) {
            case STATE_FRAME:
                result = CodeDetector.decodeQrOrBarcode(frame.dataWidth, frame.dataHeight, frame.data);
                break;
            case STATE_BARCODE:
                result = CodeDetector.decodeOneDWithUpsample(frame.dataWidth, frame.dataHeight, frame.data);
                break;
            case STATE_QRCODE:
                result = CodeDetector.decodeQrWithUpsample(frame.dataWidth, frame.dataHeight, frame.data);
                break;
            default:
                result = null;
                break;
        }
        if (result != null && !stopped) {
            callback.onDecoded(frame, result);
        }
    }

    public void stop() {
        stopped = true;
    }

    public void restart() {
        stopped = false;
    }
}
