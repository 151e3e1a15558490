package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.radio.TapDetector;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.UIImplementation;

/**
 * A switch or checkbox of the page: its checked and disabled state, a tap that toggles it and
 * tells {@link #onCheckedStateChanged}, which sends the view's change event, and the checkbox's
 * drawing (a box with a check mark in the switch colour when checked; the colours are a guess, the
 * radio's). How a switch that is not a checkbox draws is not written: its one subclass,
 * {@link SwitchView}, is a checkbox.
 */
public class BaseSwitchView extends ShellViewGroup {
    public static final int COLOR_CHECKED = ColorParser.parseColor("#09BB07");
    public static final int COLOR_BG = ColorParser.parseColor("#FFFFFF");
    public static final int COLOR_BORDER = ColorParser.parseColor("#E1E1E1");
    public static final int COLOR_BG_DISABLED = ColorParser.parseColor("#E1E1E1");
    public static final int COLOR_MARK_DISABLED = ColorParser.parseColor("#9A9A9A");
    public static final int BORDER_WIDTH = PixelUtil.dpToPx(1.0);

    public final boolean checkbox;
    public boolean checked;
    public boolean disabled;
    public int switchColor = COLOR_CHECKED;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TapDetector tapDetector = new TapDetector();

    public BaseSwitchView(Context context, boolean checkbox) {
        super(context);
        this.checkbox = checkbox;
        setWillNotDraw(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * An unreadable colour keeps the one set before.
     */
    public void setSwitchColor(String color) {
        try {
            switchColor = ColorParser.parseColor(color);
        } catch (Exception e) {
            return;
        }
        invalidate();
    }

    /**
     * Sends the view's change event with its new state to the page.
     */
    public void onCheckedStateChanged(boolean checked) {
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        UIImplementation uiImplementation = ((ReactContext) getContext()).getUIImplementation();
        if (uiImplementation == null || uiImplementation.getEventDispatcher() == null) {
            return;
        }
        uiImplementation.getEventDispatcher().dispatchEvent(new CheckedChangeEvent(getId(), checked, this));
    }

    /**
     * A tap toggles an enabled view; a disabled one takes no touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) {
            return false;
        }
        if (tapDetector.isTap(event)) {
            setChecked(!checked);
            onCheckedStateChanged(checked);
        }
        return true;
    }

    /**
     * The box in its bounds, the check mark from its top left corner when checked.
     */
    public void drawCheckbox(Canvas canvas, RectF bounds, int left, int top) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(disabled ? COLOR_BG_DISABLED : COLOR_BG);
        canvas.drawRect(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BORDER_WIDTH);
        paint.setColor(COLOR_BORDER);
        canvas.drawRect(bounds, paint);
        if (!checked) {
            return;
        }
        float size = bounds.width();
        Path mark = new Path();
        mark.moveTo(left + size * 0.22f, top + size * 0.5f);
        mark.lineTo(left + size * 0.42f, top + size * 0.7f);
        mark.lineTo(left + size * 0.78f, top + size * 0.3f);
        paint.setStrokeWidth(BORDER_WIDTH * 2);
        paint.setColor(disabled ? COLOR_MARK_DISABLED : switchColor);
        canvas.drawPath(mark, paint);
    }
}
