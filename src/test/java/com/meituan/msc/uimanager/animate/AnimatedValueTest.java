/*
 * Checks the style that AnimatedValue interpolates between two keyframe configs. The frame helper
 * builds each config with equal x and y scale, an optional opacity and an optional rotation.
 */
package com.meituan.msc.uimanager.animate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedValueTest {

    static BaseConfig2 frame(double offset, Double opacity, double scale, Double rotate) {
        BaseConfig2 config = new BaseConfig2();
        config.offset = offset;
        config.opacity = opacity;
        WritableArray scales = Arguments.createArray();
        scales.pushDouble(scale);
        scales.pushDouble(scale);
        config.scale = scales;
        config.rotate = rotate;
        return config;
    }

    /**
     * The style between two keyframes blends opacity, scale and rotation by the progress; an
     * opacity outside 0..1 is left out, and the keyframes' offsets scale a delta.
     */
    @Test
    public void styleBlendsTheTwoKeyframes() {
        // Traced at progress 0.5: opacity going from 1 to 0 gives 0.5, scale from 1 to 3 gives 2,
        // and rotate from 0 to 90 gives 45.0deg. The offsets 0.25 and 0.75 span 0.5, so a delta of
        // 10 scales to 5.
        AnimatedValue value = new AnimatedValue(frame(0.25, 1.0, 1, 0.0), frame(0.75, 0.0, 3, 90.0));
        value.setProgress(0.5f);
        WritableMap style = value.getCurrentStyle();
        assertEquals(0.5, style.getDouble("opacity"), 0.0001);
        ReadableArray transform = style.getArray("transform");
        assertEquals(2.0, transform.getMap(0).getArray("scale").getDouble(1), 0.0001);
        assertEquals("45.0deg", transform.getMap(1).getString("rotate"));
        assertEquals(5, value.getScaledDelta(10));

        // Opacity 2.0 lies outside 0..1, so the style leaves out opacity. Both rotations are null
        // here, and building the style still succeeds.
        WritableMap outOfRange = new AnimatedValue(frame(0, 2.0, 1, null), frame(1, 0.0, 1, null)).getCurrentStyle();
        assertFalse(outOfRange.hasKey("opacity"));
    }
}
