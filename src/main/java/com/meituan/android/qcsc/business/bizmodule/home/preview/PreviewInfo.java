package com.meituan.android.qcsc.business.bizmodule.home.preview;

/**
 * The preview (price estimate) that a risk check refers to; the risk dialog only checks that one
 * is present before it moves the order's destination.
 */
public class PreviewInfo {
}
