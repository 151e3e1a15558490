/*
 * Static helpers for stack-trace text, Android detection, little-endian conversion between short
 * and byte arrays, null-tolerant equality and varargs hashing. The only shared state is the cached
 * flag that isAndroid fills on its first call.
 */
package com.sankuai.xm.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BaseUtils {
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        // Walks the whole cause chain. If any link is an UnknownHostException, the trace is
        // suppressed and an empty string is returned.
        Throwable cause = t;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Null until the first isAndroid call stores whether ClassUtils.findClass returned a non-null
     * result for the Intent class name.
     */
    public static volatile Boolean intentAvailable;

    public static boolean isAndroid() {
        if (intentAvailable == null) {
            intentAvailable = ClassUtils.findClass("android.content.Intent") != null;
        }
        return intentAvailable;
    }

    public static byte[] shortsToBytes(short[] shorts) {
        if (shorts == null || shorts.length <= 0)
            return null;

        // Each short becomes two bytes, low byte first, so {0x0102} gives {0x02, 0x01}. Null or
        // empty input returns null, not an empty array.
        byte[] bytes = new byte[shorts.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts);

        return bytes;
    }

    public static Short[] toShortObjects(short[] array) {
        if (array == null || array.length <= 0)
            return null;
        Short[] result = new Short[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static short[] bytesToShorts(byte[] buf) {
        if (buf == null || buf.length <= 0)
            return null;

        // Odd lengths round up. For example, {0x01, 0x02, 0x03} has 3 bytes, gives 2 shorts and
        // yields {0x0201, 0x0003}.
        int basic = buf.length % 2 == 0 ? 0 : 1;
        short[] shorts = new short[buf.length / 2 + basic];
        // an odd trailing byte is zero-padded to a full short
        ByteBuffer.wrap(Arrays.copyOf(buf, shorts.length * 2)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    public static boolean equal(Object o1, Object o2) {
        // True when both are the same reference, including both null, or when o1.equals(o2).
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static int hash(Object... objects) {
        // Arrays.hashCode combines element hashes by position, so hash(a, b) and hash(b, a)
        // generally differ.
        return Arrays.hashCode(objects);
    }
}
