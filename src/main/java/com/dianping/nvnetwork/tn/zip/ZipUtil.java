/*
 * Shared constants and helpers for the compression layer: type and code numbers, a UTF-8 charset
 * and empty placeholders. It also has checks that a payload's serialize type lies in an allowed
 * pair, throwing a shared exception if not, and conversions between bytes and strings that accept
 * null input.
 */
package com.dianping.nvnetwork.tn.zip;

import android.text.TextUtils;

import com.dianping.nvnetwork.RequestPayload;

import java.nio.charset.Charset;

public final class ZipUtil {

    public static final String EMPTY_STRING = "";

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public static final int CODE_COMPRESS_REQUEST = 104;
    public static final int CODE_COMPRESS_RESPONSE = 105;

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    // Shared exception instances, thrown as-is by the checks below.
    public static final Exception COMPRESS_TYPE_MISMATCH = new Exception("compress type mismatch");
    public static final Exception SERVER_NOTIFY_ERROR = new Exception("server notify compress exception");

    /**
     * Both fields are TYPE_NONE, so this can serve as a default pair.
     */
    public static final CompressPair EMPTY_PAIR = new CompressPair(TYPE_NONE, TYPE_NONE);

    /**
     * Passes only for serialize type 5 or 2; for example, type 1 throws COMPRESS_TYPE_MISMATCH.
     * That exception's stack trace points to where it was created, not to this call.
     */
    public static void verifyType5Or2(RequestPayload payload) throws Exception {
        switch (payload.serializeType) {
            case TYPE_FIVE:
            case TYPE_TWO:
                return;
            default:
                throw COMPRESS_TYPE_MISMATCH;
        }
    }

    /**
     * Passes only for serialize type 1 or 2.
     */
    public static void verifyType1Or2(RequestPayload payload) throws Exception {
        switch (payload.serializeType) {
            case TYPE_ONE:
            case TYPE_TWO:
                return;
            default:
                throw COMPRESS_TYPE_MISMATCH;
        }
    }

    /**
     * Passes only for serialize type 3 or 4.
     */
    public static void verifyType3Or4(RequestPayload payload) throws Exception {
        switch (payload.serializeType) {
            case TYPE_THREE:
            case TYPE_FOUR:
                return;
            default:
                throw COMPRESS_TYPE_MISMATCH;
        }
    }

    public static byte[] toBytes(String string) {
        // Null and empty input both return a new zero-length array rather than EMPTY_BYTES.
        if (!TextUtils.isEmpty(string)) {
            return string.getBytes(UTF8_CHARSET);
        }
        return new byte[0];
    }

    public static String bytesToString(byte[] bytes) {
        // Null maps to EMPTY_STRING, and an empty array also decodes to an empty string.
        if (bytes == null) {
            return EMPTY_STRING;
        }
        return new String(bytes, UTF8_CHARSET);
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        // Treats null and zero-length arrays the same.
        return bytes == null || bytes.length == 0;
    }
}
