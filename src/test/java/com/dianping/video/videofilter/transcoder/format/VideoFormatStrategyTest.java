/*
 * Checks three video output formats. A capped one sizes a rotated track and copies its frame rate.
 * A long-side one scales large inputs down to an even size and keeps smaller ones as they are. An
 * even-size one ignores the input and uses the default frame rate.
 */
package com.dianping.video.videofilter.transcoder.format;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoFormatStrategyTest {

    private static void assertSize(int width, int height, MediaFormat format) {
        assertEquals(width, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(height, format.getInteger(MediaFormat.KEY_HEIGHT));
    }

    @Test
    public void aRotatedTrackIsCappedOnItsShortSideFromItsDisplaySize() {
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        track.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // The display size, 2560 by 1440, differs from the coded 1920 by 1080. The expected output
        // is 1080 by 1920: width and height swapped for the 90-degree turn, with a short side of
        // 1080.
        track.setInteger("display-width", 2560);
        track.setInteger("display-height", 1440);

        MediaFormat out = new CappedVideoFormat().formatForRotation(track, 90);

        assertSize(1080, 1920, out);
        assertEquals(25, out.getInteger(MediaFormat.KEY_FRAME_RATE));
    }

    @Test
    public void theLongSideFormatScalesDownToAnEvenShortSideAndKeepsSmallerInput() {
        LongSideVideoFormat format = new LongSideVideoFormat(540, 960, 24);

        // Trace for 1079 by 1920: scaling the 1920 side to 960 halves the width to 539.5, which
        // comes out as the even 538. At 270 degrees the two sides swap. 480 by 640 already fits
        // inside 540 by 960, so it is kept as given.
        assertSize(538, 960, format.createFormat(1079, 1920, 0));
        assertSize(960, 538, format.createFormat(1079, 1920, 270));
        assertSize(480, 640, format.createFormat(480, 640, 0));
        assertEquals(24, format.createFormat(480, 640, 0).getInteger(MediaFormat.KEY_FRAME_RATE));
    }

    @Test
    public void theEvenSizeFormatIgnoresTheInputAndDefaultsTheFrameRate() {
        // 721 and 481 come out as 720 and 480, the odd requested sides reduced to even, whatever
        // the 1920 by 1080 input and the 90-degree rotation.
        MediaFormat out = new EvenSizeVideoFormat(721, 481).createFormat(1920, 1080, 90);

        assertSize(720, 480, out);
        assertEquals(FormatFactory.DEFAULT_FRAME_RATE, out.getInteger(MediaFormat.KEY_FRAME_RATE));
    }
}
