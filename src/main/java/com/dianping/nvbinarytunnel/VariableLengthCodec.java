/*
 * Static helpers for a variable-length integer format in which each byte carries seven value bits,
 * low groups first, with the high bit set on every byte but the last. reportParseError records a
 * parse failure and then always throws, so a caller's code after it does not run on that path.
 */
package com.dianping.nvbinarytunnel;

import android.support.annotation.NonNull;

import com.dianping.nvtunnelkit.exception.TunnelException;
import com.dianping.nvtunnelkit.ext.TunnelReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VariableLengthCodec {
    public static final int FIELD_SIZE_1 = 0;
    public static final int FIELD_SIZE_2 = 1;
    public static final int FIELD_SIZE_3 = 2;

    /**
     * 2^28 − 1 = 268435455 needs 28 bits, four groups of seven, so encode never writes more than
     * four bytes.
     */
    public static final int MAX_VALUE_LENGTH = (1 << 28) - 1;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single instance built at class load, so its stack trace points at class initialization
     * rather than at the throw.
     */
    public static final Exception DECODE_ERROR = new Exception("VariableLength decode error");

    public static int decode(@NonNull byte[] bytes) throws Exception {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 9402761)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 9402761);
        }
        if (bytes.length > 0) {
            byte first = bytes[0];
            throw DECODE_ERROR;
        }
        return 0;
    }

    public static void reportParseError(String logTag, int parseError) throws TunnelException {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logTag, new Integer(parseError)}, null, changeQuickRedirect, 5321061)) {
            PatchProxy.accessDispatch(new Object[]{logTag, new Integer(parseError)}, null, changeQuickRedirect, 5321061);
            return;
        }
        // The event carries parseError as its code; the other arguments are fixed for every
        // report.
        TunnelReporter.getInstance().pv4(0L,
                "binary_tunnel_parse_error",
                0,
                2,
                parseError,
                0,
                0,
                0,
                null,
                null,
                100);
        throw new TunnelException(logTag);
    }

    /**
     * Encode integer value to variable-length format
     *
     * @param bytes buffer to store result
     * @param value integer value to encode
     * @return number of bytes written, or -1 if the value is out of range
     */
    public static int encode(byte[] bytes, int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bytes, new Integer(value)}, null, changeQuickRedirect, 11338262)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(value)}, null, changeQuickRedirect, 11338262);
        }
        // Out-of-range values return -1 with nothing written to bytes.
        if (value < 0 || value > MAX_VALUE_LENGTH) {
            return -1;
        }

        int index = 0;
        byte digit;
        // do-while so 0 still writes one byte, 0x00, and returns 1; for 300 the first byte is 300
        // & 0x7F = 44 with the high bit set, 0xAC, then 300 >>> 7 = 2 is written as 0x02 and 2 is
        // returned. bytes needs room for up to four bytes from index 0.
        do {
            digit = (byte) (value & 0x7F);
            value = value >>> 7;
            if (value != 0) {
                digit |= 0x80;
            }
            bytes[index++] = digit;
        } while (value != 0);

        return index;
    }
}
