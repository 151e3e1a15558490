/*
 * Records once, at class initialization, whether the platform's native byte order is big-endian;
 * AudioProcessor passes IS_BIG_ENDIAN to every sample conversion.
 */
package com.dianping.video.audio;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteOrder;

public class NativeByteOrder {

    public static String firstText;
    public static String secondText;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean IS_BIG_ENDIAN;

    static {
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            IS_BIG_ENDIAN = true;
        } else {
            IS_BIG_ENDIAN = false;
        }
    }
}
