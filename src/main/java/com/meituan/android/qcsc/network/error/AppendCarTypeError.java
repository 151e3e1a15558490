package com.meituan.android.qcsc.network.error;

/**
 * The error of a submit that could not add the car types the server offered.
 */
public class AppendCarTypeError {
}
