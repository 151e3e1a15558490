/*
 * Turns byte arrays into hex characters, two per byte with the high nibble first, using a
 * lowercase or an uppercase digit table; an instance only carries a charset name that toString
 * shows.
 */
package com.meituan.android.edfu.cvlog.netservice;

public class HexEncoder {

    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final char[] LOWER_HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] UPPER_HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public String charsetName;

    public static char[] encodeHexWithDigits(byte[] data, char[] digits) {
        // The output is twice the input length, so an empty array gives an empty result.
        char[] chars = new char[data.length << 1];
        int charIndex = 0;
        for (byte b : data) {
            // Masking with 0xF0 before the unsigned shift keeps a negative byte's sign bits out of
            // the index: byte 0xAB gives index 10, which is 'a' in the lowercase table.
            chars[charIndex++] = digits[(b & 0xF0) >>> 4];
            chars[charIndex++] = digits[b & 0x0F];
        }

        return chars;
    }

    public static char[] encodeHex(byte[] data) {
        // Lowercase is the default case.
        return encodeHexWithCase(data, true);
    }

    public static char[] encodeHexWithCase(byte[] data, boolean toLowerCase) {
        return encodeHexWithDigits(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    public HexEncoder() {
        this.charsetName = DEFAULT_CHARSET;
    }

    @Override
    public String toString() {
        return super.toString() + "[charsetName=" + charsetName + "]";
    }
}
