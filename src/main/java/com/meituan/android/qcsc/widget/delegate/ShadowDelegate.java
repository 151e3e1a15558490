package com.meituan.android.qcsc.widget.delegate;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a rounded background with a blur shadow for a host view, either around the host itself or
 * around an anchor view inside it. Implementations expect initShadow to run before any setter or
 * drawShadow, because the setters use the host, the context and the paint it creates.
 */
public interface ShadowDelegate {

    /**
     * This only stores the flag. initShadow switches the host to a software layer when the flag is
     * already true, so call this before initShadow for the shadow layer to render that way.
     */
    void setEnableShadow(boolean enable);

    /**
     * 设置阴影半径
     * @param radius 阴影半径
     */
    void setShadowRadius(float radius);

    /**
     * 设置背景半径
     * @param radius 背景半径
     */
    void setBgRadius(float radius);

    /**
     * 设置内容视图背景颜色
     * @param colorResId 颜色id，通过context.getResources().getColor(xxxColorId)获取
     */
    void setContentBackgroundColor(int colorResId);

    /**
     * 设置阴影颜色
     * @param colorResId 颜色id，通过context.getResources().getColor(xxxColorId)获取
     */
    void setShadowColor(int colorResId);

    /**
     * 宿主是否开启SHADOW
     * @return true开启，false关闭
     */
    boolean isShadowEnabled();

    /**
     * 设置内容缩进
     * @param left 左边距 px
     * @param top 上边距 px
     * @param right 右边距 px
     * @param bottom 下边距 px
     */
    void setContentInsets(int left, int top, int right, int bottom);

    /**
     * 设置四个圆角背景
     * @param topLeft topLeft 左上角背景半径 px
     * @param topRight topRight 右上角背景半径 px
     * @param bottomLeft bottomLeft 左下角背景半径 px
     * @param bottomRight bottomRight 右下角背景半径 px
     */
    void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight);

    /**
     * 设置阴影样式
     * @param contentBackgroundColor 内容背景颜色，使用 context.getResources().getColor(int) 获取
     * @param shadowColor 阴影颜色，使用 context.getResources().getColor(int) 获取
     * @param shadowRadius 阴影半径 px
     * @param bgRadius 背景圆角半径 px
     */
    void setShadowStyle(int contentBackgroundColor, int shadowColor, int shadowRadius, int bgRadius);

    /**
     * 绘制阴影
     * @param canvas 画布
     */
    void drawShadow(Canvas canvas);

    /**
     * 更新内容缩进
     * @param left 左边距 px
     * @param top 上边距 px
     * @param right 右边距 px
     * @param bottom 下边距 px
     * @param needInvalidate 是否触发刷新
     */
    void updateContentInsets(int left, int top, int right, int bottom, boolean needInvalidate);

    /**
     * 设置关联视图
     */
    void setAnchorView(@NonNull View anchorView);

    /**
     * 进行初始化
     * @param hostView 宿主
     * @param context Context
     * @param attrs AttributeSet
     */
    void initShadow(@NonNull View hostView, Context context, AttributeSet attrs);
}
