/*
 * Draws a fixed row of single-character slots, optionally framed by prefix and suffix text, and
 * fills them from the soft keyboard through a custom input connection or from hardware key events.
 * The setters called after construction fill the prefix and suffix character arrays, size the slot
 * arrays through setInputCount and create the paints that onMeasure and onDraw read, so these
 * setters must run before the first measure or draw pass. Typed input goes through commitChars or
 * handleKey into inputChar, inputCharArray or deleteChar, which write inputChars, move cursorIndex
 * and invalidate. onDraw stores each slot's rectangle in charRects, and touch handling hit-tests
 * those rectangles to move the cursor. Listeners report the raw committed text, whether every slot
 * is filled, and Enter pressed on a full row.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.MaskTextDrawer;
import com.meituan.android.yoda.util.StyledAttributes;

import java.util.concurrent.ExecutorService;

/**
 * A view that shows a row of input boxes (or lines), optionally surrounded by
 * prefix and suffix text. The user fills the boxes with the soft or hardware keyboard.
 */
public class TextInputView extends BaseInputView {
    // inputType
    public static final int passwordInputType = 0x80001;
    // styles
    public static final int STYLE_BOX = 0;
    public static final int STYLE_LINE = 1;
    public static final String TAG = "TextInputView";

    /**
     * Handed to the keyboard in onCreateInputConnection and checked by commitChars: the phone and
     * number classes accept only numeric commits, and the two password variation values switch on
     * masked drawing through isPasswordMode.
     */
    public int inputType = InputType.TYPE_CLASS_PHONE;
    public int boxStyle = STYLE_BOX;

    /**
     * Set only by setPasswordMode; it forces masked drawing whatever inputType holds.
     */
    public boolean passwordMode = false;

    /**
     * preText and postText keep the whole strings for getFullStr, while preChars and postChars
     * hold one-character strings that are measured and drawn one by one with charSpacing between
     * them.
     */
    public String preText;
    public String postText;
    public String[] preChars;
    public String[] postChars;

    /**
     * Read only when cursorPaint is first created, so a later change to this field does not
     * recolor the caret.
     */
    public int cursorColor;
    // 每位数的文字大小
    public float textSize = 21;

    // 文字高度偏移，用于垂直居中
    public float textOffset = 0;
    // 密码模式下的星号
    public volatile Bitmap starBitmap;
    public Rect starRect;
    // 星号大小
    public float starSize;

    // 每位数之间的间隔
    public float groupGap = 10;
    // 每位数输入框的宽度
    public float boxWidth = 31;
    // 每位数输入框的高度
    public float boxHeight = 43;
    // 圆角半径
    public float cornerRadius = 4;
    // 前后缀每个字之间的间距
    public float charSpacing = 5;
    // 边框
    public float strokeWidth = 1;
    // padding
    public float boxPadding = strokeWidth + strokeWidth;
    // 光标的宽度
    public float cursorWidth = 2;
    // round rect
    public RectF rectF;
    // 每位数输入框的矩形列表
    public RectF[] charRects;
    // 已经填充好的数字数组
    public String[] inputChars;
    // 星号画在哪个矩形里
    public RectF starBounds = new RectF();
    /**
     * Set before a decode is queued and cleared by onStarBitmapLoaded on the executor thread, so
     * loadStarBitmap does not queue a second decode while one is pending.
     */
    public volatile boolean loading = false;

    // 控件的宽度（包括padding）
    public float contentWidth = 0;
    // 控件的高度
    public float contentHeight = 0;
    /**
     * A single-thread executor, so star bitmap decodes run one at a time and off the UI thread.
     */
    public ExecutorService loadExecutor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("yoda-loadResource");

    /**
     * Created lazily in the first onDraw once textPaint exists, using half the view height at that
     * moment; it draws the characters of non-password slots.
     */
    public MaskTextDrawer maskDrawer;

    /**
     * 数字按键计数
     */
    public int keyCount = 0;

