/*
 * Converts between strings and byte buffers under a named encoding, and URL-encodes arbitrary
 * values. getCodec checks the name against SUPPORTED_ENCODINGS and returns an anonymous
 * BufferCodec that captures the name and switches on it at every decode or encode call. Text
 * encodings go through Java charsets, "base64" and "binary" turn bytes into Base64 text and back,
 * and "hex" turns bytes into pairs of lowercase digits and back. Both static methods first consult
 * changeQuickRedirect and return the dispatched result instead of running their body when
 * PatchProxy reports support.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.util.ByteBufferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * string 类型编码
 */
public class StringEncodings {
    /**
     * Static hook read at the start of getCodec and urlEncode; while it reports support for a
     * call, that call's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static String ENCODING_ASCII = "ascii";
    public final static String ENCODING_BASE64 = "base64";
    public final static String ENCODING_BINARY = "binary";
    public final static String ENCODING_HEX = "hex";
    public final static String ENCODING_UCS2 = "ucs2";
    public final static String ENCODING_UCS2_DASH = "ucs-2";
    public final static String ENCODING_UTF16LE = "utf16le";
    public final static String ENCODING_UTF16LE_DASH = "utf-16le";
    public final static String ENCODING_UTF8 = "utf8";
    public final static String ENCODING_UTF8_DASH = "utf-8";
    public final static String ENCODING_LATIN1 = "latin1";

    /**
     * The only gate getCodec applies, so a name missing here yields null even if the switches
     * below handle it.
     */
    public final static Set<String> SUPPORTED_ENCODINGS = new HashSet<>();

    static {
        SUPPORTED_ENCODINGS.add(ENCODING_ASCII);
        SUPPORTED_ENCODINGS.add(ENCODING_BASE64);
        SUPPORTED_ENCODINGS.add(ENCODING_BINARY);
        SUPPORTED_ENCODINGS.add(ENCODING_HEX);
        SUPPORTED_ENCODINGS.add(ENCODING_UCS2);
        SUPPORTED_ENCODINGS.add(ENCODING_UCS2_DASH);
        SUPPORTED_ENCODINGS.add(ENCODING_UTF16LE);
        SUPPORTED_ENCODINGS.add(ENCODING_UTF16LE_DASH);
        SUPPORTED_ENCODINGS.add(ENCODING_UTF8);
        SUPPORTED_ENCODINGS.add(ENCODING_UTF8_DASH);
        SUPPORTED_ENCODINGS.add(ENCODING_LATIN1);
    }

    /**
     * decode turns bytes into text and encode turns text into bytes, so "base64" decode yields
     * Base64 text while encode parses it.
     */
    public interface BufferCodec {
        //解码
        String decode(ByteBuffer buffer);

        //编码
        ByteBuffer encode(String data) throws Exception;
    }

