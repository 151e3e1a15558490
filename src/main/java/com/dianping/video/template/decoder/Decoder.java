package com.dianping.video.template.decoder;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The base of the audio decoders that the mixer pulls frames from. Subclasses report decoded output
 * through callback, so setCallback must be called before start.
 */
public abstract class Decoder {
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

    /** Decodes until one frame has been handed to the callback or the stream ends. */
    public abstract void decodeFrame();

    public interface DecoderCallback {
        /**
         * The type string lets one callback serve several decoders and tell their output apart.
         */
        void onFrameAvailable(String type, ByteBuffer outputBuffer, long presentationTimeUs);
        void onFormatChanged(String type, MediaFormat mediaFormat);
        void onError(String msg);
    }
}
