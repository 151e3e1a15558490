/*
 * Converts between byte arrays and upper-case hex text, computes CRC32 checksums as a hex string
 * or an int, and draws random longs from a random UUID. toHexString builds its text through
 * appendHexByte, two characters per byte, and randomPositiveLong builds on randomLong. Every
 * method first asks PatchProxy whether a replacement is registered under its id and, if so,
 * returns that result instead of running its own body. The only shared state is the static
 * changeQuickRedirect field passed to those checks.
 */
package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger;

import java.util.UUID;
import java.util.zip.CRC32;

public class ByteUtils {
    /**
     * Passed to each PatchProxy.isSupport check below, together with that method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Byte to Hex string
     */
    public static String toHexString(byte[] buf) {
        if(PatchProxy.isSupport(new Object[]{buf}, null, changeQuickRedirect, 13947950)){
            return (String) PatchProxy.accessDispatch(new Object[]{buf}, null, changeQuickRedirect, 13947950);
        }
        if (buf == null) {
            return "";
        }
        try {
            // Sized to two characters per byte, since appendHexByte always writes exactly two; a
            // null array was already turned into "" above.
            StringBuffer sb = new StringBuffer(buf.length * 2);
            for (int i = 0; i < buf.length; i++) {
                appendHexByte(sb, buf[i]);
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(e);
        }
        return "";
    }

    public static String crc32Hex(final byte[] data) {
        if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 8050549)){
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 8050549);
        }
        if (data == null) {
            // A null array yields "0", the same text Long.toHexString gives for a zero checksum;
            // output is lower-case with no leading zeros, unlike toHexString's upper-case pairs.
            return Long.toHexString(0);
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return Long.toHexString(crc32.getValue());
    }

    public static int crc32(final byte[] data) {
        if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 7823732)){
            return (int) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 7823732);
        }
        if (data == null) {
            return 0;
        }
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(data);
            // The cast keeps the low 32 bits, so checksums of 0x80000000 and above come back
            // negative.
            return (int) crc32.getValue();
        } catch (Exception e) {
            Logger.e(e);
        }
        return 0;
    }

    /**
     * Create a (pseudo)random long.
     *
     * @return A (pseudo)random long.
     */
    public static long randomLong() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3056697)){
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3056697);
        }
        UUID uuid = UUID.randomUUID();
        // XOR folds the UUID's 128 bits into 64.
        long rndLong = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        return rndLong;
    }

    public static long randomPositiveLong() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4764793)){
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4764793);
        }
        long l = randomLong();
        // Math.abs(Long.MIN_VALUE) stays negative because its positive counterpart does not fit in
        // a long, so that one value is first moved to -Long.MAX_VALUE, whose absolute value is
        // Long.MAX_VALUE; the result thus lies in 0..Long.MAX_VALUE.
        if (Long.MIN_VALUE == l) {
            l = -Long.MAX_VALUE;
        }
        return Math.abs(l);
    }

    /**
     * Hex String to Byte
     */
    public static byte[] fromHexString(String buf) {
        if(PatchProxy.isSupport(new Object[]{buf}, null, changeQuickRedirect, 9220250)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{buf}, null, changeQuickRedirect, 9220250);
        }
        try {
            // Each byte takes two hex digits, so an odd trailing digit is left out; a null string,
            // or a pair that is not hex, throws here or below and ends in the catch returning
            // null.
            int size = buf.length() / 2;
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // Parses the pair as 0..255 and byteValue wraps the upper half, e.g. "FF" gives
                // 255 and then -1.
                data[i] = Integer.valueOf(buf.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            return data;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    public static void appendHexByte(StringBuffer sb, final byte b) {
        if(PatchProxy.isSupport(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, 2936635)){
            PatchProxy.accessDispatch(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, 2936635);
            return;
        }
        final String HEX_DIGITS = "0123456789ABCDEF";
        // The shift sign-extends negative bytes, so the mask keeps only the high nibble: for b =
        // -1 (0xFF), b >> 4 is -1 and & 0x0f gives 15, the digit 'F'.
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        sb.append(HEX_DIGITS.charAt(b & 0x0f));
    }
}
