package com.meituan.android.common.candy;

/**
 * The signature scheme versions; each names itself by its number.
 */
public enum CandyVersion {
    Ver1_0("1.0"),
    Ver1_1("1.1"),
    Ver2_0("2.0");

    private final String value;

    CandyVersion(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
