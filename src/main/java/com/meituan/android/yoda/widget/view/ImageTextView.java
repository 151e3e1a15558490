/*
 * Draws one line made of a prefix string, an optional bitmap icon and a suffix string, and centres
 * the whole row horizontally. setTextWithIcon sets the text and then the icon, and both paths call
 * splitText to cut the text at splitIndex. onMeasure works out totalWidth and textHeight, and
 * onDraw reads both to place each piece, so drawing depends on a measure pass having run first.
 * The paint is built once in initPaint and shared by measuring and drawing.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.MaskTextDrawer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 只包含图片和文字的View
 */
public class ImageTextView extends BaseTextView {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reused buffer filled by ActivityUtils.getTextHeight, so no Rect is allocated on each
     * measure.
     */
    public final Rect textBounds = new Rect();

    /**
     * Set in onMeasure and read in onDraw to centre the row.
     */
    public int totalWidth;

    public int textHeight;

    public Bitmap icon;
    public Rect iconBounds = new Rect();
    public RectF iconDestRect = new RectF();

    public String text;
    public int splitIndex = 0, iconPadding = 0;

    public TextPaint paint;
    public String prefix, suffix;

    public MaskTextDrawer textRenderer;

    public static final int MAX_LINES = 2;


    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = getText().toString();
        // Until splitText runs, the whole text is the suffix, so it draws after where the icon
        // would go.
        suffix = text;
        initPaint();
    }

    public ImageTextView(Context context) {
        this(context, null, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void resetText() {
        text = getText().toString();
        suffix = text;
        initPaint();
    }


    /**
     * Sets the text and places the icon at splitIndex with iconPadding on each side.
     */
    public final void setTextWithIcon(String text, Bitmap icon, int splitIndex,
                                      @IntRange(from = 0) int iconPadding) {
        // When PatchProxy reports support, the call is forwarded with the same arguments and the
        // local body is skipped.
        if (PatchProxy.isSupport(new Object[]{text, icon, splitIndex,
                iconPadding}, this, changeQuickRedirect, false, "0cad0f4f260a16e615856869b3cf8131",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, icon, splitIndex, iconPadding},
                    this, changeQuickRedirect, false, "0cad0f4f260a16e615856869b3cf8131");
            return;
        }
        // The setText override re-splits with the old splitIndex; setIcon then splits again with
        // the new index.
        setText(text);
        setIcon(icon, splitIndex, iconPadding);
        // The row width changes with the text and icon, so a new measure pass is needed.
        requestLayout();
    }

    private void setIcon(Bitmap icon, int splitIndex, @IntRange(from = 0) int iconPadding) {
        if (PatchProxy.isSupport(new Object[]{icon, splitIndex, iconPadding}, this,
                changeQuickRedirect, false, "3507e370357c87b89da581ab89c543f8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, splitIndex, iconPadding}, this,
                    changeQuickRedirect, false, "3507e370357c87b89da581ab89c543f8");
            return;
        }
        if (icon != null) {
            this.icon = icon;
            this.iconPadding = iconPadding;
            // Source rectangle covering the full bitmap, so drawBitmap scales all of it into
            // iconDestRect.
            iconBounds.set(0, 0, icon.getWidth(), icon.getHeight());
            // If both the text and the index are unchanged, splitText returns early and prefix and
            // suffix stay as they are.
            splitText(getText().toString(), splitIndex);
        } else {
            this.icon = null;
            iconBounds.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from a fixed string resource, not the current text, so it stays the same
        // whatever text is shown.
        textHeight = ActivityUtils.getTextHeight(paint, DimenUtils.getString(R.string.yoda_verify_common_text1), textBounds);
        totalWidth = 0;
        if (text != null) {
            // Measures the whole text, which covers the prefix plus the suffix.
            totalWidth += paint.measureText(text);
        }
        if (icon != null) {
            // 图片按文本高度的正方形绘制
            totalWidth += textHeight + iconPadding * 2;
        }
        // 宽高各额外留出4像素
        textHeight += 4;
        // Example: text 100 px, textHeight 20, padding 4 gives totalWidth 100 + 20 + 8 + 4 = 132
        // and height 24.
        totalWidth += 4;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // Wraps to content, capped by an at-most limit, unless the parent fixes the size exactly.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = totalWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(totalWidth, widthSize);
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = textHeight;
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (textRenderer == null) {
            // Built once with half the height present at the first draw; later height changes do
            // not rebuild it.
            textRenderer = new MaskTextDrawer(paint, getHeight() / 2.0f);
        }

        // Example: width 200 and totalWidth 132 give x = 34; a view narrower than totalWidth gives
        // a negative x.
        float x = (getWidth() - totalWidth) >> 1;

        if (!TextUtils.isEmpty(prefix)) {
            textRenderer.draw(prefix, x, canvas);
            x += paint.measureText(prefix);
        }

        if (icon != null) {
            x = x + iconPadding;
            // The square side is textHeight as stored by onMeasure, which includes the 4-pixel
            // margin, centred vertically.
            iconDestRect.set(x, ((getHeight() - textHeight) >> 1), x + textHeight, ((getHeight() + textHeight) >> 1));
            canvas.drawBitmap(icon, iconBounds, iconDestRect, null);
            x = x + (textHeight + iconPadding);
        }

        if (!TextUtils.isEmpty(suffix)) {
            textRenderer.draw(suffix, x, canvas);
        }
    }


    private void initPaint() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "c3a046f0d5523792626d71348e064ca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "c3a046f0d5523792626d71348e064ca0");
            return;
        }
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            paint.setDither(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getTextSize());
        }
    }

    /**
     * 按下标将文本拆分为图片前后两段
     */
    public void splitText(String text, int splitIndex) {
        if (PatchProxy.isSupport(new Object[]{text, splitIndex}, this,
                changeQuickRedirect, false, "8f6222efe2fabe11239f12c78d6b3225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, splitIndex}, this,
                    changeQuickRedirect, false, "8f6222efe2fabe11239f12c78d6b3225");
            return;
        }
        if (text == null) {
            text = "";
        }
        // Skips the work when nothing changed; the null check forces the first split.
        if (this.text != null && splitIndex == this.splitIndex && text.equals(this.text)) {
            return;
        }
        this.splitIndex = splitIndex;
        this.text = text;
        // An index past the end is clamped: "abc" split at 10 gives prefix "abc" and suffix "". A
        // negative index makes substring throw StringIndexOutOfBoundsException.
        int splitIndexTemp = this.splitIndex > this.text.length() ? this.text.length() : this.splitIndex;
        prefix = this.text.substring(0, splitIndexTemp);
        suffix = this.text.substring(splitIndexTemp, this.text.length());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Runs on every setText so prefix and suffix always match the displayed text at the
        // current index.
        splitText(text == null ? "" : text.toString(), splitIndex);
    }
}
