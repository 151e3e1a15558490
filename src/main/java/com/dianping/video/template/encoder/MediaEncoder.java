package com.dianping.video.template.encoder;

import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

/**
 * An encoder fed with audio frames, writing its samples to the muxer once started.
 */
public interface MediaEncoder {
    String getEncoderName();

    void start2(MediaMuxerWrapper muxer);

    void encodeAudioData(AudioFrame audioFrame);

    void finishEncoding();

    void release();

    boolean isFinished();

    long getLastPresentationTimeUs();
}
