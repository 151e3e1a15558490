/*
 * Wraps a MediaCodec and hands out its input or output ByteBuffer for a given index by asking the
 * codec directly on each call; the two array fields start as null.
 */
package com.dianping.video.videofilter.transcoder.compat;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class CodecBufferHelper {

    public MediaCodec           mediaCodec;
    public ByteBuffer[]         inputBuffers;
    public ByteBuffer[]         outputBuffers;

    public CodecBufferHelper(MediaCodec mediaCodec) {
        this.mediaCodec = mediaCodec;
        inputBuffers = null;
        outputBuffers = null;
    }

    public ByteBuffer getInputBuffer(int index) {
        return mediaCodec.getInputBuffer(index);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return mediaCodec.getOutputBuffer(index);
    }
}
