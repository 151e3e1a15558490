package com.meituan.msc.uimanager.animate;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegerAnimationDriverTest {

    static WritableMap keyframe(double offset, double opacity) {
        WritableMap keyframe = Arguments.createMap();
        keyframe.putDouble("offset", offset);
        keyframe.putDouble("opacity", opacity);
        return keyframe;
    }

    /**
     * A scroll position inside the range but before the first keyframe shows the animation's
     * start, not its end.
     */
    @Test
    public void positionBeforeTheFirstKeyframeShowsTheStart() {
        IntegerAnimationDriver.ValueRange range = new IntegerAnimationDriver.ValueRange();
        range.startValue = 0;
        range.endValue = 100;
        range.length = 100;
        WritableArray anims = Arguments.createArray();
        anims.pushMap(keyframe(0.5, 0));
        anims.pushMap(keyframe(1, 1));
        IntegerAnimationDriver driver = new IntegerAnimationDriver(anims, 100, range);

        assertEquals(0.0, driver.evaluate(20).getDouble("opacity"), 0.0001);
        assertEquals(0.5, driver.evaluate(75).getDouble("opacity"), 0.0001);
    }
}
