/*
 * Converts between an int and four bytes in big- or little-endian order. readIntAt and toBytes use
 * the same layout, so bytes from toBytes read back with the same flag give the original int.
 */
package com.meituan.dio.utils;

/**
 * 简易字节流转 int
 */
public class ByteUtils {

    /**
     * @param bytes   byte array
     * @param byteOff byte off
     * @param be      is Big-endian
     */
    public static int readIntAt(byte[] bytes, int byteOff, boolean be) {
        // Each byte is masked with 0xff so its sign is not extended before shifting. For example,
        // {0x00,0x00,0x01,0x02} reads as 258 big-endian and as 0x02010000 little-endian. byteOff+3
        // must be inside the array.
        return be ?
                (bytes[byteOff + 3] & 0xff)
                        | (bytes[byteOff + 2] & 0xff) << 8
                        | (bytes[byteOff + 1] & 0xff) << 16
                        | (bytes[byteOff] & 0xff) << 24 :
                (bytes[byteOff] & 0xff)
                        | (bytes[byteOff + 1] & 0xff) << 8
                        | (bytes[byteOff + 2] & 0xff) << 16
                        | (bytes[byteOff + 3] & 0xff) << 24;
    }

    public static int readInt(byte[] bytes, boolean be) {
        return readIntAt(bytes, 0, be);
    }

    /**
     * int 转 bytes
     *
     * @param i  int
     * @param be is Big-endian
     * @return bytes
     */
    public static byte[] toBytes(int i, boolean be) {
        byte[] result = new byte[4];

        if (be) {
            result[0] = (byte) ((i >> 24) & 0xFF);
            result[1] = (byte) ((i >> 16) & 0xFF);
            result[2] = (byte) ((i >> 8) & 0xFF);
            result[3] = (byte) (i & 0xFF);
        } else {
            // Little-endian mirrors the big-endian branch, so the lowest-order byte lands at index
            // 0.
            result[3] = (byte) ((i >> 24) & 0xFF);
            result[2] = (byte) ((i >> 16) & 0xFF);
            result[1] = (byte) ((i >> 8) & 0xFF);
            result[0] = (byte) (i & 0xFF);
        }
        return result;
    }
}
