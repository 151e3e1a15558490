/*
 * Mixes a list of 16-bit PCM frames into one buffer. Each frame's samples are copied into an array
 * and its source buffer is cleared. Each output index then sums the samples that exist at that
 * index, each times its frame's volume. With several frames, a running gain scales the sum, drops
 * when the sum leaves the short range, and creeps back toward 1.0. A lone frame is only scaled by
 * its volume, and an empty list yields an empty buffer.
 */
package com.dianping.video.template.audio;

import java.nio.ShortBuffer;
import java.util.List;

/**
 * 混音类
 */
public class AudioMixer2 {
    public static ShortBuffer mixBuffers(List<AudioFrame> audioFrames) {
        float[] volumes = new float[audioFrames.size()];
        int maxLength = 0;
        for (int i = 0; i < audioFrames.size(); i++) {
            maxLength = Math.max(audioFrames.get(i).samples.limit(), maxLength);
            volumes[i] = audioFrames.get(i).volume;
        }
        short[][] rshorts = new short[audioFrames.size()][];
        short[] mixed = new short[maxLength];
        for (int i = 0; i < audioFrames.size(); i++) {
            rshorts[i] = new short[audioFrames.get(i).samples.limit()];
            // Needs position 0: the array holds limit shorts, so a buffer already partly read
            // throws BufferUnderflowException.
            audioFrames.get(i).samples.get(rshorts[i]);
            audioFrames.get(i).samples.clear();
        }

        if (audioFrames.size() == 1) {
            for (int i = 0; i < maxLength; i++) {
                mixed[i] = (short) (rshorts[0][i] * volumes[0]);
            }
        } else {
            double multiple = 1.0d;
            for (int i = 0; i < maxLength; i++) {
                double mix = 0.0D;

                for (int j = 0; j < audioFrames.size(); j++) {
                    if (i < rshorts[j].length) {
                        // Weighted sum scaled by the current gain
                        mix += (rshorts[j][i] * volumes[j]) * multiple;
                    }
                }

                // Hard limiting
                if (mix > Short.MAX_VALUE) {
                    // For example, a mix of 40000 gives multiple 32767/40000 - 0.001 ≈ 0.818,
                    // which shrinks the following samples.
                    multiple = (double) Short.MAX_VALUE / mix - 0.001;
                    mix = Short.MAX_VALUE;
                }

                if (mix < Short.MIN_VALUE) {
                    // Both operands are negative, so the gain stays positive: a mix of -40000
                    // gives 32768/40000 - 0.001 ≈ 0.818.
                    multiple = (double) Short.MIN_VALUE / mix - 0.001;
                    mix = Short.MIN_VALUE;
                }
                // Let the gain recover gradually toward 1.0
                if (multiple < 1.0) {
                    // Closes 1/16 of the gap to 1.0 per sample, so 0.818 becomes about 0.829.
                    multiple = multiple + (1.0 - multiple) / 16;
                }

                // Back to pcm
                mixed[i] = (short) mix;
            }
        }
        ShortBuffer buffer = ShortBuffer.allocate(maxLength);
        buffer.clear();
        buffer.put(mixed);
        // Flip sets the limit to maxLength and the position to 0, so callers read from the start.
        buffer.flip();
        return buffer;
    }
}
