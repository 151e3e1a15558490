package com.meituan.android.markdown.internal.render;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.api.MarkdownSpanRenderer;
import com.meituan.android.markdown.api.SpannedRenderCallback;
import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.sankuai.android.jarvis.Jarvis;

import io.noties.markwon.core.factory.f;
import io.noties.markwon.e;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.k;
import io.noties.markwon.m;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.commonmark.node.b0;
import org.commonmark.node.r;
import org.commonmark.node.u;
import org.commonmark.node.v;
import org.commonmark.node.w;
import org.commonmark.node.x;
import org.commonmark.node.y;

/**
 * Markdown 渲染器，负责内容的异步渲染与样式应用
 * <p>
 * 主要职责：
 * - 管理 Markwon 插件与节点渲染器的集成
 * - 提供同步与异步的 Markdown 到 Spanned 的转换
 * - 处理主题、尺寸、链接点击回调等样式相关配置
 * - 提供 TextView 级别的 Span 应用与执行器关闭
 */
public class MarkdownRenderer implements MarkdownSpanRenderer {
    // 测量得到的视图宽度，用于测量视图，有可能0 或者正常的宽高，动态改变
    public int measuredWidth;
    // 应用上下文，避免内存泄露
    public Context appContext;
    // Markwon 实例，用于 Markdown 到 Spanned 的转换
    public e markwon;
    // 主线程 Handler，用于回调结果到主线程
    public Handler mainHandler;
    // 单线程执行器，用于异步渲染避免阻塞主线程
    public ExecutorService executor;
    // 屏幕尺寸相关配置，用于 dp 与 px 转换
    public io.noties.markwon.utils.Dip dimensions;
    // 自定义 Span 工厂，负责创建各种自定义 Span
    public MarkdownSpanFactory spanFactory;
    // 当前主题配置
    public MarkdownTheme theme;
    // setTheme 最近一次收到的参数（可能为 null）
    private MarkdownTheme requestedTheme;
    // 节点访问者，用于处理 Markdown 节点的渲染逻辑
    public MarkdownNodeVisitor nodeFactory;

    /**
     * Handed to the link factory only when registerNodeFactories runs, which happens while
     * setTheme builds the Markwon instance; setting a listener rebuilds that instance so the
     * link factory receives it.
     */
    public LinkClickListener callback;

    /**
     * 构造函数，初始化渲染器的基础组件
     *
     * @param context   应用上下文，用于资源访问
     */
    public MarkdownRenderer(Context context, float widthDp, float heightDp, boolean isShadowview) {
        // 使用应用上下文避免内存泄露
        this.appContext = context.getApplicationContext();

        // 创建单线程执行器
        this.executor = Jarvis.newSingleThreadExecutor("markdown_render");

        // 初始化主线程 Handler，用于 UI 更新
        this.mainHandler = new Handler(Looper.getMainLooper());

        // 初始化屏幕尺寸转换工具
        this.dimensions = io.noties.markwon.utils.Dip.a(widthDp, heightDp);

        // 设置默认主题
        setTheme(null);
    }

    /**
     * 配置表格单元格样式
     *
     * @param textColor       文本颜色
     * @param paddingVDp      尺寸（dp）
     * @param backgroundColor 标题行背景颜色
     * @param evenRowColor    偶数行背景颜色
     * @param oddRowColor     奇数行背景颜色
     * @param builder         单元格构建器
     */
    private void configureCell(int textColor, int paddingVDp, int backgroundColor, int evenRowColor, int oddRowColor, io.noties.markwon.ext.tables.d.a builder) {
        builder.p(textColor)                                      // 设置文本颜色
                .q(dimensions.toPx(paddingVDp))                           // 设置尺寸
                .k(dimensions.toPx(1))                                   // 设置边框宽度
                .j(Color.parseColor("#dddddd"))                // 设置边框颜色
                .l(dimensions.toPx(6))                                   // 设置内边距（组）
                .n(backgroundColor)                                    // 设置标题行背景色
                .m(evenRowColor)                                             // 设置偶数行背景色
                .o(oddRowColor);                                                 // 设置奇数行背景色
    }

