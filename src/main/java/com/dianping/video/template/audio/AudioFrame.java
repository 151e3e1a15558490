package com.dianping.video.template.audio;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ShortBuffer;

/**
 * One chunk of interleaved 16-bit samples, with its track time and volume.
 */
public class AudioFrame {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public int sampleCount;
    public ShortBuffer samples;
    // 音量
    public float volume;
    // MediaCodec buffer flags; BUFFER_FLAG_END_OF_STREAM marks the frame that ends the track
    public int flags;
}
