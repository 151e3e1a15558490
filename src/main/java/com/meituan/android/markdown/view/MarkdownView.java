/*
 * Shows Markdown, converted to a Spanned by a MarkdownSpanRenderer, in a single multi-line
 * TextView inside a FrameLayout. setContent replaces the stored result and appendContent
 * concatenates raw text and re-renders it into fullText. isComplete then either applies fullText
 * at once or, for the SINGLE animation type, starts a typewriter that posts renderNextChunk on
 * handler to reveal growing prefixes through visibleText. visibleCount, finished and
 * typingRunnable are shared by setContent, startTypewriter, renderNextChunk, clear and stopRender,
 * so content can grow while the animation continues from what is already shown. onMeasure
 * reapplies the current text, and height changes and completion are reported through the optional
 * callbacks.
 */
package com.meituan.android.markdown.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.markdown.api.HeightChangeCallback;
import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.api.MarkdownSpanRenderer;
import com.meituan.android.markdown.api.RenderFinishCallback;
import com.meituan.android.markdown.internal.render.MarkdownRenderer;
import com.meituan.android.markdown.internal.stream.StreamAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基于TextView实现的Markdown渲染View
 * 支持两种渲染模式：
 * 1. 直接渲染：将完整文本一次性渲染到TextView
 * 2. 流式渲染：模拟打字机效果，逐步显示文本内容
 */
