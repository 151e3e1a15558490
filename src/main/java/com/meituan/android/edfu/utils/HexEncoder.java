package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utility class for handling hex string conversion logic.
 */
public class HexEncoder {
    /**
     * The charset name is only stored and shown by toString; the encoding methods never use it.
     */
    public static final String UTF8_NAME = "UTF-8";
    public String charsetName;

    /** Hex digits for lower case hex characters. */
    public static final char[] LOWER_DIGITS = new char[]{
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /** Hex digits for upper case hex characters. */
    public static final char[] UPPER_DIGITS = new char[]{
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    public HexEncoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8289363)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8289363);
        } else {
            charsetName = UTF8_NAME;
        }
    }

    /**
     * Calculate a character array from a byte array, converting every byte into two hex digit characters.
     *
     * @param byteArray input array of bytes
     * @param digits    hex digits to use
     * @return an array of hex characters
     */
    public static char[] encodeWithDigits(byte[] byteArray, final char[] digits) {
        // Static helper; a null byteArray throws NullPointerException.
        if (PatchProxy.isSupport(new Object[]{byteArray, digits}, null, changeQuickRedirect, 2936614)) {
            return (char[]) PatchProxy.accessDispatch(new Object[]{byteArray, digits}, null, changeQuickRedirect, 2936614);
        } else {
            // The output is always twice the input length, e.g. 3 bytes give 6 chars, and an empty
            // input gives an empty array.
            final int length = byteArray.length;
            final char[] hexArray = new char[length << 1];
            for (int index = 0, wordIndex = 0; index < length; index++) {
                // The 0xF0 mask works on the int-promoted byte, so the sign bits are cleared
                // before the shift. For example, byte -1 (0xFF) gives index 15, not a negative
                // index.
                hexArray[wordIndex++] = digits[(byteArray[index] & 0xF0) >>> 4];
                // The low nibble, masked to the range 0-15, so the index always falls within the
                // 16-entry digits table.
                hexArray[wordIndex++] = digits[byteArray[index] & 0x0F];
            }
            return hexArray;
        }
    }


    /**
     * Calculate lower case characters.
     *
     * @param byteArray input array of bytes
     * @return an array of lower case characters
     */
    public static char[] encodeLower(byte[] byteArray) {
        if (PatchProxy.isSupport(new Object[]{byteArray}, null, changeQuickRedirect, 3724928)) {
            return (char[]) PatchProxy.accessDispatch(new Object[]{byteArray}, null, changeQuickRedirect, 3724928);
        } else {
            return encodeHex(byteArray, true);
        }
    }

    /**
     * Calculate an array of characters from an array of bytes.
     *
     * @param byteArray     Input bytes
     * @param caseSensitive true for lower case digits, false for upper case digits
     * @return Array of characters
     */
    public static char[] encodeHex(byte[] byteArray, final boolean caseSensitive) {
        // Despite the name, true selects lower-case digits and false selects upper-case.
        if (PatchProxy.isSupport(new Object[]{byteArray, new Byte(caseSensitive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1877707)) {
            return (char[]) PatchProxy.accessDispatch(new Object[]{byteArray, new Byte(caseSensitive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1877707);
        } else {
            // Any other digits array passed to encodeWithDigits must have at least 16 entries.
            return encodeWithDigits(byteArray, caseSensitive ? LOWER_DIGITS : UPPER_DIGITS);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12310620)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12310620);
        } else {
            return super.toString() + "[charsetName=" + charsetName + "]";
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
