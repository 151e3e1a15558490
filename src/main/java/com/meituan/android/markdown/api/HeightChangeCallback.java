package com.meituan.android.markdown.api;

/**
 * 高度变化回调接口
 * 当 Markdown 内容区域高度发生变化时回调
 *
 */
public interface HeightChangeCallback {

    /**
     * 高度变化回调
     *
     *
     * @param height 新的高度值
     */
    void onHeightChanged(int height);
}
