/*
 * Draws and drives a single radio button. It becomes checked through a tap seen in onTouchEvent, a
 * label tap in onTap, the checked property, or a wrapper view forwarding its touches through
 * dispatchTouchToRadio. Each path ends in setChecked, which redraws and, for a newly checked
 * radio, notifies the RadioGroupView found on attach. The group then unchecks its previous radio
 * and fires onChange. Drawing uses a shared icon font for the check mark and picks colours from
 * the checked and disabled states and the custom color.
 */
package com.meituan.msc.mmpviews.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.icon.IconView;
import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.TapTarget;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Radio 组件
 */
public class RadioView extends ShellViewGroup implements TapTarget {
    public static final int COLOR_BG_UNCHECKED = ColorParser.parseColor("#FFFFFF");
    public static final int COLOR_CHECK_MARK = ColorParser.parseColor("#FFFFFF");
    public static final int COLOR_BORDER = ColorParser.parseColor("#E1E1E1");

    public static final int COLOR_BG_CHECKED = ColorParser.parseColor("#09BB07");

    public static final int COLOR_TEXT_DISABLED = ColorParser.parseColor("#9A9A9A");
    public static final int COLOR_BG_DISABLED = ColorParser.parseColor("#E1E1E1");
    public static final int TEXT_SIZE = PixelUtil.dpToPx(14.0);
    public static final int BORDER_WIDTH = PixelUtil.dpToPx(1.0);
    /**
     * Created by the first RadioView constructed and reused by later ones; the check mark is a
     * glyph from this font.
     */
    public static volatile Typeface iconTypeface = null;

    // -1 表示未设置自定义颜色
    public int color = -1;
    public String value = "";
    public boolean checked = false;
    public boolean disabled = false;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TapDetector tapDetector = new TapDetector();

    /**
     * Empty until onAttachedToWindow finds a group; the weak reference keeps a radio from holding
     * its group alive.
     */
    public WeakReference<RadioGroupView> group = new WeakReference<>(null);

    public boolean blinkEnabled = false;

    public RadioView(Context context) {
        super(context);
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(MSCEnvHelper.getContext().getAssets(), "fonts/weui.ttf");
        }
        paint.setAntiAlias(true);
        paint.setTypeface(iconTypeface);
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        this.blinkEnabled = context instanceof ReactContext
                && ((ReactContext) context).getRuntimeDelegate().enablePageBlink();

        if (blinkEnabled) {
            setWillNotDraw(false);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChecked(boolean checked) {
        // Only a real change redraws and notifies, so repeating the prop or tapping an already
        // checked radio produces no second onChange.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            notifyGroup();
        }
    }

    public void setColor(String colorString) {
        try {
            int color = ColorParser.parseColor(colorString);
            // A parse failure is logged and leaves the previous colour in place.
            if (this.color != color) {
                this.color = color;
                invalidate();
            }
        } catch (Exception e) {
            ReporterLogger.error("[MSCRadio]", String.format("setColor error[%s]", e));
        }
    }

    public void setDisabled(boolean disabled) {
        if (this.disabled != disabled) {
            this.disabled = disabled;
            // The view's enabled flag is kept as the inverse of disabled.
            super.setEnabled(!disabled);
        }
    }

    @Override
    public boolean isTapEnabled() {
        return true;
    }
    @Override
    public boolean onTap(LabelTapEvent e) {
        // Returns true even when disabled, but then leaves the state unchanged.
        if (disabled) return true;
        setChecked(true);
        return true;
    }

    public final void notifyGroup() {
        // Unchecking is never reported, so the group only hears about the radio that became
        // checked.
        if (!checked) {
            return;
        }
        RadioGroupView group = this.group.get();
        if (group == null) {
            return;
        }
        group.onRadioChecked(this, value);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RadioGroupView group = ViewUtils.findAncestor(this, RadioGroupView.class);
        if (group == null) {
            return;
        }
        this.group = new WeakReference<>(group);
        // A radio that was checked before attaching is recorded without dispatching onChange,
        // because setCheckedRadio is used instead of onRadioChecked.
        if (checked) {
            group.setCheckedRadio(this, value);
        }
    }

    public static final String WRAPPER_TAG = "mt-radio-wrapper";

    public static boolean dispatchTouchToRadio(MotionEvent event, ShellViewGroup view) {
        if (event == null || view == null) return false;

        if (!(view.getContext() instanceof ReactContext)) return false;
        UIImplementation impl = ((ReactContext) view.getContext()).getUIImplementation();
        if (impl == null) return false;
        ShadowNode node = impl.resolveShadowNode(view.getId());
        if (node == null) return false;
        // Only a view whose shadow node is named mt-radio-wrapper forwards the event, to a
        // RadioView found beneath it. A false result means nothing was forwarded.
        if (TextUtils.equals(node.getDebugName(), WRAPPER_TAG)) {
            RadioView radioView = ViewUtils.findDescendant(view, RadioView.class);
            if (radioView == null) return false;
            radioView.onTouchEvent(event); // 这里相当于radio view自己处理tap事件
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) return false;
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming here so
        // the detector sees the matching up. A checked radio cannot be unchecked by touch.
        if (!checked && tapDetector.isTap(event)) {
            setChecked(true);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!(getContext() instanceof ReactContext)) return;
        final float size = MPRadioShadowNode.ICON_SIZE;
        // At 3x density ICON_SIZE is 69 px, so offset is 34 px, which serves as both the centre
        // and the radius of the circle.
        final int offset = (int) (size / 2);
        int bgColor = COLOR_BG_UNCHECKED;
        int markColor = COLOR_CHECK_MARK;
        int borderColor = COLOR_BORDER;
        if (checked) {
            bgColor = COLOR_BG_CHECKED;
            // A custom colour only tints the checked fill, and the disabled branch below overrides
            // it.
            if (color != -1) {
                bgColor = color;
            }
        }

        if (disabled) {
            bgColor = COLOR_BG_DISABLED;
            markColor = COLOR_TEXT_DISABLED;
        }
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(offset, offset, offset, paint);

        // The grey border is drawn only around an unchecked circle.
        if (!checked) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(BORDER_WIDTH);
            canvas.drawCircle(offset, offset, offset, paint);
        }

        if (checked) {
            float fontTop = paint.ascent();
            float fontBottom = paint.descent();
            // Shifts the baseline by half of ascent plus descent so the glyph sits vertically
            // centred on offset; Align.CENTER already centres it horizontally.
            float baseY = -(fontTop + fontBottom) / 2;
            paint.setColor(markColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(IconView.IconType.success_no_circle.unicode, offset, offset + baseY, paint);
        }
    }
}
