package com.sankuai.xm.base.proto.protobase;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A packet of the chat SDK's wire protocol: the body is written after the header's room and read
 * after the header, big-endian. Strings, byte arrays, arrays and nested records are written with
 * their length (an int) first; a null string or array is written as an empty one.
 */
public abstract class BasePacket<H extends BaseHeader> implements HeaderProvider<H>, Marshallable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public ByteBuffer outBuffer;
    public ByteBuffer inBuffer;

    /** Makes room for {@code size} more bytes of body, after the header's room on first use. */
    public void prepare(int size) {
        if (outBuffer == null) {
            int headerSize = getHeader().size();
            outBuffer = ByteBuffer.allocate(Math.max(256, headerSize + size));
            outBuffer.position(headerSize);
        } else if (outBuffer.remaining() < size) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(outBuffer.capacity() * 2, outBuffer.position() + size));
            outBuffer.flip();
            bigger.put(outBuffer);
            outBuffer = bigger;
        }
    }

    public byte[] encode() {
        return marshall();
    }

    public void decode(byte[] data) {
        unmarshall(data);
    }

    public byte[] toBytes() {
        return marshall();
    }

    public void fromBytes(byte[] data) {
        unmarshall(data);
    }

    public void pushByte(byte value) {
        prepare(1);
        outBuffer.put(value);
    }

    public void pushShort(short value) {
        prepare(2);
        outBuffer.putShort(value);
    }

    public void pushInt(int value) {
        prepare(4);
        outBuffer.putInt(value);
    }

    public void pushLong(long value) {
        prepare(8);
        outBuffer.putLong(value);
    }

    public void pushBoolean(boolean value) {
        pushByte(value ? (byte) 1 : (byte) 0);
    }

    public void pushBytes(byte[] value) {
        int length = value == null ? 0 : value.length;
        pushInt(length);
        prepare(length);
        if (length > 0) {
            outBuffer.put(value);
        }
    }

    public void pushString(String value) {
        pushBytes(value == null ? null : value.getBytes(UTF_8));
    }

    public void pushLongArray(long[] values) {
        int count = values == null ? 0 : values.length;
        pushInt(count);
        for (int i = 0; i < count; i++) {
            pushLong(values[i]);
        }
    }

    public byte popByte() {
        return inBuffer.get();
    }

    public short popShort() {
        return inBuffer.getShort();
    }

    public int popInt() {
        return inBuffer.getInt();
    }

    public long popLong() {
        return inBuffer.getLong();
    }

    public boolean popBoolean() {
        return popByte() != 0;
    }

    public byte[] popBytes() {
        byte[] value = new byte[popInt()];
        inBuffer.get(value);
        return value;
    }

    public String popString() {
        return new String(popBytes(), UTF_8);
    }

    public long[] popLongArray() {
        long[] values = new long[popInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = popLong();
        }
        return values;
    }

    public String[] popStringArray() {
        String[] values = new String[popInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = popString();
        }
        return values;
    }

    /** The bytes of a record nested in this packet. */
    public byte[] popNestedData() {
        return popBytes();
    }

    /** Records nested in this packet, each read by a new instance of the type. */
    @SuppressWarnings("unchecked")
    public <T extends Marshallable> T[] popArray(Class<T> type) {
        T[] values = (T[]) Array.newInstance(type, popInt());
        for (int i = 0; i < values.length; i++) {
            try {
                values[i] = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type + " has no public constructor without arguments", e);
            }
            values[i].unmarshall(popNestedData());
        }
        return values;
    }

    /**
     * A map of this packet: the count, then each key and value, of the kinds of the samples given
     * (a short, byte, string or boolean sample reads that kind, another number a long).
     */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> readMap(Object keySample, Object valueSample) {
        int count = popInt();
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            K key = (K) popLike(keySample);
            map.put(key, (V) popLike(valueSample));
        }
        return map;
    }

    private Object popLike(Object sample) {
        if (sample instanceof Short) {
            return popShort();
        } else if (sample instanceof Byte) {
            return popByte();
        } else if (sample instanceof String) {
            return popString();
        } else if (sample instanceof Boolean) {
            return popBoolean();
        }
        return popLong();
    }

    // The protocol's classes write and read under other names too.

    public void putShort(short value) {
        pushShort(value);
    }

    public void putInt(int value) {
        pushInt(value);
    }

    public void putLong(long value) {
        pushLong(value);
    }

    public void putBoolean(boolean value) {
        pushBoolean(value);
    }

    public void putBytes(byte[] value) {
        pushBytes(value);
    }

    public void putString(String value) {
        pushString(value);
    }

    public void writeByte(byte value) {
        pushByte(value);
    }

    public void writeShort(short value) {
        pushShort(value);
    }

    public void writeLong(long value) {
        pushLong(value);
    }

    public void writeString(String value) {
        pushString(value);
    }

    public void writeLabel(String label) {
        pushString(label);
    }

    public void writeLongArray(long[] values) {
        pushLongArray(values);
    }

    public byte readByte() {
        return popByte();
    }

    public short readShort() {
        return popShort();
    }

    public int readInt() {
        return popInt();
    }

    public long readLong() {
        return popLong();
    }

    public boolean readBoolean() {
        return popBoolean();
    }

    public String readString() {
        return popString();
    }

    public long[] readLongArray() {
        return popLongArray();
    }

    /** The count, then each array after its length. */
    public void writeByteArrays(byte[][] values) {
        int count = values == null ? 0 : values.length;
        pushInt(count);
        for (int i = 0; i < count; i++) {
            pushBytes(values[i]);
        }
    }

    public byte[][] readByteArrays() {
        byte[][] values = new byte[popInt()][];
        for (int i = 0; i < values.length; i++) {
            values[i] = popBytes();
        }
        return values;
    }
}
