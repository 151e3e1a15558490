package com.meituan.android.markdown.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.meituan.android.markdown.theme.MarkdownTheme;

/**
 * Markdown Span 渲染器接口
 * <p>
 * 核心接口，定义 Markdown 文本渲染的所有能力
 *
 */
public interface MarkdownSpanRenderer {

    /**
     * 同步渲染 Markdown 为 Spanned
     *
     * @param markdown Markdown 文本
     * @return 渲染后的 Spanned
     */
    @Nullable
    android.text.Spanned toSpanned(@Nullable String markdown);

    /**
     * 将已渲染的 Spanned 应用到 TextView
     *
     * @param textView 目标 TextView
     * @param spanned  渲染后的 Spanned
     */
    void applySpanned(@NonNull TextView textView, android.text.Spanned spanned);

    /**
     * 设置链接点击监听
     *
     * @param listener 链接点击监听器
     */
    void setLinkClickListener(LinkClickListener listener);

    /**
     * 异步渲染 Markdown 为 Spanned
     *
     * @param markdown Markdown 文本
     * @param callback 渲染完成回调
     */
    void renderAsync(@Nullable String markdown, SpannedRenderCallback callback);

    /**
     * 测量缓存的 Spanned
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * 获取当前的 Markdown 主题
     *
     * @return MarkdownTheme
     */
    @Nullable
    MarkdownTheme getCustomMarkdownTheme();

    /**
     * 设置自定义 Markdown 主题
     *
     * @param theme 主题对象
     */
    void setTheme(MarkdownTheme theme);
}
