package com.meituan.android.recce.offline;

/**
 * Whether a bundle was asked for by a page (realtime) or ahead of it (prefetch).
 */
public enum FetchType {
    Realtime("realtime"),
    Prefetch("prefetch");

    private final String value;

    FetchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
