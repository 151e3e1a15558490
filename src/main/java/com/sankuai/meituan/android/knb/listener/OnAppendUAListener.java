package com.sankuai.meituan.android.knb.listener;

/**
 * Gives the text that a web container appends to its web view's user agent.
 */
public interface OnAppendUAListener {

    String onAppendUA();
}
