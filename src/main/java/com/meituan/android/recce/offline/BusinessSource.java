package com.meituan.android.recce.offline;

/**
 * Where the offline config of a business comes from.
 */
public enum BusinessSource implements RecceOfflineManagerType {
    Horn("horn"),
    Local("local");

    private final String type;

    BusinessSource(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