    /**
     * Stays null unless setFillColor receives a non-zero color; when set, boxes are filled before
     * they are stroked.
     */
    public Paint fillPaint;
    /**
     * In box style this paint outlines every slot. In line style onDraw switches its color per
     * slot between frameColor and filledColor, so a color given to setStrokeColor is replaced
     * there.
     */
    public Paint strokePaint;
    public Paint cursorPaint;
    public TextPaint textPaint;
    /**
     * Used only for the underline of filled slots in line style.
     */
    public int filledColor;
    public int frameColor;

    /**
     * The slot the next character is written into. Every move stops at the last slot instead of
     * passing it, so while inputChars exists the value stays between 0 and inputChars.length - 1.
     */
    public int cursorIndex = 0;
    /**
     * Mirrors the last focus change and decides whether onDraw paints the caret.
     */
    public boolean focused = false;
    public ValueCallback<String> textListener;
    public ValueCallback<Boolean> boolListener;
    public ActionCallback completeListener;
    /**
     * Honoured only when boolListener is set, because the keyboard is hidden inside the same
     * branch that reports a full row.
     */
    public boolean hideKeyboardOnFilled = false;

    /**
     * When true, gaining focus schedules a delayed keyboard show through postRefresh.
     */
    public boolean showCursorOnFocus = false;

