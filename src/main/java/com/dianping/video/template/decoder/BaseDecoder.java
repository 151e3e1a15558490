package com.dianping.video.template.decoder;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Subclasses report decoded output through callback, so setCallback must be called before start.
 */
public abstract class BaseDecoder {
    public String mimeType;
    public String codecName;
    public DecoderCallback callback  ;

    public abstract void start() ;
    public abstract void release();
    public abstract void seekTo(long mSeekTime) ;
    public void setCallback(DecoderCallback callback) {
        this.callback = callback;
    }
    public abstract boolean isEndOfStream();

    public interface DecoderCallback {
        /**
         * The type string lets one callback serve several decoders and tell their output apart.
         */
        void onFrameAvailable(String type, ByteBuffer outputBuffer, long presentationTimeUs);
        void onFormatChanged(String type, MediaFormat mediaFormat);
        void onError(String msg);
    }
}