    /**
     * @param encoding buffer编码
     * @return 获取编码相关
     */
    public static BufferCodec getCodec(final String encoding) {
        Object[] args = {encoding};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 122706)) {
            return (BufferCodec) PatchProxy.accessDispatch(args, null, redirect, 122706);
        }
        // Lookup is exact and case-sensitive, so "UTF8" or "Utf-8" returns null just like null or
        // "".
        if (TextUtils.isEmpty(encoding) || !SUPPORTED_ENCODINGS.contains(encoding)) {
            return null;
        }
        return new BufferCodec() {
            @Override
            public String decode(ByteBuffer buffer) {
                switch (encoding) {
                    case ENCODING_LATIN1:
                        return new String(ByteBufferUtils.toBytes(buffer), StandardCharsets.ISO_8859_1);
                    case ENCODING_ASCII:
                        return new String(ByteBufferUtils.toBytes(buffer), StandardCharsets.US_ASCII);
                    case ENCODING_UTF8:
                    case ENCODING_UTF8_DASH:
                        return new String(ByteBufferUtils.toBytes(buffer), StandardCharsets.UTF_8);
                    case ENCODING_BASE64:
                    case ENCODING_BINARY:
                        // "binary" shares the Base64 mapping, so 3 bytes come out as 4 characters
                        // with no line breaks.
                        return new String(Base64.encode(ByteBufferUtils.toBytes(buffer), Base64.NO_WRAP),
                                StandardCharsets.UTF_8);
                    case ENCODING_HEX:
                        // Every byte gives two lowercase digits, so leading zero bytes and
                        // leading zero nibbles are kept, e.g. {0x00, 0x0f} becomes "000f".
                        byte[] hexBytes = ByteBufferUtils.toBytes(buffer);
                        StringBuilder hex = new StringBuilder(hexBytes.length * 2);
                        for (byte b : hexBytes) {
                            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
                        }
                        return hex.toString();
                    case ENCODING_UTF16LE:
                    case ENCODING_UTF16LE_DASH:
                    case ENCODING_UCS2:
                    case ENCODING_UCS2_DASH:
                        // This changes the byte order of the caller's buffer as a side effect; the
                        // UTF_16LE charset already reads each pair of bytes low byte first.
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        return new String(ByteBufferUtils.toBytes(buffer), StandardCharsets.UTF_16LE);
                    default:
                        // Reached only if a name is added to SUPPORTED_ENCODINGS without a
                        // matching case here.
                        throw new RuntimeException("Not support " + encoding);
                }
            }

            @Override
            public ByteBuffer encode(String data) throws Exception {
                switch (encoding) {
                    case ENCODING_LATIN1:
                        return ByteBuffer.wrap(data.getBytes(StandardCharsets.ISO_8859_1));
                    case ENCODING_ASCII:
                        return ByteBuffer.wrap(data.getBytes(StandardCharsets.US_ASCII));
                    case ENCODING_UTF8:
                    case ENCODING_UTF8_DASH:
                        return ByteBuffer.wrap(data.getBytes(StandardCharsets.UTF_8));
                    case ENCODING_BASE64:
                    case ENCODING_BINARY:
                        // Malformed Base64 input makes Base64.decode throw
                        // IllegalArgumentException, which passes out of encode.
                        return ByteBuffer.wrap(Base64.decode(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                    case ENCODING_HEX:
                        // The result is sized to the digit count, so a sign byte from toByteArray
                        // is dropped and leading zero bytes are kept, e.g. "ff" gives {0xff}; an
                        // empty or non-hex string throws NumberFormatException.
                        byte[] raw = new BigInteger(data, 16).toByteArray();
                        // Worked example: "0001" parses to 1, raw is {0x01}, out has length 2, n
                        // is 1, and the byte is copied to out[1], giving {0x00, 0x01}.
                        byte[] out = new byte[(data.length() + 1) / 2];
                        int n = Math.min(raw.length, out.length);
                        // Copying the last n bytes of raw into the last n slots of out
                        // right-aligns the value and leaves zero padding at the front.
                        System.arraycopy(raw, raw.length - n, out, out.length - n, n);
                        return ByteBuffer.wrap(out);
                    case ENCODING_UTF16LE:
                    case ENCODING_UTF16LE_DASH:
                    case ENCODING_UCS2:
                    case ENCODING_UCS2_DASH:
                        // The returned buffer is marked little-endian to match the byte layout the
                        // UTF_16LE charset produced.
                        return ByteBuffer.wrap(data.getBytes(StandardCharsets.UTF_16LE)).order(ByteOrder.LITTLE_ENDIAN);
                    default:
                        // Reached only if a name is added to SUPPORTED_ENCODINGS without a
                        // matching case here; unlike decode, this throws a checked exception.
                        throw new UnsupportedEncodingException("Not support " + encoding);
                }
            }
        };
    }

    public static String urlEncode(Object val) {
        Object[] args = {val};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15241964)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15241964);
        }
        try {
            // String.valueOf turns null into "null" before encoding, and URLEncoder applies form
            // encoding, so a space becomes "+" and "a&b" becomes "a%26b".
            return URLEncoder.encode(String.valueOf(val), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the unencoded text rather than failing; this path is taken only if the
            // "utf-8" charset name is rejected.
            return String.valueOf(val);
        }
    }
}
