/*
 * Shrinks the text size of this text view so one line of text fits within a width the caller
 * supplies. Fitting stays off while targetWidth is 0, which every constructor sets. Once
 * setTargetWidth gives a positive width, fitText runs again on each text change, each measure pass
 * and each width change. fitText measures the text at maxTextSize on a copy of the view's paint.
 * If the text is too wide, it binary-searches a smaller size and applies the result in pixels.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 当前类注释:TextView尺寸自适应，保证文案不会换行溢出
 */
public class AutoFitTextView extends AppCompatTextView {
    public static final String TAG = "AutoFitTextView";
    public static final int DEFAULT_MIN_TEXT_SIZE = 8;
    public static final float DEFAULT_PRECISION = 0.5f;
    public static final boolean DEBUG = false;

    public Paint textPaint;

    // 这里的大小单位和使用的SP值都是像素
    public float maxTextSize;

    public float minTextSize;

    public float precision;

    public int targetWidth;

    /**
     * Pass the available width in pixels to turn fitting on; a value of 0 or less leaves fitText
     * doing nothing.
     */
    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
        fitText(getText().toString());//这里由于重新测量可能改变目标长度，需要重新调整字号
    }

    public AutoFitTextView(Context context) {
        super(context);
        this.targetWidth = 0;
        initialize();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.targetWidth = 0;
        initialize();
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.targetWidth = 0;
        initialize();
    }

    private void initialize() {
        this.minTextSize = DEFAULT_MIN_TEXT_SIZE;
        // Read after the superclass constructor has applied XML attributes, so the size from
        // layout or style becomes the upper bound; all sizes in this class are pixels.
        this.maxTextSize = getTextSize();
        this.precision = DEFAULT_PRECISION;
        // Scratch paint used only for measuring, so trial sizes never change the paint the view
        // draws with.
        this.textPaint = new Paint();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * 设置文本可以显示的最小字体大小
     *
     * @param minTextSize 最小字体大小
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * 设置文本可以显示的最大字体大小
     *
     * @param maxTextSize 最大字体大小
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * 设置文本处理精度，值越大运算效率越高，但拟合精确度越低
     *
     * @param precision 精度
     */
    public void setPrecision(float precision) {
        this.precision = precision;
    }

    /**
     * 重新自适应文本大小算法
     *
     * @param text 文本显示内容
     */
    private void fitText(String text) {
        if (targetWidth > 0) {
            Context context = getContext();
            Resources resources = Resources.getSystem();
            float size = this.maxTextSize;
            if (context != null) {
                resources = context.getResources();
            }
            // Copies typeface, style and other settings from the view's paint, so measured widths
            // match what is drawn.
            textPaint.set(getPaint());
            textPaint.setTextSize(size);
            if (textPaint.measureText(text) > targetWidth) {
                //超出目标宽度修正长度
                size = findFittingTextSize(resources, text, 0.00F, maxTextSize);
                // The search can return any size down to 0, so the result is raised to
                // minTextSize; at that size the text can still be wider than targetWidth.
                if (size < this.minTextSize) {
                    size = this.minTextSize;
                }
            }
            //执行设置属性
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }


    /**
     * 二分查找求解文本宽度与容器尺寸的最优解字号
     */
    private float findFittingTextSize(Resources r, String text, float minSize, float maxSize) {
        // Halves the range between minSize and maxSize on each pass. Example with bounds 0 and 40
        // and precision 0.5: it tries 20; if that is too wide the upper bound becomes 20,
        // otherwise the lower bound does. This goes on until the bounds are under 0.5 apart, and
        // then the lower bound is returned, which is the largest tried size measured narrower than
        // targetWidth, or 0. A size whose width exactly equals targetWidth ends the search at
        // once.
        float textSize = minSize;
        do {
            //二分法搜索当前范围
            textSize = (maxSize + minSize) / 2f;
            // With pixel units applyDimension returns textSize unchanged, so the paint measures at
            // the midpoint itself.
            this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, r.getDisplayMetrics()));
            float currentWidth = this.textPaint.measureText(text);
            //达到精度极限
            if (maxSize - minSize < this.precision)
                return minSize;
            if (currentWidth > this.targetWidth) {
                //文本过大
                maxSize = textSize;
            } else if (currentWidth < this.targetWidth) {
                //太小了有更大可能
                minSize = textSize;
            } else {
                //字号等于了最优解
                break;
            }
        } while (true);
        return textSize;
    }

    /**
     * TextView每次改变文本时调用一次
     */
    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Refits on each edit; with targetWidth still 0 this does nothing.
        fitText(text.toString());
    }

    /**
     * 容器大小发生变化时调用一次
     */
    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a width change can alter the fit, so changes to height alone skip the refit.
        if (width != oldWidth) {
            fitText(getText().toString());
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新测量调整文本大小
        fitText(getText().toString());
    }


}
