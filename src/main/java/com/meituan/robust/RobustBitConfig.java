package com.meituan.robust;

/** The bits that a guard passes to {@link PatchProxy#isSupport} beside the method's id. */
public final class RobustBitConfig {

    public static final long DEFAULT_VALUE = 4611686018427387904L;

    private RobustBitConfig() {
    }
}
