package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The column of initial letters beside a list: touching a letter tells the listener its index.
 */
public class QuickAlphabeticBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(int index);

        void onLoadComplete();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] alphas = new String[0];
    private OnLetterChangedListener listener;
    private int chosen = -1;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour and text size (in sp) of the letters.
     */
    public void setLetterStyle(int color, int textSizeSp) {
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setAlphas(String[] alphas) {
        this.alphas = alphas == null ? new String[0] : alphas;
        invalidate();
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphas.length == 0) {
            return;
        }
        float cell = getHeight() / (float) alphas.length;
        for (int i = 0; i < alphas.length; i++) {
            float x = (getWidth() - paint.measureText(alphas[i])) / 2;
            canvas.drawText(alphas[i], x, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (alphas.length == 0 || getHeight() == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * alphas.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            return true;
        }
        if (index != chosen && index >= 0 && index < alphas.length) {
            chosen = index;
            if (listener != null) {
                listener.onLetterChanged(index);
            }
        }
        return true;
    }
}
