// Stands in for protobuf-lite's CodedInputStream, under the shrunk name h: reads the wire format from bytes.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class h {

    private final byte[] buffer;
    private int pos;
    private int limit;

    h(byte[] buffer) {
        this.buffer = buffer;
        this.pos = 0;
        this.limit = buffer.length;
    }

    static h newInstance(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = input.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return new h(out.toByteArray());
    }

    /**
     * readTag; 0 at the end of the input
     */
    public int X() throws IOException {
        if (pos >= limit) {
            return 0;
        }
        int tag = (int) readVarint64();
        if ((tag >>> 3) == 0) {
            throw new r("Protocol message contained an invalid tag (zero).");
        }
        return tag;
    }

    /**
     * readDouble
     */
    public double w() throws IOException {
        return Double.longBitsToDouble(readFixed64());
    }

    /**
     * readInt64
     */
    public long E() throws IOException {
        return readVarint64();
    }

    /**
     * readInt32
     */
    public int D() throws IOException {
        return (int) readVarint64();
    }

    /**
     * readStringRequireUtf8
     */
    public String W() throws IOException {
        int size = (int) readVarint64();
        byte[] bytes = readRawBytes(size);
        g value = new g(bytes);
        try {
            a.Q(value);
        } catch (IllegalArgumentException e) {
            throw new r("Protocol message had invalid UTF-8.");
        }
        return value.M0();
    }

    /**
     * readMessage
     */
    public <T> T F(e0<T> parser, m extensionRegistry) throws IOException {
        int length = (int) readVarint64();
        if (length < 0 || pos + length > limit) {
            throw new r("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        int oldLimit = limit;
        limit = pos + length;
        T result = parser.parsePartialFrom(this, extensionRegistry);
        pos = limit;
        limit = oldLimit;
        return result;
    }

    /**
     * skipField; false when the tag ends a group
     */
    public boolean g0(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                readVarint64();
                return true;
            case 1:
                readRawBytes(8);
                return true;
            case 2:
                readRawBytes((int) readVarint64());
                return true;
            case 3:
                while (true) {
                    int inner = X();
                    if (inner == 0 || !g0(inner)) {
                        break;
                    }
                }
                return true;
            case 4:
                return false;
            case 5:
                readRawBytes(4);
                return true;
            default:
                throw new r("Protocol message tag had invalid wire type.");
        }
    }

    private long readVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new r("CodedInputStream encountered a malformed varint.");
    }

    private long readFixed64() throws IOException {
        byte[] bytes = readRawBytes(8);
        long result = 0;
        for (int k = 7; k >= 0; k--) {
            result = (result << 8) | (bytes[k] & 0xFFL);
        }
        return result;
    }

    private byte readRawByte() throws IOException {
        if (pos >= limit) {
            throw new r("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[pos++];
    }

    private byte[] readRawBytes(int size) throws IOException {
        if (size < 0 || pos + size > limit) {
            throw new r("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, pos, bytes, 0, size);
        pos += size;
        return bytes;
    }
}
