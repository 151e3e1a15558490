package com.meituan.dio.utils;

/**
 * XORs bytes of a packed file with a one-byte key; applying it twice gives the bytes back.
 */
public class XorCodec {

    /** A new array holding each byte of data XORed with key. */
    public static byte[] xor(byte[] data, byte key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key);
        }
        return out;
    }

    /** XORs length bytes from offset in place and returns the same array. */
    public static byte[] xorRange(byte[] data, int offset, int length, byte key) {
        for (int i = offset; i < offset + length; i++) {
            data[i] = (byte) (data[i] ^ key);
        }
        return data;
    }
}
