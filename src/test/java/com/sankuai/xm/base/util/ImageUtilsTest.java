package com.sankuai.xm.base.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The size a picture row shows a picture at. */
public class ImageUtilsTest {

    @Test
    public void aPictureIsTurnedThenFittedBetweenTheMinimumAndTheMaximum() {
        // 400x100 turned by 90 degrees is 100x400: the longer side comes down to 160.
        assertArrayEquals(new int[]{40, 160}, ImageUtils.calculateSize(400, 100, 90, 160, 60));
        // A narrow strip keeps its longer side within the maximum rather than its shorter at the minimum.
        assertArrayEquals(new int[]{160, 16}, ImageUtils.calculateSize(1000, 100, 0, 160, 60));
        // A small picture grows until its shorter side reaches the minimum.
        assertArrayEquals(new int[]{60, 90}, ImageUtils.calculateSize(20, 30, 0, 160, 60));
        assertArrayEquals(new int[]{60, 60}, ImageUtils.calculateSize(0, 0, 0, 160, 60));
    }
}
