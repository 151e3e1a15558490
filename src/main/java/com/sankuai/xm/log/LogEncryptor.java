package com.sankuai.xm.log;

import android.content.Context;

/**
 * The encryption of the SDK's log records. No log key is had in this build, so files are marked
 * plain text and records are kept as written.
 */
public class LogEncryptor {
    private static final LogEncryptor INSTANCE = new LogEncryptor();

    public static LogEncryptor getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    /** The key records are encrypted with; null, none is had. */
    public static String getEncryptKey() {
        return null;
    }

    /** The record as written in plain mode; null otherwise, since no key is had. */
    public String encrypt(String text, boolean plain) {
        return plain ? text : null;
    }

    /** The length prefix of a record: its length as eight hex digits (the width is chosen here). */
    public static String encodeLength(int length) {
        return String.format("%08x", length);
    }
}
