package com.dianping.video.template.encoder;

import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.template.audio.AudioFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioAsyncEncoderTest {

    @Test
    public void anInputBufferOfferedBeforeAnyFrameTakesTheLaterEndOfStream() throws Exception {
        AudioConfigInfo config = new AudioConfigInfo();
        config.sampleRate = 44100;
        config.channelCount = 1;
        config.bitRate = 64000;
        config.maxInputSize = 8192;
        AudioAsyncEncoder encoder = new AudioAsyncEncoder(config);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(encoder.outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        encoder.mediaCodec = codec;
        int index = codec.dequeueInputBuffer(0);

        // No frame is waiting yet, so this returns after its one-second wait.
        encoder.new EncoderCallback().onInputBufferAvailable(codec, index);
        AudioFrame end = new AudioFrame();
        end.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        encoder.inputQueue.put(end);

        long deadline = System.currentTimeMillis() + 5000;
        while (!encoder.inputEos && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(encoder.inputEos);
        encoder.release();
    }
}
