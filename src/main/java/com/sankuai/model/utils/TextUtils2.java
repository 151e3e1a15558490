package com.sankuai.model.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers for cache keys and bodies.
 */
public class TextUtils2 {

    /** The MD5 of text as lower-case hex, used as a file name; null for null. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** The key without edge spaces, so keys differing only there match. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.trim();
    }

    /** Reads the whole stream as UTF-8; the stream is not closed. */
    public static String readString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StreamUtils.copy(input, output);
        return output.toString("UTF-8");
    }
}
