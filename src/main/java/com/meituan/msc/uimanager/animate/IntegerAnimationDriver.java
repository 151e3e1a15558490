/*
 * Drives a keyframe animation from an integer position instead of time. The constructor derives
 * scale from range.length and the duration, then passes the animation list to parseAnimations,
 * whose addSegment calls turn fractional start and end points into integer positions inside range.
 * Each evaluate call stretches the input by scale from the first segment's start, picks the
 * segment containing that position and sets its progress. A position in a gap, or past the scanned
 * segments, holds the last passed segment at progress 1.
 */
package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IntegerAnimationDriver extends ValueAnimationDriver<Integer> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ValueSegment> segments;
    public ValueRange range;
    public float scale;

    public IntegerAnimationDriver(ReadableArray anims, double duration, ValueRange range) {
        if (PatchProxy.isSupport(new Object[]{anims, duration, range}, this, changeQuickRedirect, 3079288)) {
            PatchProxy.accessDispatch(new Object[]{anims, duration, range}, this, changeQuickRedirect, 3079288);
        } else {
            segments = new ArrayList<>();
            scale = 1f;
            this.range = range;
            // Maps input units onto range units, e.g. a range length of 200 over a duration of 100
            // gives scale 2; a zero duration gives 0, which later collapses every position at or
            // past the first segment's start onto that start instead of dividing by zero.
            scale = duration == 0 ? 0 : range.length / (float) duration;
            parseAnimations(anims, duration);
        }
    }

    @Override
    public void addSegment(double startValue, double endValue, AnimatedValue animatedValue, double length, boolean useDirectTime) {
        if (PatchProxy.isSupport(new Object[]{new Double(startValue), new Double(endValue), animatedValue, new Double(length), new Byte(useDirectTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15924007)) {
            PatchProxy.accessDispatch(new Object[]{new Double(startValue), new Double(endValue), animatedValue, new Double(length), new Byte(useDirectTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15924007);
        } else {
            ValueSegment segment = new ValueSegment();
            segment.length = length;
            segment.animatedValue = animatedValue;

            // A direct-time segment spans the whole range whatever its fractions; otherwise the
            // fractions are interpolated, e.g. range 0 to 400 with fractions 0.25 and 0.5 gives
            // positions 100 to 200, truncated to int.
            if (useDirectTime) {
                segment.startValue = range.startValue;
                segment.endValue = range.endValue;
                segment.scaledDuration = 0;
            } else {
                segment.startValue = (int) (range.startValue + (range.endValue - range.startValue) * startValue);
                segment.endValue = (int) (range.startValue + (range.endValue - range.startValue) * endValue);
                segment.scaledDuration = (endValue - startValue) * range.length;
            }
            segments.add(segment);
        }
    }

    @Override
    public WritableMap evaluate(Integer value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 14475007)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 14475007);
        }
        if (finished) {
            return null;
        }
        if (value == null || segments == null || segments.size() == 0) {
            return null;
        }
        ValueSegment firstSegment = segments.get(0);
        int realValue = firstSegment.startValue;
        // Positions past the first segment's start are stretched by the range/duration scale
        if (value < realValue) {
            realValue = value;
        } else {
            // E.g. first segment start 0, scale 2 and value 50 give realValue 100.
            realValue = (int) ((value - realValue) * scale) + realValue;
        }
        ValueSegment curSegment = null;
        ValueSegment lastSegment = null;
        float percentage = -1;
        // Positions before range.startValue or before the first segment's start pin the first
        // segment at progress 0.
        if (value >= range.startValue && realValue >= firstSegment.startValue) {
            for (ValueSegment segment : segments) {
                // Maps this segment's start back through scale to an input position; once that
                // reaches range.endValue the scan stops, and with scale 0 the mapped position is
                // always 0.
                int endValue = scale == 0 ? 0 : (int) (firstSegment.startValue + (segment.startValue - firstSegment.startValue) / scale);
                if (endValue < range.endValue) {
                    if (segment.startValue <= realValue && realValue <= segment.endValue) {
                        curSegment = segment;
                        break;
                    } else if (segment.startValue > realValue) {
                        break;
                    } else {
                        lastSegment = segment;
                    }
                } else {
                    break;
                }
            }
            if (curSegment != null) {
                // A zero-width segment reports progress 0; otherwise e.g. realValue 150 in a
                // segment from 100 to 200 gives 0.5.
                if (curSegment.endValue - curSegment.startValue == 0) {
                    percentage = 0;
                } else {
                    percentage = (float) (realValue - curSegment.startValue) / (curSegment.endValue - curSegment.startValue);
                }
            } else if (lastSegment != null) {
                curSegment = lastSegment;
                percentage = 1;
            }
        } else {
            curSegment = firstSegment;
            percentage = 0;
        }
        // Reached when the scan stops before passing any segment, for instance when the first
        // segment's start is already at or past range.endValue.
        if (curSegment == null) {
            return null;
        }
        curSegment.animatedValue.setProgress(percentage);
        return curSegment.animatedValue.getCurrentStyle();
    }

    public static class ValueRange {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int offset;
        public int origin;
        public int startValue;
        public int endValue;
        public int length;
    }

    public static class ValueSegment extends Segment {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int startValue;
        public int endValue;
        public double scaledDuration;
    }
}
