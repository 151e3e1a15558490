package com.meituan.android.dynamiclayout.interfaces;

/**
 * The live-stream player a VideoConfig.ILivePlayStatusCallback state change comes from.
 */
public interface LivePlayer {
}