    @Override
    /**
     * 将 Markdown 文本转换为 Spanned 对象（同步方式）
     *
     * @param markdown Markdown 格式的原始文本
     * @return 渲染后的 Spanned 对象，可直接应用于 TextView
     */
    public Spanned toSpanned(String markdown) {
        // A null result here is a valid outcome for null input or an unbuilt instance, so callers
        // must check it before using it.
        if (markdown == null || markwon == null) {
            return null;
        }

        // 调用 Markwon 进行同步转换
        return markwon.m(markdown);
    }

    @Override
    /**
     * 将 Markdown 文本异步渲染为 Spanned 对象
     * <p>
     * 渲染过程在后台线程执行，避免阻塞 UI 线程影响用户体验
     *
     * @param markdown Markdown 格式的原始文本
     * @param callback 渲染完成后的回调，运行在主线程中
     */
    public void renderAsync(String markdown, SpannedRenderCallback callback) {
        // 检查 Markwon 实例是否已初始化
        if (markwon == null) {
            // The error is reported synchronously on the calling thread, unlike the success and
            // failure paths below, which are posted to the main thread.
            if (callback != null) {
                callback.onError("Markwon not initialized.");
            }
            return;
        }

        // 提交到后台线程执行渲染任务
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Anything the parse throws is caught so the single worker thread never sees it
                // and the callback still gets an error.
                try {
                    // 在后台线程执行耗时的 Markdown 解析
                    final Spanned spanned = markwon.m(markdown);

                    // 通过主线程 Handler 将结果回调到主线程
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null check sits inside the posted runnable, so a null callback
                            // still pays for the parse and only the delivery is skipped.
                            if (callback != null) {
                                callback.onSuccess(spanned);
                            }
                        }
                    });

                } catch (Exception e) {
                    // 发生异常时，通过主线程回调错误信息
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The message may be null for exceptions created without one.
                                callback.onError(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    /**
     * 设置自定义主题，更新样式并重新初始化渲染组件
     *
     * @param theme 自定义主题，null 使用默认主题
     */
    public void setTheme(MarkdownTheme theme) {
        this.requestedTheme = theme;
        // 使用默认主题（如果未提供）
        this.theme = (theme != null) ? theme : new MarkdownTheme();

        // 重新创建 Span 工厂
        this.spanFactory = new MarkdownSpanFactory(dimensions);

        // 重新创建节点访问者，绑定新主题
        this.nodeFactory = new MarkdownNodeVisitor(this.theme, dimensions);

        // 重新构建 Markwon 实例，应用所有插件
        markwon = e.a(appContext)
                .a(createCorePlugin())
                .a(io.noties.markwon.movement.a.m(io.noties.markwon.ext.tables.a.a()))
                .a(createTablePlugin(theme))
                .build();
    }

    @Override
    /**
     * 将 Spanned 内容应用到 TextView，并处理特殊渲染需求
     * <p>
     * 主要处理表格渲染的宽度适配问题
     *
     * @param textView 目标 TextView
     * @param spanned  待应用的 Spanned 内容
     */
    public void applySpanned(@NonNull TextView textView, Spanned spanned) {
        // 处理表格渲染的宽度适配
        final TableRowSpan[] spans = spanned.getSpans(0, spanned.length(), TableRowSpan.class);
        // A width taken from an exact measure spec is preferred because getWidth returns 0 before
        // layout. Example: measured 1080 with padding 24 and 24 gives 1032. With no exact measure
        // and no layout yet, the result is 0 or negative.
        final int widthPx = measuredWidth > 0 ? (measuredWidth - textView.getPaddingLeft() - textView.getPaddingRight()) : (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());

        // 为每个表格行设置可用宽度，确保表格能正确适配容器
        for (TableRowSpan span : spans) {
            // Rows must have their width before the spans reach the TextView, since the row span
            // draws using this width.
            span.i(widthPx);
        }
        // 通过 Markwon 应用 Span，确保插件的其他处理逻辑也被执行
        markwon.l(textView, spanned);
    }

    /**
     * 应用链接样式到构建器
     *
     * @param builder 链接主题构建器
     */
    public final void applyLinkStyle(@NonNull io.noties.markwon.core.MarkwonTheme.Builder builder) {
        // The theme is null only while the constructor is still running; after that setTheme
        // always assigns a non-null value.
        if (theme != null) {
            // 从主题配置中获取链接样式
            ElementStyle linkTheme = theme.getStyle(MarkdownTheme.ElementType2.LINK);

            if (linkTheme != null) {
                // 设置链接文本颜色
                builder.R(linkTheme.color);
            }
        }
    }

    // 辅助：记录测量得到的视图宽度，用于后置应用时优先使用测量宽度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Only EXACTLY is recorded; AT_MOST and UNSPECIFIED keep the previous value, so a width
        // from an earlier pass can persist.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        }
    }

    /**
     * 注册节点访问者，处理各种 Markdown 元素
     *
     * @param builder Markwon 构建器
     */
    public final void registerVisitors(@NonNull m.b builder) {
        // 段落节点处理，支持嵌套列表中的段落渲染
        builder.a(x.class, nodeFactory.createListItemRenderer());

        // 标题节点处理
        builder.a(org.commonmark.node.m.class, nodeFactory.createHeadingRenderer());

        // 无序列表处理
        builder.a(org.commonmark.node.d.class, nodeFactory.createBulletListRenderer());

        // 有序列表处理
        builder.a(w.class, nodeFactory.createOrderedListRenderer());

        // 换行处理
        builder.a(y.class, nodeFactory.createLineBreakRenderer());
    }

    /**
     * 注册节点工厂, 将 Markdown 节点类型映射到对应的 Span 工厂
     *
     * @param builder 节点工厂构建器
     */
    public final void registerNodeFactories(@NonNull k.a builder) {
        // 段落节点
        builder.e(x.class, spanFactory.createParagraphRenderer(theme));

        // 标题节点
        builder.e(org.commonmark.node.m.class, spanFactory.createHeadingRenderer(theme));

        // 列表节点
        builder.e(u.class, spanFactory.createListRenderer(theme));


        // 链接节点
        builder.e(r.class, spanFactory.createLinkRenderer(theme,callback));

        // 使用内置 Span 工厂
        builder.e(b0.class, new f());
    }

    /**
     * 创建核心 Markwon 插件
     *
     * @return 核心插件实例
     */
    public final io.noties.markwon.a createCorePlugin() {
        return new io.noties.markwon.a() {
            @Override
            public void h(@NonNull v markdown, @NonNull m visitor) {
                // The default processing runs first so the builder already holds every span when
                // the loop below walks them.
                super.h(markdown, visitor);
                // 获取文本构建器，用于处理表格内的特殊内容
                io.noties.markwon.SpannableBuilder builder = visitor.w();
                // 解析 SPAN 标记，识别需要自定义渲染的内容
                final List<io.noties.markwon.SpannableBuilder.Span> spans = builder.getSpans(0, builder.length());

                // 表格样式中配置的尺寸，未配置时为 -1
                ElementStyle tableStyle = MarkdownRenderer.this.theme.getStyle(MarkdownTheme.ElementType2.TABLE);
                int tableSize;
                // A size of 0 or below is treated as not configured and becomes -1, so the check
                // further down skips it.
                if (tableStyle == null || (tableSize = tableStyle.size) <= 0) {
                    tableSize = -1;
                }

                //  为所有图片和粗体 Span 设置渲染构建器
                // 这样在渲染时，这些 Span 能访问到必要的渲染上下文
                for (io.noties.markwon.SpannableBuilder.Span span : spans) {
                    // 处理基础元素的 Span 设置
                    if (span.what instanceof io.noties.markwon.core.spans.k) {
                        // Positions are the span's own range in the whole document, taken from the
                        // builder's span list.
                        io.noties.markwon.core.spans.k renderable = (io.noties.markwon.core.spans.k) span.what;

                        // 设置元素位置
                        renderable.c(span.start, span.end);

                        // 关联渲染构建器
                        renderable.d(builder);
                    }

                    // 处理表格内的元素 Span 设置
                    if (span.what instanceof TableRowSpan) {
                        TableRowSpan rowSpan = (TableRowSpan) span.what;

                        // Cell text is laid out separately from the document, so renderables
                        // inside it get a builder over the cell's own text and cell-relative
                        // positions.
                        for (TableRowSpan.a cell : rowSpan.e()) {
                            if (cell.b() instanceof Spanned) {
                                Spanned cellSpan = (Spanned) cell.b();

                                for (io.noties.markwon.core.spans.k renderable : cellSpan.getSpans(0, cellSpan.length(), io.noties.markwon.core.spans.k.class)) {
                                    // 在单元格内容中设置 Span
                                    renderable.c(cellSpan.getSpanStart(renderable), cellSpan.getSpanEnd(renderable));

                                    // 关联渲染构建器
                                    renderable.d(new io.noties.markwon.SpannableBuilder(cellSpan));

                                    // 设置单元格对齐方式
                                    renderable.a(cell.a());

                                    // 应用表格样式中配置的尺寸
                                    if (tableSize > 0) {
                                        // Applied only when the table style gives a positive size;
                                        // otherwise the renderable keeps its own size.
                                        renderable.b(tableSize);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void j(@NonNull io.noties.markwon.core.MarkwonTheme.Builder builder) {
                super.j(builder);
                // 应用链接样式
                applyLinkStyle(builder);
                // 配置主题颜色与宽度
                builder.T(Color.parseColor("#979797"));
                // Widths go through dimensions.toPx so values written as dp become pixels; 1 here is
                // the same width used for table borders.
                builder.U(dimensions.toPx(1));
            }

            @Override
            public void d(@NonNull m.b builder) {
                // 注册节点访问者
                registerVisitors(builder);
            }

            @Override
            public void e(@NonNull k.a builder) {
                // 注册节点工厂
                registerNodeFactories(builder);
            }
        };
    }

    /**
     * 创建表格渲染插件
     *
     * @param theme 自定义主题，null 使用默认主题
     * @return 表格插件实例
     */
    public final io.noties.markwon.a createTablePlugin(MarkdownTheme theme) {
        // 默认样式配置
        int textColor = 0xFF000000;           // 默认黑色文本
        // These defaults apply when no theme is passed; setTheme passes its argument as received,
        // so a null argument means these values are used.
        int headerBgColor = 0xFFFFFFFF;       // 默认白色标题背景
        int evenRowBgColor = 0xFFffffff;      // 默认白色偶数行背景
        int oddRowBgColor = 0xFFf8f8f8;       // 默认浅灰色奇数行背景
        int cellPaddingV = 14;

        // 如果提供了自定义主题，从中获取样式配置
        if (theme != null) {
                MarkdownTheme.ElementType2 tableStyle = MarkdownTheme.ElementType2.TABLE;
                textColor = theme.getStyle(tableStyle).color;
                // The table size serves as vertical cell padding here and as a renderable size in
                // the core plugin, so changing it affects both.
                cellPaddingV = theme.getStyle(tableStyle).size;
                Map rowStyles = theme.getStyle(tableStyle).rowStyles;
                if (rowStyles != null) {
                    ElementStyle headerRow = (ElementStyle) rowStyles.get(MarkdownTheme.ElementType2.TABLE_HEADER_ROW);
                    ElementStyle oddRow = (ElementStyle) rowStyles.get(MarkdownTheme.ElementType2.TABLE_ODD_ROW);
                    ElementStyle evenRow = (ElementStyle) rowStyles.get(MarkdownTheme.ElementType2.TABLE_EVEN_ROW);
                    // 设置标题行样式
                    headerBgColor = headerRow != null && headerRow.backgroundColor != null ? headerRow.backgroundColor : 0xffffffff;
                    oddRowBgColor = oddRow != null && oddRow.backgroundColor != null ? oddRow.backgroundColor : oddRowBgColor;
                    evenRowBgColor = evenRow != null && evenRow.backgroundColor != null ? evenRow.backgroundColor : 0xffffffff;
                }
            }

        final int finalTextColor = textColor;
        final int finalCellPaddingV = cellPaddingV;
        final int finalHeaderBgColor = headerBgColor;
        final int finalEvenRowBgColor = evenRowBgColor;
        final int finalOddRowBgColor = oddRowBgColor;

        // The lambda captures final copies of the colours and padding because the cell builder is
        // configured when the plugin runs, not during this call.
        return io.noties.markwon.ext.tables.b.l((cellConfig) -> {
            configureCell(finalTextColor, finalCellPaddingV, finalHeaderBgColor, finalEvenRowBgColor, finalOddRowBgColor, cellConfig);
        });
    }

    /**
     * 关闭渲染器并释放资源
     * <p>
     * 应在不再需要渲染器时调用
     */
    public void shutdown() {
        // shutdown lets the task already queued finish, but renderAsync calls made after it reject
        // on submit rather than returning an error through the callback.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }

    }

    @Override
    public MarkdownTheme getCustomMarkdownTheme() {
        return theme;
    }

    @Override
    public void setLinkClickListener(LinkClickListener callback) {
        this.callback = callback;
        setTheme(requestedTheme);
    }
}
