package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * Asked before the page's "finish the activity" call closes it; true when the host handled it.
 */
public interface OnActivityFinishListener {

    boolean onActivityFinish();
}
