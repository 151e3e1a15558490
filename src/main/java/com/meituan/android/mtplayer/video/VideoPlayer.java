package com.meituan.android.mtplayer.video;

/**
 * Stand-in for the video player SDK's player; no player engine is in the build. A VideoConfig
 * only holds one.
 */
public class VideoPlayer {
}
