/*
 * Shows a one-line hours:minutes:seconds countdown to an expiry timestamp, measured against
 * SntpClock time. setData copies the font colour, size, style and expiry from a VirtualNodeData,
 * styles the inner TextView and refreshes the text. While attached, the view is registered with
 * the shared TimerHandlerManager, whose update callback re-runs checkAndUpdateTxt. The text is
 * rewritten only when the view is visible, attached and has a positive expiry time.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.utils.DimensionUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.NumberUtils;
import com.meituan.android.dynamiclayout.viewnode.VirtualNodeData;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.litho.countDownExpand.TimerHandlerManager;

public class CountDownExpandForLitho extends FrameLayout implements TimerHandlerManager.OnUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CountDownExpandForLitho";
    /**
     * Millisecond timestamp; while it is 0 or less, checkAndUpdateTxt never writes text.
     */
    public long countDownExpireTime;
    public Context context;
    public String fontColor;
    public float fontSize;
    /**
     * isAttach and isVisible are the gates that checkAndUpdateTxt checks; the attach, detach and
     * visibility callbacks keep them current.
     */
    public boolean isAttach;
    public boolean isBold;
    public boolean isVisible;
    public TextView timerView;
    public VirtualNodeData virtualNodeData;

    public CountDownExpandForLitho(@NonNull Context context) {
        super(context);
        this.isAttach = false;
        this.isVisible = false;
        this.context = context;
        init();
    }

    private void init() {
        this.isAttach = false;
        // 0 is View.VISIBLE.
        this.isVisible = getVisibility() == 0;
       this.timerView = new TextView(context);
       // -2 is WRAP_CONTENT for width and height, and gravity 16 is Gravity.CENTER_VERTICAL within
       // this frame.
       FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 16;
        timerView.setLayoutParams(params);
        timerView.setMaxLines(1);
        timerView.setEllipsize(TextUtils.TruncateAt.END);
        addView(this.timerView);
    }

    @Deprecated
    public void setData(ViewTagData viewTagData) {
        if (!(viewTagData instanceof VirtualNodeData)) {
            return;
        }
       virtualNodeData = (VirtualNodeData) viewTagData;
        setFontColor(virtualNodeData.getFontColor());
        setFontSize(virtualNodeData.getFontSize());
        setCountDownExpireTime(virtualNodeData.getCountDownExpireTime());
        setFontStyle(virtualNodeData.getFontStyle());
        updateProperty();
        checkAndUpdateTxt();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the refresh so checkAndUpdateTxt passes its attach gate; registering
        // afterwards lets timer ticks call update.
        this.isAttach = true;
        checkAndUpdateTxt();
        TimerHandlerManager.getInstance().registerUpdateListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttach = false;
        TimerHandlerManager.getInstance().unregisterUpdateListener(this);
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Reads this view's own visibility, not the argument, which belongs to whichever view
        // changed, possibly an ancestor.
        this.isVisible = getVisibility() == 0;
        checkAndUpdateTxt();
    }

    public void setFontSize(String size) {
        Object[] args = {size};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "38b67f1459ae0da8175eb2746c8022e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "38b67f1459ae0da8175eb2746c8022e9");
        } else if (this.context != null) {
           // The parsed value is applied as pixels in updateProperty, and only if it is above 0.
           this.fontSize = DimensionUtils.parseDimension(this.context, size, 0);
        }
    }

    public void setFontColor(String fontColor) {
       this.fontColor = fontColor;
    }

    public void setFontStyle(boolean isBold) {
       this.isBold = isBold;
    }

    public void setCountDownExpireTime(String expireTime) {
        Object[] args = {expireTime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "001fc7c9d1133e5412272ab14debe101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "001fc7c9d1133e5412272ab14debe101");
        } else if (!TextUtils.isEmpty(expireTime)) {
           this.countDownExpireTime = NumberUtils.parseLong(expireTime, 0L);
        }
    }

    @Override
    public void update() {
        checkAndUpdateTxt();
    }

    private void checkAndUpdateTxt() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "35c4ce10ea2fc09080db0d62eb112dae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "35c4ce10ea2fc09080db0d62eb112dae");
        } else if (this.isVisible && this.isAttach && this.countDownExpireTime > 0) {
            // Once the expiry has passed, the negative remainder is clamped to 0, so the display
            // holds at "00:00:00".
            long remainingMillis = countDownExpireTime - SntpClock.currentTimeMillis();
            String timerDifference = timerDifference(remainingMillis < 0 ? 0 : remainingMillis);
            // setText is skipped when the formatted string already matches, so several ticks
            // within one second do not reset the text.
            if (TextUtils.isEmpty(timerDifference) || TextUtils.isEmpty(timerView.getText()) || !timerDifference.equals(timerView.getText().toString())) {
                timerView.setText(timerDifference);
                if (DebugConfig.isDebug()) {
                    LogUtils.log(TAG, "当前倒计时：" + timerDifference, new Object[0]);
                }
            }
        }
    }

    private void updateProperty() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "38e517ce131cd0df95b7c516ed85d319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "38e517ce131cd0df95b7c516ed85d319");
        } else if (this.context != null && this.virtualNodeData != null) {
            if (this.fontSize > 0.0f) {
               // Unit 0 is TypedValue.COMPLEX_UNIT_PX.
               this.timerView.setTextSize(0, this.fontSize);
            }
           this.timerView.setTextColor(ColorUtils.parseColor(this.fontColor, 1));
            if (this.isBold) {
               this.timerView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
               this.timerView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Floors to whole seconds, then zero-pads each part below 10. For example, 3,725,400 ms is
     * 3725 s: seconds 5, minutes 62 % 60 = 2, hours 1, giving "01:02:05". Hours are uncapped, so
     * 100 hours prints "100:00:00".
     */
    private String timerDifference(long millis) {
        Object[] args = {new Long(millis)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f4e836e118cbde91c5438c05d644e47", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "5f4e836e118cbde91c5438c05d644e47");
        } else if (millis <= 0) {
            return "00:00:00";
        } else {
            long totalSeconds = millis / 1000;
            long seconds = totalSeconds % 60;
            long totalMinutes = totalSeconds / 60;
            long minutes = totalMinutes % 60;
            long hours = totalMinutes / 60;
            String hoursPart = hours >= 10 ? hours + ":" : "0" + hours + ":";
            String hoursMinutesPart = minutes >= 10 ? hoursPart + minutes + ":" : hoursPart + "0" + minutes + ":";
            if (seconds >= 10) {
                return hoursMinutesPart + seconds;
            }
            return hoursMinutesPart + "0" + seconds;
        }
    }
}
