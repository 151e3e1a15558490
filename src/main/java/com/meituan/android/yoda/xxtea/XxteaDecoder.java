package com.meituan.android.yoda.xxtea;

import android.util.Base64;

/**
 * XXTEA decryption of a text the server sends encrypted, the reverse of {@link XxteaEncryptor}: the
 * Base64 text's bytes are decrypted with the key's first 16 UTF-8 bytes (zero-padded) and read as
 * UTF-8. A text that is not such data gives an empty string.
 */
public final class XxteaDecoder {

    private XxteaDecoder() {
    }

    public static String decode(String text, String key) {
        if (text == null || key == null || text.isEmpty()) {
            return "";
        }
        byte[] data;
        try {
            data = Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (data.length < 8 || (data.length & 3) != 0) {
            return "";
        }
        byte[] k = new byte[16];
        byte[] keyBytes = key.getBytes(XxteaEncryptor.UTF_8);
        System.arraycopy(keyBytes, 0, k, 0, Math.min(16, keyBytes.length));
        int[] v = decrypt(XxteaEncryptor.toIntArray(data, false), XxteaEncryptor.toIntArray(k, false));
        int length = v[v.length - 1];
        int max = (v.length - 1) << 2;
        if (length < 0 || length > max || length < max - 3) {
            return "";
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(result, XxteaEncryptor.UTF_8);
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int q = 6 + 52 / (n + 1);
        int sum = q * XxteaEncryptor.DELTA;
        int y = v[0];
        int z;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= XxteaEncryptor.mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= XxteaEncryptor.mx(sum, y, z, p, e, k);
            sum -= XxteaEncryptor.DELTA;
        }
        return v;
    }
}
