package com.meituan.android.recce.host.binary;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Writes values in the host's binary layout: a string is its UTF-8 length (4 bytes, little
 * endian) followed by its bytes.
 */
public class BinWriter {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BinWriter putInt(int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
        return this;
    }

    public BinWriter putString(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(UTF_8);
        putInt(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] asBytes() {
        return out.toByteArray();
    }
}
