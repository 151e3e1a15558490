/*
 * Reads ints and length-prefixed UTF-8 strings from a byte array through one cursor that only
 * moves forward, so values must be read in the order they were written.
 */
package com.meituan.android.recce.host.binary;

import java.nio.charset.Charset;

/**
 * Reads the values that BinWriter writes, in order.
 */
public class BinReader {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final byte[] data;
    private int position;

    public BinReader(byte[] data) {
        // A null array is read as empty, so hasRemaining is false from the start.
        this.data = data == null ? new byte[0] : data;
    }

    public int getInt() {
        // Little endian: the bytes 05 00 00 00 give 5, and 00 01 00 00 give 256. Nothing checks
        // bounds, so reading past the end throws ArrayIndexOutOfBoundsException.
        int value = (data[position] & 0xff)
                | (data[position + 1] & 0xff) << 8
                | (data[position + 2] & 0xff) << 16
                | (data[position + 3] & 0xff) << 24;
        position += 4;
        return value;
    }

    public String getString() {
        int length = getInt();
        // The 4-byte prefix counts bytes, not characters: 02 00 00 00 'h' 'i' reads "hi" and moves
        // the cursor 6 bytes in all.
        String value = new String(data, position, length, UTF_8);
        position += length;
        return value;
    }

    public boolean hasRemaining() {
        return position < data.length;
    }
}
