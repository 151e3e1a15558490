// Stands in for protobuf-lite's AbstractMessageLite, under the shrunk name a: q = writeTo, E = getSerializedSize.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.util.Collection;

public abstract class a {

    public abstract void q(i output) throws IOException;

    public abstract int E();

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(E());
            q(new i(out));
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * addAll: adds each value to the list; a null value is refused.
     */
    public static <T> void P(Iterable<T> values, Collection<? super T> list) {
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            list.add(value);
        }
    }

    /**
     * checkByteStringIsUtf8
     */
    public static void Q(g byteString) throws IllegalArgumentException {
        try {
            g.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(byteString.bytes));
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("Byte string is not UTF-8.");
        }
    }
}
