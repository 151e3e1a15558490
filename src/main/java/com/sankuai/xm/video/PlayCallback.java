package com.sankuai.xm.video;

/**
 * The caller's listener of {@link PlayVideoActivity}, kept on {@link VideoAgent}.
 */
public interface PlayCallback {
}
