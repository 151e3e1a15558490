/*
 * Turns text into little-endian 32-bit words with the byte count appended. It runs the XXTEA
 * rounds over those words in place with a 16-byte key, then gives the words back as bytes in
 * Base64. toIntArray, mx, UTF_8 and DELTA are package-visible so XxteaDecoder can undo the same
 * steps.
 */
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * XXTEA (corrected block TEA) encryption of a dialog's answer before it is sent: the text's UTF-8
 * bytes are encrypted with the key's first 16 UTF-8 bytes (zero-padded) and given as Base64.
 */
public final class XxteaEncryptor {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The round constant: sum grows by it once per cycle here, and the decoder starts from the
     * matching multiple and subtracts it.
     */
    static final int DELTA = 0x9E3779B9;

    private XxteaEncryptor() {
    }

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        byte[] data = text.getBytes(UTF_8);
        // Empty text gives an empty string, not the single length word that the rounds would leave
        // unencrypted.
        if (data.length == 0) {
            return "";
        }
        byte[] k = new byte[16];
        byte[] keyBytes = key.getBytes(UTF_8);
        // Keys longer than 16 bytes are cut and shorter ones are padded with zeros.
        System.arraycopy(keyBytes, 0, k, 0, Math.min(16, keyBytes.length));
        int[] v = encrypt(toIntArray(data, true), toIntArray(k, false));
        return Base64.encodeToString(toByteArray(v), Base64.NO_WRAP);
    }

    static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single word would go out unencrypted, but the appended length means any non-empty text
        // reaches here with at least two words.
        if (n < 1) {
            return v;
        }
        int z = v[n];
        int y;
        int sum = 0;
        // Fewer words get more cycles: 2 words give 6 + 52 / 2 = 32 cycles, and 14 words give 6 +
        // 3 = 9.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    /** Little-endian words of the bytes; with the length the data's byte count goes last. */
    static int[] toIntArray(byte[] data, boolean includeLength) {
        // The word count rounds up, so 5 bytes need 2 words, plus one more when the length is
        // appended.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
