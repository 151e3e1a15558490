// Stands in for protobuf-lite's CodedOutputStream, under the shrunk name i: writes the wire format to a stream.
package com.google.protobuf;

import java.io.IOException;
import java.io.OutputStream;

public class i {

    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final OutputStream out;

    i(OutputStream out) {
        this.out = out;
    }

    /**
     * writeDouble
     */
    public void C0(int fieldNumber, double value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_FIXED64);
        writeFixed64(Double.doubleToRawLongBits(value));
    }

    /**
     * writeInt64
     */
    public void Q0(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeVarint64(value);
    }

    /**
     * writeInt32; a negative value takes ten bytes, as an int64 would
     */
    public void O0(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeVarint64(value);
    }

    /**
     * writeString
     */
    public void o1(int fieldNumber, String value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(g.UTF_8);
        writeVarint64(bytes.length);
        out.write(bytes);
    }

    /**
     * writeMessage
     */
    public void S0(int fieldNumber, a value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeVarint64(value.E());
        value.q(this);
    }

    /**
     * computeDoubleSize
     */
    public static int q(int fieldNumber, double value) {
        return tagSize(fieldNumber) + 8;
    }

    /**
     * computeInt64Size
     */
    public static int E(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varint64Size(value);
    }

    /**
     * computeInt32Size
     */
    public static int C(int fieldNumber, int value) {
        return tagSize(fieldNumber) + varint64Size(value);
    }

    /**
     * computeStringSize
     */
    public static int Z(int fieldNumber, String value) {
        int length = value.getBytes(g.UTF_8).length;
        return tagSize(fieldNumber) + varint64Size(length) + length;
    }

    /**
     * computeMessageSize
     */
    public static int L(int fieldNumber, a value) {
        int length = value.E();
        return tagSize(fieldNumber) + varint64Size(length) + length;
    }

    static int tagSize(int fieldNumber) {
        return varint64Size(fieldNumber << 3);
    }

    static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint64((fieldNumber << 3) | wireType);
    }

    private void writeVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeFixed64(long value) throws IOException {
        for (int shift = 0; shift < 64; shift += 8) {
            out.write((int) (value >> shift) & 0xFF);
        }
    }
}
