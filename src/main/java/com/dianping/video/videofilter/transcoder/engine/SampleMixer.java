/*
 * Three ways to turn 16-bit PCM from one ShortBuffer into another. MIX folds interleaved
 * left/right pairs into one sample, MONO_TO_STEREO doubles each sample into a pair, and COPY moves
 * samples unchanged. Each reads from input's position and writes at output's position, advancing
 * both.
 */
package com.dianping.video.videofilter.transcoder.engine;

import java.nio.ShortBuffer;

public interface SampleMixer {

    SampleMixer MIX = new SampleMixer() {

        public static final int HALF_RANGE = 0x8000;
        public static final int MAX_UNSIGNED_SHORT = 0xFFFF;

        @Override
        public void mix(ShortBuffer input, ShortBuffer output) {
            // Bounded by complete pairs left in input and free slots in output; an odd trailing
            // sample stays unread.
            int length = Math.min(input.remaining() / 2, output.remaining());
            for (int i = 0; i < length; ++i) {
                // Shifts signed shorts into 0..65535 so the midpoint 32768 means silence.
                int signedLeft = input.get() + HALF_RANGE;
                int signedRight = input.get() + HALF_RANGE;
                int signedMixed;
                // Example: two silent samples are both 32768 and take the else branch, 131072 -
                // 32768 - 65535 = 32769, which gives 1 after the shift back.
                if (signedLeft < HALF_RANGE || signedRight < HALF_RANGE) {
                    signedMixed = signedLeft * signedRight / HALF_RANGE;
                } else {
                    signedMixed = (signedLeft + signedRight) * 2
                            - signedLeft * signedRight / HALF_RANGE
                            - MAX_UNSIGNED_SHORT;
                }
                // unwrap from Integer to Short
                short mixed = (short) ((signedMixed == MAX_UNSIGNED_SHORT + 1
                        ? MAX_UNSIGNED_SHORT
                        : signedMixed) - HALF_RANGE);
                output.put(mixed);
            }
        }
    };

    SampleMixer MONO_TO_STEREO = new SampleMixer() {

        @Override
        public void mix(ShortBuffer input, ShortBuffer output) {
            // Each input sample needs two output slots, so output room is halved.
            int length = Math.min(input.remaining(), output.remaining() / 2);
            for (int i = 0; i < length; ++i) {
                short value = input.get();
                // the duplicates are for left and right
                output.put(value);
                output.put(value);
            }
        }
    };

    SampleMixer COPY = new SampleMixer() {

        @Override
        public void mix(ShortBuffer input, ShortBuffer output) {
            // Unlike the other two, this does not stop early: a ShortBuffer bulk put throws
            // BufferOverflowException if output has less room than input has samples remaining.
            output.put(input);
        }
    };

    void mix(ShortBuffer input, ShortBuffer output);
}
