package com.meituan.android.markdown.internal.render;

import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.internal.spans.BulletSpan;
import com.meituan.android.markdown.internal.spans.ClickSelfSpan;
import com.meituan.android.markdown.internal.spans.HeadingSpan;
import com.meituan.android.markdown.internal.spans.LineSpacingSpan;
import com.meituan.android.markdown.internal.spans.LineStyleSpan;
import com.meituan.android.markdown.internal.spans.ListNumberSpan;
import com.meituan.android.markdown.internal.spans.TextStyleSpan;
import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.android.markdown.theme.MarkdownTheme;

import io.noties.markwon.g;
import io.noties.markwon.s;
import io.noties.markwon.u;
import io.noties.markwon.utils.Dip;

import java.util.ArrayList;
import java.util.List;

/**
 * Markdown Span 工厂类
 * <p>
 * 负责创建各种 Markdown 元素的自定义 Span，将 Markdown 内容转换为 Spanned 对象
 * 支持标题、列表、链接、段落等 Markdown 元素的样式渲染
 * 所有创建的 Span 都可以直接应用到 TextView 中显示
 */
public class MarkdownSpanFactory {

    // 屏幕密度管理器，用于将 dp 转换为 px
    public Dip dimensions;

    /**
     * MarkdownSpanFactory 构造函数
     *
     * @param dimensions 屏幕密度管理器实例，用于尺寸转换
     */
    public MarkdownSpanFactory(Dip dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * 创建无序列表项的 Span
     * 负责处理列表项的项目符号渲染
     *
     * @return 无序列表项的 Span 数组
     */
    public final Object[] createBulletSpans(MarkdownTheme theme) {
        ElementStyle listTheme = theme.getStyle(MarkdownTheme.ElementType2.PARAGRAPH);
        ElementStyle bulletListTheme = theme.getStyle(MarkdownTheme.ElementType2.UNORDERED_LIST);
        // This writes into the theme's own style object, so the unordered list colour stays equal
        // to the paragraph colour for every later use of the theme.
        bulletListTheme.color = listTheme.color;
        List<Object> spans = new ArrayList<>();

        // 无序列表项使用标准间距与项目符号
        spans.add(new LineSpacingSpan(bulletListTheme, dimensions)); // 行间距
        spans.add(new BulletSpan(bulletListTheme, dimensions));
        return spans.toArray();
    }

    /**
     * 创建标题的 Span
     *
     * @param renderer Markwon 配置
     * @param level    标题级别（1-6），对应 # 的数量
     * @param theme    当前主题
     */
    public final Object[] createHeadingSpans(g renderer, int level, ElementStyle theme) {
        return new Object[]{
                new HeadingSpan(renderer.e(), level, theme, dimensions), new LineSpacingSpan(theme, dimensions)
        };
    }

    /**
     * 创建链接的 Span
     *
     * @param renderer Markwon 配置
     * @param node     渲染属性，包含链接的目标地址
     * @param callback 常规 Markdown 链接的回调
     */
    public final Object createLinkSpans(g renderer, s node, ElementStyle theme, LinkClickListener callback) {
        // 系统版本高于 API 28 时额外附加行样式 Span
        if (Build.VERSION.SDK_INT > 28) {
            // Above API 28 the link is returned with an extra line style span, and ClickSelfSpan
            // receives false for its last flag; on older versions it is returned alone with true.
            return new Object[]{
                    new ClickSelfSpan(renderer.e(), theme, io.noties.markwon.core.b.e.g(node), renderer.b(),callback,false),new LineStyleSpan(theme,dimensions)
            };
        }
        return new ClickSelfSpan(renderer.e(), theme, io.noties.markwon.core.b.e.g(node), renderer.b(),callback,true);
    }

    /**
     * 创建有序列表的 Span
     *
     * @param renderer Markwon 配置
     * @param number   列表序号
     */
    public final Object[] createOrderedSpans(g renderer, MarkdownTheme theme, int number) {
        ElementStyle paragraphTheme = theme.getStyle(MarkdownTheme.ElementType2.PARAGRAPH);
        ElementStyle orderListTheme = theme.getStyle(MarkdownTheme.ElementType2.ORDERED_LIST);
        // Like the bullet path, this changes the shared ordered list style in place, making its
        // colour match the paragraph colour.
        orderListTheme.color = paragraphTheme.color;
        // 序号文本，如 "1."
        String numberText = number + ".";
        // 创建有序列表的自定义样式 Span

        // 有序列表项不需要额外的背景样式，使用标准间距即可
        return new Object[]{
                new ListNumberSpan(renderer.e(), numberText, orderListTheme, dimensions), // 序号 Span
                new LineSpacingSpan(orderListTheme, dimensions) // 行间距
        };
    }


    /**
     * 创建段落文本的 Span
     *
     * @param paragraphTheme 基础主题样式（来自 PARAGRAPH）
     */
    public final Object[] createQuoteSpans(ElementStyle paragraphTheme) {
        List<Object> spans = new ArrayList<>();

        // 文本样式
        spans.add(new TextStyleSpan(paragraphTheme, dimensions));

        // 行间距管理，控制行间距
        spans.add(new LineSpacingSpan(paragraphTheme, dimensions)); // 行间距

        return spans.toArray();
    }

    /**
     * 获取标题样式
     *
     * @param level 标题级别
     * @param theme 主题
     * @return 标题的样式资源
     */
    public final ElementStyle getHeadingStyle(MarkdownTheme theme, int level) {
        // Only levels 1 and 2 have their own styles; every level from 3 to 6 uses the H3 style.
        if (level == 1) {
            return theme.getStyle(MarkdownTheme.ElementType2.H1);
        } else if (level == 2) {
            return theme.getStyle(MarkdownTheme.ElementType2.H2);
        } else {
            return theme.getStyle(MarkdownTheme.ElementType2.H3);
        }
    }

    /**
     * 创建 Markdown 节点渲染器
     * 用于处理标题节点的渲染，根据不同标题级别应用不同样式
     *
     * @param theme 自定义主题
     * @return u 标题渲染器
     */
    public u createHeadingRenderer(MarkdownTheme theme) {
        return new u() {
            @Override
            public Object a(@NonNull g renderer, @NonNull s node) {
                // 获取标题级别（1-6）
                int level = io.noties.markwon.core.b.d.g(node);

                // 获取对应级别的标题样式
                ElementStyle headingTheme = getHeadingStyle(theme, level);

                // 创建标题的自定义样式 Span
                return createHeadingSpans(renderer, level, headingTheme);
            }
        };
    }

    /**
     * 创建链接节点渲染器
     * 用于处理链接的渲染
     *
     * @param theme    自定义主题
     * @param callback 链接点击回调
     * @return u 链接渲染器
     */
    public u createLinkRenderer(MarkdownTheme theme, LinkClickListener callback) {
        return new u() {
            @Override
            public Object a(@NonNull g renderer, @NonNull s node) {
                ElementStyle linkTheme = theme.getStyle(MarkdownTheme.ElementType2.LINK);
                return createLinkSpans(renderer, node, linkTheme, callback);
            }
        };
    }

    /**
     * 创建列表节点渲染器
     * 用于处理有序和无序列表的渲染，根据列表类型应用不同样式
     *
     * @param theme    自定义主题
     * @return u 列表渲染器
     */
    public u createListRenderer(MarkdownTheme theme) {
        return new u() {
            @Override
            public Object a(@NonNull g renderer, @NonNull s node) {
                // 列表项类型属性与其枚举类型同名，枚举常量经类型转换访问
                io.noties.markwon.core.b.a listType = (io.noties.markwon.core.b.a) io.noties.markwon.core.b.a.g(node);

                // The constant is read through a typed null, which works because enum constants
                // are static; no instance is dereferenced.
                if (listType == ((io.noties.markwon.core.b.a) null).BULLET) {
                    return createBulletSpans(theme);
                } else {
                    // intValue throws if the node has no order number set.
                    int order = io.noties.markwon.core.b.c.g(node).intValue();
                    return createOrderedSpans(renderer, theme, order);
                }
            }
        };
    }

    /**
     * 创建段落节点渲染器
     * 用于处理段落节点的渲染
     *
     * @param theme    自定义主题
     * @return u 段落渲染器
     */
    public u createParagraphRenderer(MarkdownTheme theme) {
        return new u() {
            @Override
            public Object a(@NonNull g renderer, @NonNull s node) {
                // 确定段落的主要样式
                MarkdownTheme.ElementType2 type = (MarkdownTheme.ElementType2) MarkdownNodeVisitor.getListContextKey().b(node);

                // A non-null type means the paragraph is inside a list item, so the list item's
                // style is merged over the paragraph style.
                if (type != null) {
                    // 合并段落基础样式和列表项样式
                    ElementStyle listItem = theme.getStyle(type);
                    ElementStyle basePara = theme.getStyle(MarkdownTheme.ElementType2.PARAGRAPH);
                    if (basePara != null) {
                        basePara = basePara.merge(listItem);
                    } else {
                        // With no paragraph style set, the list item style is used as it is, and
                        // may itself be null.
                        basePara = listItem;
                    }
                    return createQuoteSpans(basePara);
                }

                // 默认段落处理
                ElementStyle style = theme.getStyle(MarkdownTheme.ElementType2.PARAGRAPH);
                return createQuoteSpans(style);
            }
        };
    }

}
