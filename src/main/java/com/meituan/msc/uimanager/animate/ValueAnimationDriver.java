package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps an input value of type T (a frame time, a scroll position) onto the props of one keyframe
 * animation. The keyframes are cut into segments, one between each two neighbouring keyframes;
 * subclasses place each segment on their own axis (addSegment) and pick the segment and its
 * progress for an input (evaluate).
 */
public abstract class ValueAnimationDriver<T> {

    public boolean started;
    public boolean finished;

    /**
     * Adds the segment that runs from startValue to endValue (the keyframes' offsets, 0 to 1),
     * animating animatedValue over length ms of the duration.
     */
    public abstract void addSegment(double startValue, double endValue, AnimatedValue animatedValue, double length, boolean useDirectTime);

    /**
     * The props at the given input, or null when the input gives none.
     */
    public abstract WritableMap evaluate(T value);

    public WritableMap computeProps(T value) {
        return evaluate(value);
    }

    public void finish() {
        finished = true;
    }

    /**
     * anims is the keyframe list (each a map of offset, opacity, scale, translate, rotate); a
     * keyframe without an offset is spread evenly between its neighbours, as in keyframe
     * animations elsewhere. A single keyframe gives one segment from it to itself. With no
     * duration (0 or less) the offsets have no time to stand on, so the segments are added as
     * direct-time ones (a guess at what useDirectTime means).
     */
    public void parseAnimations(ReadableArray anims, double duration) {
        if (anims == null || anims.size() == 0) {
            return;
        }
        List<BaseConfig2> keyframes = new ArrayList<>();
        for (int i = 0; i < anims.size(); i++) {
            if (anims.getType(i) != ReadableType.Map) {
                continue;
            }
            keyframes.add(parseKeyframe(anims.getMap(i)));
        }
        int count = keyframes.size();
        if (count == 0) {
            return;
        }
        // Offsets the keyframes leave out: first 0, last 1, the rest evenly between set ones
        for (int i = 0; i < count; i++) {
            if (!Double.isNaN(keyframes.get(i).offset)) {
                continue;
            }
            if (i == 0) {
                keyframes.get(i).offset = 0;
                continue;
            }
            if (i == count - 1) {
                keyframes.get(i).offset = count == 1 ? 0 : 1;
                continue;
            }
            int next = i + 1;
            while (next < count - 1 && Double.isNaN(keyframes.get(next).offset)) {
                next++;
            }
            double nextOffset = Double.isNaN(keyframes.get(next).offset) ? 1 : keyframes.get(next).offset;
            double prevOffset = keyframes.get(i - 1).offset;
            keyframes.get(i).offset = prevOffset + (nextOffset - prevOffset) / (next - i + 1);
        }
        boolean useDirectTime = duration <= 0;
        if (count == 1) {
            BaseConfig2 only = keyframes.get(0);
            addSegment(only.offset, only.offset, new AnimatedValue(only, only), 0, useDirectTime);
            return;
        }
        for (int i = 0; i < count - 1; i++) {
            BaseConfig2 from = keyframes.get(i);
            BaseConfig2 to = keyframes.get(i + 1);
            addSegment(from.offset, to.offset, new AnimatedValue(from, to), (to.offset - from.offset) * duration, useDirectTime);
        }
    }

    /**
     * The keyframe's offset is NaN when it sets none, for parseAnimations to fill in.
     */
    public static BaseConfig2 parseKeyframe(ReadableMap keyframe) {
        BaseConfig2 config = new BaseConfig2();
        config.offset = hasNumber(keyframe, "offset") ? keyframe.getDouble("offset") : Double.NaN;
        if (hasNumber(keyframe, "opacity")) {
            config.opacity = keyframe.getDouble("opacity");
        }
        if (hasNumber(keyframe, "rotate")) {
            config.rotate = keyframe.getDouble("rotate");
        }
        if (keyframe.hasKey("scale") && keyframe.getType("scale") == ReadableType.Array) {
            config.scale = keyframe.getArray("scale");
        }
        if (keyframe.hasKey("translate") && keyframe.getType("translate") == ReadableType.Array) {
            config.translate = keyframe.getArray("translate");
        }
        return config;
    }

    public static boolean hasNumber(ReadableMap map, String key) {
        return map.hasKey(key) && map.getType(key) == ReadableType.Number;
    }

    /**
     * The part of the animation that lies between two keyframes: its length in ms and the value
     * that interpolates between them.
     */
    public static class Segment {
        public double length;
        public AnimatedValue animatedValue;
    }
}
