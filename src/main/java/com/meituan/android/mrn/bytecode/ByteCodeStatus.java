package com.meituan.android.mrn.bytecode;

/**
 * The state of a bundle's precompiled byte code; {@code ERROR} when none is known for it.
 */
public enum ByteCodeStatus {
    ERROR
}
