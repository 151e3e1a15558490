package com.sankuai.meituan.android.knb.listener;

/**
 * Asked when the web container is about to close its page; true when it handled the close itself.
 */
public interface OnFinishHandler {

    boolean onFinish();
}
