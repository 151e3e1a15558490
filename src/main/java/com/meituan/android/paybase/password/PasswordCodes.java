/*
 * Holds three integer constants that other code reads through this interface.
 */
package com.meituan.android.paybase.password;

public interface PasswordCodes {
    public static final int TYPE_ONE = 101;
    public static final int TYPE_TWO = 203;
    public static final int TYPE_THREE = 303;
}
