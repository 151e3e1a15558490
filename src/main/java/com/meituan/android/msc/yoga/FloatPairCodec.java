/*
 * Packs two floats into one long, with the high value in the upper 32 bits and the low value in
 * the lower 32, and reads either half back as a float. Int pairs are first converted to float
 * values, so they are read back with the same float getters. Each method first asks PatchProxy
 * whether to dispatch the call under its own id, and if so returns that result instead of running
 * its body.
 */
package com.meituan.android.msc.yoga;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 表示一对[float, float]数据, 兼容了Float/Int场景
 */
public class FloatPairCodec {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long packFloats(float high, float low) {
        Object[] args = {new Float(high), new Float(low)};
        ChangeQuickRedirect changeQuickRedirect = FloatPairCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5632527)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5632527);
        }
        int highBits = Float.floatToRawIntBits(high);
        // Masking the low word stops the sign bit of a negative low float from extending into and
        // overwriting the high 32 bits.
        return (Float.floatToRawIntBits(low) & 0xFFFFFFFFL) | (long) highBits << 32;
    }

    public static float lowFloatBits(long packed) {
        Object[] args = {new Long(packed)};
        ChangeQuickRedirect changeQuickRedirect = FloatPairCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6600107)) {
            return (Float) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6600107);
        }
        // The int cast keeps only the lower 32 bits, which hold the low float's raw bits.
        return Float.intBitsToFloat((int) (packed & ~0L));
    }

    public static float highFloatBits(long packed) {
        Object[] args = {new Long(packed)};
        ChangeQuickRedirect changeQuickRedirect = FloatPairCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12762886)) {
            return (Float) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12762886);
        }
        // Shifting right by 32 brings the high word down before the int cast drops the rest.
        return Float.intBitsToFloat((int) (packed >> 32 & ~0L));
    }

    public static long packInts(int high, int low) {
        Object[] args = {new Integer(high), new Integer(low)};
        ChangeQuickRedirect changeQuickRedirect = FloatPairCodec.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3726371)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3726371);
        }
        // The ints become float values, not raw bits: 7 is stored as 7.0f, and magnitudes above
        // 2^24 may round.
        return packFloats(high, low);
    }
}
