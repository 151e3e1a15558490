/*
 * Float helpers for rounding to int, clamping, and comparisons that treat values closer than
 * EPSILON as equal. isEqual is the base test. clamp and every comparison method call it first and
 * only fall back to plain < or > when the values are farther apart, so results near a boundary
 * follow the tolerance rather than exact order. Each method first offers the call to PatchProxy.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关于float的工具类
 */
public class FloatUtils {
    // 约定的两个浮点数被视为相同浮点数的精度差，差值小于该值视为相同
    public static final float EPSILON = 0.000001f;

    public static int roundAwayFromZero(final float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, 15349850)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, 15349850);
        }
        // -0.0f == 0 is true, so both zeros return 0.
        if (f == 0) {
            return 0;
        }
        // Example: 2.1f gives 3 and -2.1f gives -3. The int cast saturates at Integer.MAX_VALUE or
        // MIN_VALUE for floats out of range.
        return f > 0 ? (int) Math.ceil(f) : (int) Math.floor(f);
    }

    public static int roundTowardZero(final float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, 5911)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, 5911);
        }
        if (f == 0) {
            return 0;
        }
        // 2.9f gives 2 and -2.9f gives -2.
        return f > 0 ? (int) Math.floor(f) : (int) Math.ceil(f);
    }

    /** 约束范围，处于范围内直接返回，范围右侧取小，左侧取大 */
    public static float clamp(float value, float start, float end) {
        if (PatchProxy.isSupport(new Object[]{new Float(value), new Float(start), new Float(end)}, null, changeQuickRedirect, 16281914)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(value), new Float(start), new Float(end)}, null, changeQuickRedirect, 16281914);
        }
        // Values within EPSILON of either bound come back unchanged, so 0.9999995f with start 1.0f
        // is returned as is, not raised to 1.0f.
        if (isEqual(value, start) || isEqual(value, end)) {
            return value;
        }
        // Below start gives start; otherwise Math.min caps at end, so clamp(5, 0, 3) is 3 and
        // clamp(2, 0, 3) is 2.
        if (value < start) {
            return start;
        }
        return Math.min(value, end);
    }

    /** 浮点数判等，在精度范围内判定为相等 */
    public static boolean isEqual(float a, float b) {
        if (PatchProxy.isSupport(new Object[]{new Float(a), new Float(b)}, null, changeQuickRedirect, 9651774)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(a), new Float(b)}, null, changeQuickRedirect, 9651774);
        }
        // The test is strict, so a gap of exactly EPSILON is not equal, and a NaN operand gives
        // false.
        return Math.abs(a - b) < EPSILON;
    }

    /** 浮点数大小比较，在精度范围内判定为相等 */
    public static int compare(float aFloat, float bFloat){
        if (PatchProxy.isSupport(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 2529655)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 2529655);
        }
        if (isEqual(aFloat, bFloat)) {
            return 0;
        }
        // Example: compare(1.0f, 1.0000005f) is 0, and compare(1.0f, 1.1f) is -1.
        return aFloat > bFloat ? 1 : -1;
    }

    /** 浮点数大小比较判等，在精度范围内判定为相等 */
    public static boolean isGreaterOrEqual(float aFloat, float bFloat) {
        if (PatchProxy.isSupport(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 13005020)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 13005020);
        }
        if (isEqual(aFloat, bFloat)) {
            return true;
        }
        return aFloat > bFloat;
    }

    /** 浮点数大小比较判等，在精度范围内判定为相等 */
    public static boolean isLessOrEqual(float aFloat, float bFloat) {
        if (PatchProxy.isSupport(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 1935863)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 1935863);
        }
        if (isEqual(aFloat, bFloat)) {
            return true;
        }
        return aFloat < bFloat;
    }

    /** 浮点数大小比较，在精度范围内排除相等，即相等的浮点数返回false */
    public static boolean isGreater(float aFloat, float bFloat) {
        if (PatchProxy.isSupport(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 6283010)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 6283010);
        }
        if (isEqual(aFloat, bFloat)) {
            return false;
        }
        return aFloat > bFloat;
    }

    /** 浮点数大小比较，在精度范围内排除相等，即相等的浮点数返回false */
    public static boolean isLess(float aFloat, float bFloat) {
        if (PatchProxy.isSupport(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 14398065)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(aFloat), new Float(bFloat)}, null, changeQuickRedirect, 14398065);
        }
        if (isEqual(aFloat, bFloat)) {
            return false;
        }
        return aFloat < bFloat;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
