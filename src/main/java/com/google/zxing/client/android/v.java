package com.google.zxing.client.android;

/**
 * A decoded code as the scan screens get it (the shrunk name of the decode result): its text, the
 * kind of code and when it was decoded.
 */
public final class v {
    public final String text;
    public final ScanSource source;
    public final long createdAt;

    public v(String text, ScanSource source, long createdAt) {
        this.text = text;
        this.source = source;
        this.createdAt = createdAt;
    }

    /** The decoded text. */
    public String f() {
        return text;
    }

    /** Same as {@link #f()}. */
    public String a() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
