/*
 * Supplies a page header's title, subtitle and icon drawable on request.
 */
package com.meituan.msc.lib.interfaces;

import android.graphics.drawable.Drawable;

/**
 * 通过实现{@link PageHeaderProvider}，获取页面头部自定义标题、标题左侧小图标
 */
public interface PageHeaderProvider {

    String getTitle();

    String getSubtitle();

    Drawable getIcon();
}
