/*
 * A vertical index strip that draws a column of strings, fits their size and spacing to the view's
 * measured height, and maps touches back to an index for a listener. The work starts in onMeasure,
 * which stores the height, runs layoutLetters (which often hands off to adjustSpacing), works out
 * the vertical offset and sets the paint's text size. onDraw and onTouchEvent then read the same
 * letterSize, letterSpacing and offsetY, so drawing and hit-testing share one geometry. Each
 * method first checks PatchProxy and, when a redirect is supported, dispatches to it and returns
 * instead of running its own body.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphabeticBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final float TEXT_SIZE_RATIO = 0.8f;
    /**
     * With the ratio above, the automatic letter size is height / 26 * 0.8; for a 520 px bar that
     * is 16 px.
     */
    public static final int BASE_HEIGHT = 26;

    public OnTouchingLetterChangedListener listener;
    public String[] letters;
    public float textSize;
    public float textDistance;
    public boolean centerVertical;
    public Paint paint;
    public float letterSize;
    public float letterSpacing;
    /**
     * Pixel height of the laid-out column; equals height whenever adjustSpacing ran.
     */
    public int contentHeight;
    /**
     * Top margin that centres a shorter column when centerVertical is set; zero otherwise.
     */
    public float offsetY;
    public boolean touchable;
    /**
     * Copy of the last measured height; stays 0 until onMeasure runs with letters set.
     */
    public int height;

    /**
     * touch letter changed listener
     */
    public interface OnTouchingLetterChangedListener {

        /**
         * fired when a letter pos is touched
         *
         * @param pos letter pos
         */
        void onTouchingLetterChanged(int pos);

        /**
         * fired when user's finger is released off the alphabet
         */
        void onTouchingLetterReleased();
    }

    public AlphabeticBar(Context context) {
        this(context, null);
        // The redirect check runs only after the chained constructor has already read the
        // attributes and built the paint.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2219565)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2219565);
            return;
        }
    }

    public AlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7270977)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7270977);
            return;
        }
    }

    public AlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4524131)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4524131);
            return;
        }

        // Both dimension attributes default to 0, which layoutLetters treats as unset and answers
        // by fitting the letters to the height.
        touchable = true;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtAlphabeticBar, defStyle, 0);
        textDistance = a.getDimension(R.styleable.MtAlphabeticBar_mtText_distance, 0);
        centerVertical = a.getBoolean(R.styleable.MtAlphabeticBar_mtCenter_vertical, false);
        textSize = a.getDimension(R.styleable.MtAlphabeticBar_mtText_size, 0);
        a.recycle();

        initPaint();
    }

    /**
     * Falls back to defaultColor for a null or empty string and for any string Color.parseColor
     * throws on.
     */
    public static int parseColorOrDefault(String colorStr, int defaultColor) {

        if (PatchProxy.isSupport(new Object[]{colorStr, defaultColor}, null, changeQuickRedirect, 7052977)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{colorStr, defaultColor}, null, changeQuickRedirect, 7052977);
        }

        if (TextUtils.isEmpty(colorStr)) return defaultColor;
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {

            return defaultColor;
        }
    }

    public final void layoutLetters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15972823)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15972823);
            return;
        }

        // Computed on every layout as the automatic size; the branches below keep it, replace it
        // with textSize, or pair it with a spacing.
        letterSize = ((float) height / BASE_HEIGHT) * TEXT_SIZE_RATIO;

        // Four cases by which attributes are set; any set value that would overflow the height is
        // dropped in favour of adjustSpacing.
        if (this.textSize <= 0 && this.textDistance <= 0) {
            adjustSpacing();
        } else if (this.textSize <= 0) {
            // Example: 26 letters of 16 px with distance 4 need 416 + 100 = 516 px, which fits in
            // 520, so the distance is kept and contentHeight is 516.
            if (letterSize * letters.length + textDistance * (letters.length - 1) > height) {
                adjustSpacing();
            } else {
                letterSpacing = textDistance;
                contentHeight = (int) (letterSize * letters.length + textDistance * (letters.length - 1));
            }
        } else if (this.textDistance <= 0) {
            // Only the size is set: if it fits, that size is used and the spacing is still
            // stretched to fill the height; if not, the automatic size is used instead.
            if (textSize * letters.length > height) {
                adjustSpacing();
            } else {
                this.letterSize = textSize;
                adjustSpacing();
            }
        } else {
            // Both set: they are used as given only when the whole column fits.
            if (textSize * letters.length + textDistance * (letters.length - 1) > height) {
                adjustSpacing();
            } else {
                letterSize = textSize;
                letterSpacing = textDistance;
                contentHeight = (int) (letterSize * letters.length + textDistance * (letters.length - 1));
            }
        }
    }

    public final void adjustSpacing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3559344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3559344);
            return;
        }
        // Reads the letterSize already chosen by layoutLetters, so that field must be set before
        // this is called.
        float contentHeight = this.letterSize;
        // Spreads the leftover height evenly over the gaps so the letters fill the whole height;
        // a single letter has no gaps, so its spacing is zero.
        letterSpacing = letters.length == 1 ? 0
                : (float) (height - contentHeight * letters.length) / (letters.length - 1);
        // The column now spans the full height, so the offsetY computed from it in onMeasure is 0.
        // Example: 520 px, 26 letters of 16 px gives spacing (520 - 416) / 25 = 4.16.
        this.contentHeight = height;
    }

    public final void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14260015)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14260015);
            return;
        }
        paint = new Paint();
        // A fixed hex grey; the fallback only applies if parsing fails.
        paint.setColor(parseColorOrDefault("#999999", Color.alpha(0)));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 11890202)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 11890202);
            return;
        }
        super.onDraw(canvas);
        if (letters == null || letters.length == 0)
            return;

        int width = getWidth();
        for (int i = 0; i < letters.length; i++) {
            // Centres each string horizontally using its measured width at the current text size.
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // y is the text baseline, placed at the bottom of cell i. Example: size 16, spacing 4,
            // no offset puts letter 0 at 16 and letter 1 at 36.
            float y = letterSize * (i + 1) + letterSpacing * i + offsetY;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14427714)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14427714);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without letters nothing is laid out and the paint keeps its default text size.
        if (this.letters == null) return;

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        this.height = measuredHeight;
        layoutLetters();
        // Integer division: 520 - 516 leaves 4 px, giving an offset of 2.
        this.offsetY = centerVertical ? (height - contentHeight) / 2 : 0;

        // Drawing depends on this, since onDraw itself never sets the text size.
        paint.setTextSize(letterSize);
        int fitWidth = measuredWidth;
        for (String letter : letters) {
            // The view is widened to fit the widest letter that doesn't fit, and the measured
            // height is kept; narrower letters leave the measurement as it is.
            if (fitWidth < paint.measureText(letter)) {
                fitWidth = (int) paint.measureText(letter);
            }
        }
        if (fitWidth != measuredWidth) {
            setMeasuredDimension(fitWidth, measuredHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 11890652)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 11890652);
        }
        // Events are still consumed when there are no letters, so the gesture keeps coming to this
        // view.
        if (letters == null) return true;
        final int action = event.getAction();
        // Shifts the touch into the column's own coordinates so it matches the offset used in
        // onDraw.
        float y = event.getY() - offsetY;

        final OnTouchingLetterChangedListener listener = this.listener;

        // Adding half a gap moves each cell boundary to the middle of the gap between two letters.
        // Example: cell 16 + 4 = 20, a touch at y 25 gives finger 27 and index 1; the int cast
        // truncates toward zero, so finger values between -20 and 0 also give 0.
        float finger = y + letterSpacing / 2;
        int pos = (int) (finger / (letterSize + letterSpacing));

        switch (action) {
            // Down and move behave alike and report every in-range event, even when the index is
            // unchanged.
            case MotionEvent.ACTION_DOWN:
                if (listener != null && touchable) {
                    if (pos >= 0 && pos < letters.length) {
                        listener.onTouchingLetterChanged(pos);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (listener != null && touchable) {
                    if (pos >= 0 && pos < letters.length) {
                        listener.onTouchingLetterChanged(pos);
                    }
                }
                break;

            // Release is reported wherever the finger lifts, even outside the letters, and when
            // the gesture is cancelled.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && touchable) {
                    listener.onTouchingLetterReleased();
                }
                break;

            default:
                break;
        }
        // Redraws after every event and always consumes it, whether or not a callback fired.
        invalidate();
        return true;
    }

    /**
     * Keeps the array reference; requestLayout is what triggers onMeasure and the layout
     * recalculation that drawing relies on.
     */
    public void setAlphas(String[] letters) {
        if (PatchProxy.isSupport(new Object[]{letters}, this, changeQuickRedirect, 14417367)) {
            PatchProxy.accessDispatch(new Object[]{letters}, this, changeQuickRedirect, 14417367);
            return;
        }
        this.letters = letters;
        invalidate();
        requestLayout();
    }

    /**
     * When false, touches are still consumed but no callbacks fire, including the release
     * callback.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }


}
