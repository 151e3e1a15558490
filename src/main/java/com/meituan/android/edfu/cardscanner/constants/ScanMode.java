/*
 * Byte codes for the card side to scan: 0 default, 1 front, 2 back. ScannerKeys numbers its sides
 * from 0 instead.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ScanMode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static byte modeDefault = 0; // default
    public final static byte modeFront = 1; // front
    public final static byte modeBack = 2; // back
}
