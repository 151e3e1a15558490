/*
 * Static string helpers that render objects as text, convert between byte arrays and hex text,
 * build random strings, test for blank text, strip some control characters and join two optional
 * phrases with "and". The class keeps no state of its own beyond two shared empty-array constants.
 * Each random method takes its Random from the caller, so a seeded generator gives repeatable
 * strings.
 */
package org.apache.flink.cep.common.util;

import java.util.Arrays;
import java.util.Random;

import org.apache.flink.cep.common.Preconditions;

public final class StringUtils {
    private StringUtils() {}
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final char[] EMPTY_CHAR_ARRAY = new char[0];

    /**
     * Wrapping o in a one-element array lets deepToString render nested arrays by content; an
     * int[] {1, 2} becomes "[[1, 2]]", whose outer brackets are cut off to give "[1, 2]", and null
     * gives "null".
     */
    public static String toSimpleString(Object o) {
        String s = Arrays.deepToString(new Object[] {o});
        return s.substring(1, s.length() - 1);
    }

    public static String encodeHex(byte[] bytes) {
        return encodeHexRange(bytes, 0, bytes.length);
    }

    /**
     * Encodes the bytes from start inclusive to end exclusive; a null array is rejected before any
     * work is done.
     */
    public static String encodeHexRange(byte[] bytes, int start, int end) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes == null");
        }

        // Each byte yields two digits, high nibble first, so three bytes need six chars.
        char[] result = new char[(end - start) * 2];
        int j = 0;
        while (start < end) {
            result[j++] = EMPTY_CHAR_ARRAY[(0xf0 & bytes[start]) >>> 4];
            result[j++] = EMPTY_CHAR_ARRAY[(0x0f & bytes[start])];
            start++;
        }

        return new String(result);
    }

    /**
     * Builds exactly length chars, each drawn on its own; length 0 gives an empty string and a
     * negative length fails the argument check.
     */
    public static String randomAlphanumeric(Random random, int length) {
        Preconditions.checkNotNull(random);
        Preconditions.checkArgument(length >= 0);

        StringBuilder buffer = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            buffer.append(randomAlphanumericChar(random));
        }
        return buffer.toString();
    }

    public static char randomAlphanumericChar(Random random) {
        // The 62 values split into 10 digits, 26 upper-case and 26 lower-case letters; 12 becomes
        // 12 + 55 = 67, 'C', and 40 becomes 40 + 61 = 101, 'e'.
        int c = random.nextInt(62);
        if (c < 10) {
            c += 48; // 0-9
        } else if (c < 36) {
            c += 55; // A-Z
        } else {
            c += 61; // a-z
        }
        return (char) c;
    }

    public static String randomUnicodeString(Random rnd, int minLength, int maxLength) {
        // Length is uniform over minLength to maxLength inclusive; 2 and 5 give nextInt(4) + 2, so
        // 2 to 5.
        int len = rnd.nextInt(maxLength - minLength + 1) + minLength;

        char[] data = new char[len];

        for (int i = 0; i < data.length; i++) {
            // Chars run from 1 to Short.MAX_VALUE, so the NUL char and every char from 0x8000 up,
            // the surrogate range included, never appear.
            data[i] = (char) (rnd.nextInt(Short.MAX_VALUE) + 1);
        }

        return new String(data);
    }

    public static String randomCharRangeString(
            Random rnd, int minLength, int maxLength, char startChar, char endChar) {
        int len = rnd.nextInt(maxLength - minLength + 1) + minLength;

        char[] data = new char[len];
        // Both bounds are inclusive: 'a' to 'c' gives a range of 3 and offsets 0 to 2.
        int range = endChar - startChar + 1;
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (rnd.nextInt(range) + startChar);
        }

        return new String(data);
    }

    public static byte[] decodeHex(String string) {
        // Two hex digits make one byte; an odd trailing digit is dropped by the integer division,
        // and a non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[string.length() / 2];

        for (int i = 0; i < bytes.length; ++i) {
            // parseInt yields 0 to 255, and the byte cast maps "ff" (255) to -1.
            bytes[i] = (byte) Integer.parseInt(string.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank; the loop stops at the first
     * non-whitespace char.
     */
    public static boolean isBlank(String str) {
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Drops carriage return, form feed, backspace, tab and line feed, and keeps every other char,
     * other control chars included; appending the empty string adds nothing.
     */
    public static String removeControlChars(String str) {
        int length = str.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\r':
                    sb.append("");
                    break;
                case '\f':
                    sb.append("");
                    break;
                case '\b':
                    sb.append("");
                    break;
                case '\t':
                    sb.append("");
                    break;
                case '\n': // line feed character
                    sb.append("");
                    break;
                default:
                    sb.append(ch);
            }
        }

        return sb.toString();
    }

    /**
     * Either side may be null: both present give "a and b", one present gives that one alone, and
     * both null give null.
     */
    public static String joinWithAnd(String prefix, String suffix) {
        String result;
        if (prefix != null) {
            result = (suffix != null ? prefix + " and " + suffix : prefix);
        } else {
            result = suffix;
        }

        return result;
    }
}