public class MarkdownView extends FrameLayout implements com.meituan.android.markdown.api.MarkdownView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag = "MSIMarkdownView";

    public TextView textView;
    /**
     * Optional; notifyRenderFinished checks it for null.
     */
    public RenderFinishCallback renderFinishCallback;
    /**
     * Optional; updateHeight checks it for null.
     */
    public HeightChangeCallback heightChangeCallback;

    /**
     * Markdown渲染器
     */
    public MarkdownSpanRenderer renderer;

    // ========== 流式渲染相关参数 ==========

    /**
     * 流式动画类型，默认无动画
     */
    public StreamAnimationType animationType = StreamAnimationType.NONE;

    /**
     * 每次更新显示的字符数
     */
    public int batchSize = 10;

    /**
     * 每次更新的时间间隔
     */
    public int batchInterval = 100;

    /**
     * TextView的底部内边距(dp)
     */
    public int bottomPaddingDp = 8;

    /**
     * X轴缩放比例
     */
    public float xScale = 1.0f;

    /**
     * Y轴缩放比例
     */
    public float yScale = 1.0f;

    /**
     * 异步操作Handler
     */
    public Handler handler;

    /**
     * 打字机动画Runnable
     */
    public Runnable typingRunnable;

    // ========== 状态标志 ==========

    /**
     * 是否已初始化
     */
    public boolean initialized = false;

    /**
     * 是否已完成渲染
     */
    public boolean finished = true;

    /**
     * 上次设置的文本
     */
    public String content;

    // ========== 文本数据 ==========

    /**
     * 上次渲染高度
     */
    public int lastHeight = 0;

    /**
     * 完整文本内容
     */
    public SpannableStringBuilder fullText = new SpannableStringBuilder();

    /**
     * 当前可见文本内容
     */
    public SpannableStringBuilder visibleText = new SpannableStringBuilder();

    /**
     * 当前已显示的字符数
     */
    public int visibleCount;

    /**
     * 构造函数，初始化MarkdownView
     *
     * @param context            上下文
     * @param xScale             X轴缩放比例
     * @param yScale             Y轴缩放比例
     * @param initialBackground 传给渲染器的开关
     */
    public MarkdownView(Context context, float xScale, float yScale, boolean initialBackground) {
        // The constructor's flag reaches the renderer as initView's useCustomParser argument.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, xScale, yScale, (byte) (initialBackground ? 1 : 0)}, this, changeQuickRedirect, 15644484)) {
            PatchProxy.accessDispatch(new Object[]{context, xScale, yScale, (byte) (initialBackground ? 1 : 0)}, this, changeQuickRedirect, 15644484);
            return;
        }
        initView(xScale, yScale, initialBackground);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3998611)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3998611);
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(typingRunnable);
            finished = true;
        }
        visibleCount = 0;
        content = null;
        visibleText.clear();
        fullText.clear();
        renderer.applySpanned(textView, fullText);
    }

    @Override
    public boolean appendContent(CharSequence data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 4327691)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 4327691);
        }
        // The whole accumulated string is converted again, so Markdown split across appended
        // chunks is parsed as one text.
        content = (content == null ? "" : content) + data;
        fullText.clear();
        fullText.append(renderer.toSpanned(content));
        // Shows the new result at once or feeds it to the typewriter; the method always returns
        // true.
        isComplete();
        return true;
    }

    @Override
    public boolean isComplete() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5362940)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5362940);
        }
        // A running typewriter is not restarted here; its next tick reads the longer fullText.
        if (animationType == StreamAnimationType.SINGLE) {
            startTypewriter();
        } else {
            // Non-animated path: apply everything, report height, and signal completion at once.
            renderer.applySpanned(textView, fullText);
            finished = true;
            updateHeight();
            requestLayout();
            notifyRenderFinished();
        }
        return true;
    }

    /**
     * 初始化视图和渲染器
     */
    public final void initView(float xScale, float yScale, boolean useCustomParser) {
        if (PatchProxy.isSupport(new Object[]{xScale, yScale, (byte) (useCustomParser ? 1 : 0)}, this, changeQuickRedirect, 15380442)) {
            PatchProxy.accessDispatch(new Object[]{xScale, yScale, (byte) (useCustomParser ? 1 : 0)}, this, changeQuickRedirect, 15380442);
            return;
        }
        // Guard so repeated calls keep the first TextView and renderer.
        if (initialized) {
            return;
        }

        setClipToPadding(false);
        this.xScale = xScale;
        this.yScale = yScale;

        // 创建并配置TextView
        textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, 0, 0, (int) (yScale * bottomPaddingDp));
        textView.setSingleLine(false);
        textView.setMaxLines(Integer.MAX_VALUE);
        // LinkMovementMethod makes link spans in the rendered text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView);

        // 初始化Handler和渲染器
        handler = new Handler();
        renderer = new MarkdownRenderer(getContext(), xScale, yScale, useCustomParser);

        initialized = true;
    }

    @Override
    public void finalize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2614462)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2614462);
            return;
        }
        // Shuts down the renderer only when it is a MarkdownRenderer.
        if (renderer instanceof MarkdownRenderer) {
            ((MarkdownRenderer) renderer).shutdown();
        }
    }

    // ========== 回调处理相关 ==========

    /**
     * 通知渲染完成
     */
    public final void notifyRenderFinished() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6628852)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6628852);
            return;
        }
        if (renderFinishCallback != null) {
            renderFinishCallback.onComplete();
        }
    }

    /**
     * 更新TextView高度并通知高度变化
     */
    public final void updateHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10551374)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10551374);
            return;
        }
        // The layout is null before the first layout pass, so no height is reported then.
        if (textView.getLayout() != null) {
            int newHeight = textView.getLayout().getHeight();
            if (newHeight != lastHeight) {
                lastHeight = newHeight;
                if (heightChangeCallback != null) {
                    heightChangeCallback.onHeightChanged(newHeight);
                }
            }
        }
    }

    // ========== 流式渲染实现 ==========

    /**
     * 渲染下一批文本内容(打字机效果)
     */
    public final void renderNextChunk() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4427660)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4427660);
            return;
        }
        // Shows visibleCount + batchSize characters, capped at the length, then reposts itself;
        // e.g. 25 characters with batch 10 shows 10, 20, 25 on successive ticks.
        if (visibleCount < fullText.length()) {
            // 计算本次显示的字符数
            int increaseCount = Math.min(fullText.length() - visibleCount, batchSize);

            // 更新可见文本
            visibleText.clear();
            visibleText.append(fullText.subSequence(0, visibleCount + increaseCount));
            renderer.applySpanned(textView, visibleText);
            updateHeight();
            requestLayout();
            // Advanced after applying, so visibleCount always matches the prefix just shown.
            visibleCount += increaseCount;

            // 延迟执行下一批渲染
            handler.postDelayed(typingRunnable, batchInterval);
        } else {
            // 渲染完成
            if (handler != null) {
                // Loop end: stops further ticks, marks the view finished and fires the completion
                // callback once.
                handler.removeCallbacks(typingRunnable);
                finished = true;
            }
            notifyRenderFinished();
        }
    }

    /**
     * 开始流式渲染动画
     */
    public final void startTypewriter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14375500)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14375500);
            return;
        }
        // Caps visibleCount at one below the length (0 for empty text), so the first tick still
        // applies text; e.g. length 50 with visibleCount 50 becomes 49, and the tick shows all 50.
        visibleCount = Math.min(Math.max(fullText.length() - 1, 0), visibleCount);
        // Starts a new loop only when none is running, so repeated calls do not stack ticks.
        if (finished) {
            finished = false;
            // 创建定时渲染任务
            typingRunnable = () -> MarkdownView.this.renderNextChunk();
            // 启动渲染
            renderNextChunk();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 3897206)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 3897206);
            return;
        }
        // The renderer sees the measure spec before the text is reapplied, and super then measures
        // the TextView holding that text.
        renderer.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (animationType == StreamAnimationType.SINGLE) {
            // During the SINGLE animation only the revealed prefix is applied, so a layout pass
            // cannot reveal unseen text.
            renderer.applySpanned(textView, visibleText);
        } else {
            renderer.applySpanned(textView, fullText);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ========== 公开API方法 ==========

    @Override
    public void setBottomPaddingDp(int bottomPaddingDp) {
        if (PatchProxy.isSupport(new Object[]{bottomPaddingDp}, this, changeQuickRedirect, 1002473)) {
            PatchProxy.accessDispatch(new Object[]{bottomPaddingDp}, this, changeQuickRedirect, 1002473);
            return;
        }
        this.bottomPaddingDp = bottomPaddingDp;
        // Applies the new padding to the TextView at once, scaled by yScale.
        textView.setPadding(0, 0, 0, (int) (yScale * bottomPaddingDp));
        textView.requestLayout();
    }

    @Override
    public void setContent(CharSequence content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 9848285)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 9848285);
            return;
        }
        // Null content is treated as empty, and a null conversion result as an empty Spanned.
        if (content == null) {
            content = "";
        }
        Spanned spanned = renderer.toSpanned(content.toString());
        if (spanned == null) {
            spanned = new SpannableStringBuilder();
        }

        // Shrinks visibleCount to the longest prefix shared by the old and new text; e.g. 30 shown
        // and the first 25 characters unchanged gives 25, so the typewriter does not replay them.
        int increaseCount = visibleCount;
        increaseCount = Math.min(spanned.length(), increaseCount);
        while (increaseCount > 0 && (
                fullText.length() < increaseCount ||
                spanned.length() < increaseCount ||
                !TextUtils.equals(fullText.subSequence(0, increaseCount), spanned.subSequence(0, increaseCount)))) {
            increaseCount--;
        }
        visibleCount = increaseCount;

        // Only stores the result; it is shown by a later isComplete call or measure pass.
        this.content = content.toString();
        fullText.clear();
        fullText.append(spanned);
    }

    @Override
    public void setLinkClickListener(LinkClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 16251663)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 16251663);
            return;
        }
        // The listener is forwarded only if the renderer exists.
        if (renderer != null) {
            renderer.setLinkClickListener(listener);
        }
    }

    /**
     * 停止流式渲染
     */
    @Override
    public boolean stopRender() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14781828)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14781828);
        }
        // Cancels the pending tick but keeps visibleCount, so a later startTypewriter resumes from
        // the shown prefix.
        handler.removeCallbacks(typingRunnable);
        finished = true;
        return true;
    }

    /**
     * @return 是否已完成渲染(不在流式渲染中)
     */
    @Override
    public boolean isRendering() {
        return finished;
    }

    /**
     * 设置自定义Markdown主题
     *
     * @param theme 主题对象
     */
    @Override
    public void setCustomMarkdownTheme(MarkdownTheme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, 5850238)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, 5850238);
            return;
        }
        renderer.setTheme(theme);
    }

    /**
     * 设置高度变化回调
     */
    @Override
    public void setHeightChangeCallback(HeightChangeCallback heightChangeCallback) {
        this.heightChangeCallback = heightChangeCallback;
    }

    /**
     * 设置渲染完成回调
     */
    @Override
    public void setRenderFinishCallback(RenderFinishCallback callback) {
        this.renderFinishCallback = callback;
    }

    /**
     * 设置流式动画类型
     */
    @Override
    public void setStreamAnimationType(StreamAnimationType animationType) {
        // Read by isComplete and onMeasure; changing it does not stop a loop already running.
        this.animationType = animationType;
    }

    /**
     * 设置单次批处理间隔时间
     */
    @Override
    public void setStreamRenderSingleBatchInterval(int interval) {
        this.batchInterval = interval;
    }

    /**
     * 设置单次批处理大小
     */
    @Override
    public void setStreamRenderSingleBatchSize(int size) {
        this.batchSize = size;
    }
}
