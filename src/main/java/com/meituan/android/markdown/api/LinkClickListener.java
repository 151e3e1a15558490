package com.meituan.android.markdown.api;

/**
 * 链接点击回调接口
 */
public interface LinkClickListener {

    /**
     * 链接点击回调
     *
     * @param url 点击的链接 URL
     */
    void onLinkClick(String url);
}
