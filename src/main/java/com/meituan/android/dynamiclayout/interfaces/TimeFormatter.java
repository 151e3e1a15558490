package com.meituan.android.dynamiclayout.interfaces;

/**
 * The video player a VideoConfig.IVideoStatusCallback state change comes from.
 */
public interface TimeFormatter {
}
