package com.dianping.video.template.encoder;

import android.media.MediaFormat;

import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

/**
 * An encoder of one track of the composed video, writing its samples to the muxer.
 */
public interface TrackEncoder {
    long getPresentationTimeUs();

    void setPresentationTimeUs(long presentationTimeUs);

    String getName2();

    void setOutput(MediaMuxerWrapper muxer);

    void release();

    MediaFormat getOutputFormat();

    boolean isFinished();
}
