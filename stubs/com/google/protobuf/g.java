// Stands in for protobuf-lite's ByteString, under the shrunk name g: an immutable run of bytes.
package com.google.protobuf;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class g {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    final byte[] bytes;

    g(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * copyFromUtf8
     */
    public static g z(String text) {
        return new g(text.getBytes(UTF_8));
    }

    /**
     * toStringUtf8
     */
    public String M0() {
        return new String(bytes, UTF_8);
    }

    public int size() {
        return bytes.length;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, bytes.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g && Arrays.equals(bytes, ((g) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
