package com.google.zxing.client.android;

/**
 * A decoded code as the scan screens get it: its text, the kind of code and when it was decoded.
 */
public final class ScanResult {
    public final String text;
    public final ScanSource source;
    public final long createdAt;

    public ScanResult(String text, ScanSource source, long createdAt) {
        this.text = text;
        this.source = source;
        this.createdAt = createdAt;
    }

    /** The decoded text. */
    public String getText() {
        return text;
    }

    /** Same as {@link #getText()}. */
    public String text() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