    public View.OnTouchListener touchListener;
    public OnFocusChangeListener focusListener;
    /**
     * One connection is returned to every keyboard. Committed text goes to commitChars, and key
     * events go first to handleKey, falling back to the base handling only when handleKey declines
     * them.
     */
    public BaseInputConnection inputConnection = new BaseInputConnection(this, false) {
        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            return commitChars(text);
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            return handleKey(event) || super.sendKeyEvent(event);
        }
    };

    // ctor
    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with the library's default style attribute, so theme values apply when the
        // layout gives none.
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    /**
     * This path skips readAttributes, so cursorColor and frameColor stay 0 unless set later, and
     * textSize keeps its field default rather than the converted default that readAttributes would
     * read.
     */
    public TextInputView(Context context) {
        super(context);
        touchListener = (v, event) -> handleTouch(this, v, event);
        focusListener = (v, focusGained) -> onFocusChanged(this, v, focusGained);
        initView();
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener fields must be assigned before initView, which registers them on the view.
        touchListener = (v, event) -> handleTouch(this, v, event);
        focusListener = (v, focusGained) -> onFocusChanged(this, v, focusGained);
        readAttributes(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * When UiConfig is not on its default style, its primary and frame colors override the theme.
     * Otherwise both colors come from the YodaBase styleable with library color fallbacks. The
     * text size is read in either case.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (!UiConfig.getInstance().isDefaultStyle()) {
            cursorColor = UiConfig.getInstance().getPrimaryColor();
            frameColor = UiConfig.getInstance().getFrameColor();
        } else {
            // common styleable
            StyledAttributes cta = StyledAttributes.obtain(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = cta.getColor(R.styleable.YodaBase_yodaCursorColor,
                    DimenUtils.getColor(R.color.yoda_colorPrimary));

            frameColor = cta.getColor(R.styleable.YodaBase_yodaFrameColor,
                    DimenUtils.getColor(R.color.yoda_default_frame_color));
            // Recycled here because the typed array is not used again once the two colors are
            // read.
            cta.typedArray.recycle();
        }
        // Themed Styleable
        StyledAttributes a = StyledAttributes.obtain(context, attrs, R.styleable.TextAppearance, defStyleAttr, R.style.YodaBase_TextInputView);
        // The fallback passes the field default through DimenUtils.sp2px, so a layout without a
        // text size still gets a converted value.
        textSize = a.getDimension(R.styleable.TextAppearance_android_textSize,
                DimenUtils.sp2px(textSize));
        a.typedArray.recycle();
    }

    /**
     * Converts the design defaults through DimenUtils once, at construction. Setters such as
     * setBoxWidth or setGroupGap store their argument as given, so they expect values already in
     * pixels.
     */
    private void initView() {
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);

        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);

        charSpacing = DimenUtils.dp2px(charSpacing);
        groupGap = DimenUtils.dp2px(groupGap);
        boxWidth = DimenUtils.dp2px(boxWidth);
        boxHeight = DimenUtils.dp2px(boxHeight);
        cornerRadius = DimenUtils.dp2px(cornerRadius);
        strokeWidth = DimenUtils.dp2px(strokeWidth);
        cursorWidth = DimenUtils.dp2px(cursorWidth);
        // The field initializer computed 1 + 1 before strokeWidth was converted, so the base
        // margin is the converted value of 2. The largest of the four paddings is then added on
        // top, and onMeasure adds this margin on both sides.
        boxPadding = DimenUtils.dp2px(boxPadding)
                + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));

        initAccessibility();
    }

    /**
     * An accessibility click schedules the keyboard through postRefresh. Accessibility focus
     * rebuilds the spoken description from the current fill counts.
     */
    private void initAccessibility() {
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(view, event);
                if (event == null) {
                    return;
                }

                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    postRefresh();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    updateContentDescription();
                }
            }
        });
    }

    /*=============================================================================*
     *                            API public methods & fields
     *=============================================================================*/
    public final TextInputView setPreText(String str) {
        // A null or empty string is ignored, so any previous prefix stays in place.
        if (TextUtils.isEmpty(str)) {
            return this;
        }

        this.preText = str;
        char[] chars = preText.toCharArray();
        this.preChars = new String[chars.length];

        for (int i = 0; i < chars.length; i++) {
            preChars[i] = String.valueOf(chars[i]);
        }

        // onMeasure measures the prefix characters with textPaint, so the paint must exist once
        // preChars does.
        initTextPaint();

        return this;
    }

    public final TextInputView setInputCount(int inputCount) {
        // A count of zero or less leaves the current slots untouched. Otherwise every typed
        // character is dropped and charRects is refilled on the next draw.
        if (inputCount <= 0) {
            return this;
        }

        inputChars = new String[inputCount];
        charRects = new RectF[inputCount];
        // Creates the stroke, text and cursor paints, all of which onDraw uses for the slots.
        initStrokePaint();
        return this;
    }

    public final TextInputView setPostText(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }

        this.postText = str;
        char[] chars = postText.toCharArray();
        this.postChars = new String[chars.length];

        for (int i = 0; i < chars.length; i++) {
            postChars[i] = String.valueOf(chars[i]);
        }

        initTextPaint();
        return this;
    }

    /**
     * Starts the star bitmap load only when the new type counts as a password type under
     * isPasswordMode.
     */
    public final TextInputView setNumberInputType(int inputType) {
        this.inputType = inputType;
        if (isPasswordMode()) {
            loadStarBitmap();
        }
        return this;
    }

    public final TextInputView setLineStyle(int style) {
        // Switches the slots from rounded boxes to underlines.
        boxStyle = STYLE_LINE;
        return this;
    }

    public final TextInputView setPasswordMode() {
        passwordMode = true;
        loadStarBitmap();
        return this;
    }

    public final TextInputView setBoxHeight(float height) {
        boxHeight = height;
        return this;
    }

    public final TextInputView setBoxWidth(float width) {
        boxWidth = width;
        return this;
    }

    public final TextInputView setCornerRadius(float corner) {
        cornerRadius = corner;
        return this;
    }

    public final TextInputView setStrokeWidth(float width) {
        // Resets boxPadding to twice the new width, which drops the view padding that initView
        // added. For example, a width of 3 gives a margin of 6 on each side in onMeasure.
        strokeWidth = width;
        boxPadding = strokeWidth + strokeWidth;
        initStrokePaint();
        strokePaint.setStrokeWidth(width);
        return this;
    }

    public final TextInputView setStrokeColor(int color) {
        // The paint is created first so the color is not lost on a later init. In line style
        // onDraw overwrites this color.
        initStrokePaint();
        strokePaint.setColor(color);
        return this;
    }

    public final TextInputView setFilledColor(int color) {
        filledColor = color;
        return this;
    }

    public final TextInputView setFillColor(int color) {
        // A zero color is ignored, so once a fill is set it can't be cleared through this method.
        if (color != 0) {
            if (fillPaint == null) {
                fillPaint = new Paint();
            }
            fillPaint.setColor(color);
        }
        return this;
    }

    public final TextInputView setGroupGap(float gap) {
        groupGap = gap;
        return this;
    }

    public final TextInputView setTextSize(float textSize) {
        // Only the paint size changes. textOffset, which centers text vertically, keeps the value
        // computed when the paint was created.
        initTextPaint();
        textPaint.setTextSize(textSize);
        return this;
    }

    public final TextInputView requestRelayout() {
        requestLayout();
        return this;
    }

    /**
     * Returns true when no slots were ever allocated, because the loop has nothing to reject.
     */
    public final boolean isAllFilled() {
        if (inputChars != null) {
            for (String inputChar : inputChars) {
                if (inputChar == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Empty slots are skipped. For example, prefix "+86" with slots "1", null, "3" gives "+8613".
     */
    public String getFullStr() {
        StringBuilder stringBuilder = new StringBuilder();
        if (preText != null) {
            stringBuilder.append(preText);
        }
        if (inputChars != null) {
            for (String inputChar : inputChars) {
                if (inputChar != null) {
                    stringBuilder.append(inputChar);
                }
            }
        }
        if (postText != null) {
            stringBuilder.append(postText);
        }
        return stringBuilder.toString();
    }

    public final TextInputView enableCursorOnFocus() {
        showCursorOnFocus = true;
        // When the view already has focus, no focus event will follow, so the keyboard is
        // scheduled here instead.
        if (isFocused()) {
            postRefresh();
        }

        return this;
    }

    public final TextInputView setHideKeyboardOnFilled(boolean b) {
        hideKeyboardOnFilled = b;
        return this;
    }

    public final TextInputView setTextListener(ValueCallback<String> textListener) {
        this.textListener = textListener;
        return this;
    }

    public final TextInputView setBoolListener(ValueCallback<Boolean> boolListener) {
        this.boolListener = boolListener;
        return this;
    }

    public final TextInputView setCompleteListener(ActionCallback completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    /**
     * Resets the slots and the cursor without calling boolListener, so listeners are not told that
     * the row is no longer full.
     */
    public final TextInputView clearInput() {
        if (inputChars != null) {
            for (int i = 0; i < inputChars.length; i++) {
                inputChars[i] = null;
            }
            cursorIndex = 0;
            invalidate();
        }
        return this;
    }

    public final void closeInputMethod() {
        hideKeyboardFor(this);
        // Ends any composing span the keyboard still holds on this connection.
        inputConnection.finishComposingText();
    }

    /*=============================================================================*
     *                       overridden Android component lifecycle methods
     *=============================================================================*/
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW;
        int contentH;

        // The content size is rebuilt from scratch on each pass whenever there is a prefix, slots
        // or a suffix.
        if (preChars != null || inputChars != null || postChars != null) {
            contentWidth = 0;
            if (preChars != null) {
                for (String preChar : preChars) {
                    contentWidth += textPaint.measureText(preChar, 0, 1);
                }
                // n prefix characters have n - 1 spacings between them, matching the charSpacing
                // steps in onDraw.
                contentWidth += charSpacing * (preChars.length - 1);
            }
            if (inputChars != null) {
                // Example: 4 slots of width 93 with a gap of 30 give 93 * 4 + 30 * 3 = 462.
                contentWidth += boxWidth * inputChars.length + groupGap * (inputChars.length - 1);
            }
            if (postChars != null) {
                for (String postChar : postChars) {
                    contentWidth += textPaint.measureText(postChar, 0, 1);
                }
                contentWidth += charSpacing * (postChars.length - 1);
            }
            // A single groupGap separates the prefix from the slots and the slots from the suffix,
            // which is exactly what onDraw adds between the groups.
            if (preChars != null && inputChars != null) {
                contentWidth += groupGap;
            }
            if (inputChars != null && postChars != null) {
                contentWidth += groupGap;
            }
            contentWidth += getPaddingLeft() + getPaddingRight();
            // The height comes from the box height alone; the prefix and suffix text does not
            // enlarge it.
            contentHeight = boxHeight + getPaddingBottom() + getPaddingTop();
        } else {
            contentW = (int) (contentWidth + 0.5);
            contentH = (int) (boxHeight + 0.5);
            super.onMeasure(contentW, contentH);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY specs keep the size the parent gave.
        int resultWidth = contentW = widthSize;
        int resultHeight = contentH = heightSize;

        // For AT_MOST and UNSPECIFIED specs the width becomes the rounded content width plus
        // boxPadding on each side. Continuing the 462 example with a margin of 6, the width is
        // 474.
        if (MeasureSpec.AT_MOST == widthMode || MeasureSpec.UNSPECIFIED == widthMode) {
            contentW = (int) (contentWidth + 0.5 + boxPadding * 2);
            resultWidth = contentW;
        }
        if (MeasureSpec.AT_MOST == heightMode || MeasureSpec.UNSPECIFIED == heightMode) {
            resultHeight = (int) (contentHeight + 0.5 + boxPadding * 2);
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Centers the content horizontally. oy is the text baseline and y the top of the boxes,
        // both derived from the current view height.
        float x = (getWidth() - contentWidth) / 2;
        float oy = (getHeight() + textOffset) / 2;
        float y = (getHeight() - contentHeight) / 2;

        if (preChars != null) {
            for (int i = 0; i < preChars.length; i++) {
                if (i != 0) {
                    x += charSpacing;
                }
                float width = textPaint.measureText(preChars[i]);
                // textPaint is center-aligned, so the x passed to drawText is the glyph's center,
                // not its left edge.
                canvas.drawText(preChars[i], x + width / 2, oy, textPaint);
                x += width;
            }
        }

        if (preChars != null && inputChars != null) {
            x += groupGap;
        }

        // Needs textPaint, which exists only after one of the setters has run; until then no
        // masked characters can be drawn.
        if (maskDrawer == null && textPaint != null) {
            maskDrawer = new MaskTextDrawer(textPaint, getHeight() / 2);
        }

        if (inputChars != null) {
            for (int i = 0; i < inputChars.length; i++) {
                if (i != 0) {
                    x += groupGap;
                }

                // Rectangles are reused across frames. They are what handleTouchAt hit-tests, so a
                // touch before the first draw finds no slot.
                if (charRects[i] == null) {
                    charRects[i] = new RectF(x, y, x + boxWidth, y + boxHeight);
                } else {
                    charRects[i].set(x, y, x + boxWidth, y + boxHeight);
                }

                if (boxStyle == STYLE_BOX) {
                    // From API 21 the float-coordinate drawRoundRect overload is used. Older
                    // versions reuse the single rectF field to avoid allocating on every frame.
                    if (Build.VERSION.SDK_INT >= 21) { // 21 lollipop
                        if (fillPaint != null) {
                            canvas.drawRoundRect(x, y,
                                    x + boxWidth, y + boxHeight,
                                    cornerRadius, cornerRadius, fillPaint);
                        }
                        canvas.drawRoundRect(
                                x, y,
                                x + boxWidth, y + boxHeight, cornerRadius, cornerRadius,
                                strokePaint);
                    } else {
                        if (rectF == null) {
                            rectF = new RectF();
                        }
                        rectF.set(x, y, x + boxWidth, y + boxHeight);
                        if (fillPaint != null) {
                            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
                        }
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
                    }
                } else if (boxStyle == STYLE_LINE) {
                    if (strokePaint != null) {
                        // An empty slot gets the frame color and a filled slot gets filledColor,
                        // so the underline shows the fill state.
                        if (inputChars[i] == null) {
                            strokePaint.setColor(frameColor);
                        } else {
                            strokePaint.setColor(filledColor);
                        }
                        canvas.drawLine(x, y + boxHeight, x + boxWidth, y + boxHeight, strokePaint);
                    }
                }

                if (inputChars[i] != null) {
                    // Until the async bitmap load has finished, a filled password slot draws
                    // nothing. After it finishes, a filled circle of radius 12 is drawn with
                    // textPaint at the center of a square of side starSize (boxWidth / 4). That
                    // square is centered in the box horizontally and in the view vertically.
                    if (isPasswordMode()) {
                        if (starBitmap != null) {
                            starBounds.set(x + (boxWidth - starSize) / 2,
                                    (getHeight() - starSize) / 2,
                                    x + (boxWidth + starSize) / 2,
                                    (getHeight() + starSize) / 2);

                            float width = starBounds.right - starBounds.left;
                            float height = starBounds.bottom - starBounds.top;
                            // draw circle
                            canvas.drawCircle(
                                    starBounds.left + width / 2,
                                    starBounds.top + height / 2,
                                    12,
                                    textPaint);
                        }
                    } else {
                        maskDrawer.draw(inputChars[i], x + boxWidth / 2, canvas);
                    }
                }
                // For an empty current slot the caret sits at the box center. For a filled slot it
                // sits two caret widths in from the right edge so it doesn't cover the character.
                // Either way it spans textOffset + 20 pixels vertically.
                if (focused) {

                    if (cursorIndex == i) {
                        if (inputChars[i] == null) {
                            canvas.drawRect(
                                    x + boxWidth / 2 - cursorWidth / 2,
                                    (getHeight() - textOffset) / 2 - 10,
                                    x + boxWidth / 2 + cursorWidth / 2,
                                    (getHeight() + textOffset) / 2 + 10,
                                    cursorPaint);
                        } else {
                            canvas.drawRect(
                                    x + boxWidth - 2 * cursorWidth - cursorWidth / 2,
                                    (getHeight() - textOffset) / 2 - 10,
                                    x - 2 * cursorWidth + boxWidth + cursorWidth / 2,
                                    (getHeight() + textOffset) / 2 + 10,
                                    cursorPaint);
                        }
                    }
                }
                x += boxWidth;
            }
        }

        // Mirrors the gap counted in onMeasure between the slots and the suffix.
        if (postChars != null && inputChars != null) {
            x += groupGap;
        }

        if (postChars != null) {
            for (int i = 0; i < postChars.length; i++) {
                if (i != 0) {
                    x += charSpacing;
                }
                float width = textPaint.measureText(postChars[i]);
                canvas.drawText(postChars[i], x + width / 2, oy, textPaint);
                x += width;
            }
        }
    }

    // 直接分发到View的按键也同样处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware keys delivered straight to the view take the same path as key events coming
        // from the input connection.
        return handleKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true is what lets a keyboard attach to this custom view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Turns off the fullscreen extract editor, so the boxes stay visible in landscape. The
        // keyboard layout follows inputType.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        return inputConnection;
    }

    /*=============================================================================*
     *                            private methods
     *=============================================================================*/
    private boolean handleKey(KeyEvent event) {
        // Only key-down events are handled. Keys not matched below return false and fall through
        // to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0
                    || event.getKeyCode() == KeyEvent.KEYCODE_1
                    || event.getKeyCode() == KeyEvent.KEYCODE_2
                    || event.getKeyCode() == KeyEvent.KEYCODE_3
                    || event.getKeyCode() == KeyEvent.KEYCODE_4
                    || event.getKeyCode() == KeyEvent.KEYCODE_5
                    || event.getKeyCode() == KeyEvent.KEYCODE_6
                    || event.getKeyCode() == KeyEvent.KEYCODE_7
                    || event.getKeyCode() == KeyEvent.KEYCODE_8
                    || event.getKeyCode() == KeyEvent.KEYCODE_9) {

                // keyCount rises on each digit press and falls on each delete, so deleting more
                // than was typed leaves it negative.
                keyCount++;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                // inputChar always returns true, so every digit key is consumed.
                return inputChar("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return inputChar("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return inputChar("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return inputChar("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return inputChar("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return inputChar("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return inputChar("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return inputChar("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return inputChar("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return inputChar("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                keyCount--;
                return deleteChar();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The cursor stops at the last slot. A redraw is asked for so the caret moves at
                // once.
                if (cursorIndex != inputChars.length - 1) {
                    cursorIndex++;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cursorIndex != 0) {
                    cursorIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                // Enter is consumed even when some slot is still empty; the listener only fires
                // for a full row.
                if (isAllFilled() && completeListener != null) {
                    completeListener.onAction();
                }
                return true;
            }
        }
        return false;
    }

    private boolean commitChars(CharSequence chars) {
        // Leading and trailing whitespace is trimmed before the checks. Input that doesn't fit the
        // slots left from the cursor is rejected. For example, with 6 slots and the cursor at 4,
        // at most 2 characters are accepted.
        String inputRaw = chars.toString().trim();
        if (inputChars == null || inputRaw.length() <= 0 || inputRaw.length() > inputChars.length - cursorIndex) {
            return false;
        }

        //如果输入类型不对，则return false。
        if ((inputType == InputType.TYPE_CLASS_PHONE || inputType == InputType.TYPE_CLASS_NUMBER)
                && !((DimenUtils.isNumeric(inputRaw)))) {
            return false;
        }
        // The listener receives the untrimmed text, and it is called before the password check
        // below, so it can see text that is later rejected.
        String originText = chars.toString();
        if (textListener != null) {
            textListener.onValue(originText);
        }

        //密码键盘不处理这种逗号输入。
        if (inputType == passwordInputType) {
            // For passwordInputType only numeric input or the single letter "x" gets through.
            if (!DimenUtils.isNumeric(inputRaw) && !inputRaw.equals("x")) {
                return false;
            }
        }

        // The length test uses the untrimmed text, so " 5" goes through inputCharArray with one
        // element. The slot ends up with the same value either way.
        if (chars.length() == 1) {
            return inputChar(inputRaw);
        } else {
            String[] arr = new String[inputRaw.length()];
            for (int i = 0; i < inputRaw.length(); i++) {
                arr[i] = String.valueOf(inputRaw.charAt(i));
            }
            return inputCharArray(arr);
        }
    }

    private boolean inputChar(String number) {
        // With no slots allocated the key is still reported as handled, so it doesn't reach the
        // default handling.
        if (inputChars == null) {
            return true;
        }

        // Overwrites the current slot. The cursor stops at the last slot, so further input keeps
        // replacing the last character.
        inputChars[cursorIndex] = number;
        if (cursorIndex != inputChars.length - 1) {
            cursorIndex++;
        }

        invalidate();

        // Reports true on every write that leaves the row full, not only on the first.
        if (boolListener != null && isAllFilled()) {
            if (hideKeyboardOnFilled) {
                hideKeyboardFor(this);
            }
            boolListener.onValue(true);
        }

        return true;
    }

    /**
     * Writes the characters from the cursor onward and stops when the array runs out. The cursor
     * moves past each written slot except the last one.
     */
    private boolean inputCharArray(String[] array) {
        int beginIndex = cursorIndex;
        for (int i = cursorIndex; i < inputChars.length; i++) {
            if (i - beginIndex > array.length - 1) {
                break;
            }
            inputChars[i] = array[i - beginIndex];
            if (i != inputChars.length - 1) {
                cursorIndex = i + 1;
            }
            if (boolListener != null && isAllFilled()) {
                if (hideKeyboardOnFilled) {
                    hideKeyboardFor(this);
                }
                boolListener.onValue(true);
            }
        }
        invalidate();
        return true;
    }

    private boolean deleteChar() {
        // A filled current slot is cleared in place and reported as no longer full. An empty one
        // makes the cursor step back and clear the previous slot without calling the listener.
        // Example: slots "1", "2", empty with the cursor at 2 end as "1", empty, empty with the
        // cursor at 1.
        if (inputChars[cursorIndex] != null) {
            inputChars[cursorIndex] = null;

            if (boolListener != null) {
                boolListener.onValue(false);
            }

            invalidate();
        } else if (cursorIndex > 0) {
            inputChars[--cursorIndex] = null;
            invalidate();
        }
        return true;
    }

    private boolean handleTouchAt(float x, float y) {
        if (charRects == null) {
            return false;
        }
        for (int i = 0; i < charRects.length; i++) {
            if (charRects[i] != null) {
                RectF rectF = charRects[i];
                // The bounds are inclusive on all four sides. A hit moves the cursor, redraws only
                // when the slot changed, and always asks for the keyboard.
                if (x >= rectF.left && x <= rectF.right) {
                    if (y >= rectF.top && y <= rectF.bottom) {
                        if (cursorIndex != i) {
                            cursorIndex = i;
                            invalidate();
                        }
                        showKeyboardFor(this);
                        return true;
                    }
                }
            }
        }
        // A touch outside every slot returns false, so the view's own click handling still runs.
        return false;
    }

    /*=============================================================================*
     *                            private helper methods
     *=============================================================================*/
    public void initTextPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint();

            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(Color.BLACK);
            textPaint.setDither(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            textOffset = ActivityUtils.getTextHeight(textPaint);
        }
    }

    /**
     * The color and width come from frameColor and strokeWidth at creation time. The text and
     * cursor paints are created here too, so one call prepares every paint that onDraw needs for
     * the slots.
     */
    public void initStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(frameColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setDither(true);
            strokePaint.setAntiAlias(true);
        }
        initTextPaint();
        initCursorPaint();
    }

    private void initCursorPaint() {
        if (cursorPaint == null) {
            cursorPaint = new Paint();
            cursorPaint.setColor(cursorColor);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setDither(true);
            cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            cursorPaint.setAntiAlias(true);
        }
    }

    private void loadStarBitmap() {

        // The first check avoids taking the lock in the common case. The second, under the lock,
        // stops two callers from both queuing a decode.
        if (starBitmap != null || loading) {
            return;
        }

        synchronized (this) {
            if (starBitmap != null || loading) {
                return;
            }
            loading = true;

            loadExecutor.execute(() -> onStarBitmapLoaded(this));
        }
    }

    /**
     * Runs on the executor thread and writes fields that onDraw reads on the UI thread. Nothing
     * here asks for a redraw, so masked slots change at the next draw pass.
     */
    private static void onStarBitmapLoaded(TextInputView view) {
        view.starBitmap = BitmapUtils.tint(BitmapFactory.decodeResource(view.getResources(), R.drawable.yoda_pwd_star), UiConfig.getInstance().getPrimaryColor());
        if (view.starBitmap != null) {
            view.starRect = new Rect(0, 0, view.starBitmap.getWidth(), view.starBitmap.getHeight());
        }
        // starSize is set after starBitmap becomes non-null, so a draw between the two writes can
        // see a zero size.
        view.starSize = view.boxWidth / 4;

        view.loading = false;
    }

    private boolean isPasswordMode() {
        // Compares inputType for exact equality with the two password variation constants, besides
        // the explicit passwordMode flag.
        return passwordMode ||
                inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    private void showKeyboardFor(TextInputView view) {
        ActivityUtils.showKeyboard(view);
    }

    private void postRefresh() {
        // Shows the keyboard 200 ms later through the view's message queue rather than at once.
        postDelayed(() -> showKeyboardFor(this), 200);
    }

    private static void hideKeyboardFor(TextInputView view) {
        ActivityUtils.hideKeyboard(view);
    }

    private void updateContentDescription() {
        // With no slots there is nothing to describe, and the previous description stays.
        if (inputChars == null || inputChars.length == 0) {
            return;
        }
        int total = inputChars.length;
        int filled = 0;
        for (int i = 0; i < inputChars.length; i++) {
            String inputChar = inputChars[i];
            if (inputChar != null) {
                filled++;
            }
        }
        // Both string resources take the total slot count followed by the filled count. For
        // example, 6 slots with 2 filled format with 6 and 2.
        if (boxStyle == STYLE_LINE) {
            setContentDescription(getContext().getString(R.string.yoda_input_bar, total, filled));
        } else {
            setContentDescription(getContext().getString(R.string.yoda_input_box, total, filled));
        }
    }

    /**
     * Losing focus always hides the keyboard. Gaining it shows the keyboard only when
     * showCursorOnFocus is set, and reports the focus event either way. The redraw at the end adds
     * or removes the caret.
     */
    private static void onFocusChanged(TextInputView view, View ignoredView, boolean focusGained) {
        view.focused = focusGained;

        if (view.focused && view.showCursorOnFocus) {
            view.postRefresh();
        } else if (!view.focused) {
            hideKeyboardFor(view);
        }

        if (focusGained) {
            EventReporter.get(view).reportFocus();
        }

        view.invalidate();
    }

    private static boolean handleTouch(TextInputView view, View ignoredView, MotionEvent event) {
        // Only the first touch-down is handled. Focus is requested before the hit test, so the
        // caret shows on the slot that was touched.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        view.requestFocus();

        return view.handleTouchAt(event.getX(), event.getY());
    }
}
