/*
 * Wraps a scrolling picker column in a FrameLayout and lays two gradient covers over it, leaving
 * an uncovered band of PickerScrollView.ITEM_HEIGHT in the middle. Item, value, listener and touch
 * calls are forwarded to the single PickerScrollView built in each constructor. The covers can
 * only be sized once the view has dimensions, so they are rebuilt on the first pre-draw after each
 * attach. The alpha from setMaskOpacity is kept in maskAlpha so it survives that rebuild. Every
 * touch is intercepted here and replayed on the inner scroll view.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PickerColumnView extends FrameLayout implements com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerColumn {
    public static ChangeQuickRedirect changeQuickRedirect;
    @ColorInt
    public static final int COVER_START_COLOR = 0x9fffffff;
    @ColorInt
    public static final int COVER_END_COLOR = 0xefffffff;

    /**
     * Added as the first child, so covers added later draw on top of it.
     */
    public PickerScrollView innerContainer;

    public PickerCoverView topCover;
    public PickerCoverView bottomCover;
    /**
     * Holds a 0–255 value from setMaskOpacity; null means the covers keep whatever alpha
     * PickerCoverView starts with.
     */
    public Integer maskAlpha = null;

    public PickerColumnView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 71795)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 71795);
            return;
        }
        initInnerContainer(context);
    }

    public PickerColumnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9101642)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9101642);
            return;
        }
        initInnerContainer(context);
    }

    public PickerColumnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 7161491)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 7161491);
            return;
        }
        initInnerContainer(context);
    }

    public final PickerCoverView createCoverView(int width, int height, @ColorInt int startColor, @ColorInt int endColor, int lineType, int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(startColor), new Integer(endColor), new Integer(lineType), new Integer(gravity)}, this, changeQuickRedirect, 11840568)) {
            return (PickerCoverView) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(startColor), new Integer(endColor), new Integer(lineType), new Integer(gravity)}, this, changeQuickRedirect, 11840568);
        }
        PickerCoverView pickerCoverView = new PickerCoverView(getContext());
        pickerCoverView.setGradientColors(startColor, endColor);
        pickerCoverView.setLineType(lineType);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = gravity;
        // Because it is added after the scroll view, the cover draws above it in FrameLayout child
        // order.
        addView(pickerCoverView, layoutParams);
        return pickerCoverView;
    }

    public final void initInnerContainer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9075795)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9075795);
            return;
        }
        innerContainer = new PickerScrollView(context);
        addView(innerContainer);
    }

    public void setCoverColors(@ColorInt int start, @ColorInt int end) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, 5746585)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, 5746585);
            return;
        }
        // Only reaches covers that already exist; covers rebuilt in onPreDraw go back to
        // COVER_START_COLOR and COVER_END_COLOR.
        if (topCover != null) {
            topCover.setGradientColors(start, end);
        }

        if (bottomCover != null) {
            // The colors are reversed for the bottom cover so the two gradients mirror each other
            // around the middle row.
            bottomCover.setGradientColors(end, start);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10368938)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10368938);
            return;
        }
        super.onAttachedToWindow();
        // Cover creation waits for a pre-draw callback because getWidth and getHeight may not hold
        // the laid-out size when the view is first attached.
        final ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver ob = getViewTreeObserver();
                    if (ob != null && ob.isAlive()) {
                        // Removing the listener makes the rebuild run once per attach instead of
                        // on every frame.
                        ob.removeOnPreDrawListener(this);
                    }
                    //移除视图
                    if (topCover != null) {
                        // Drops covers from an earlier attach so that reattaching does not stack
                        // extra covers.
                        removeView(topCover);
                    }
                    if (bottomCover != null) {
                        removeView(bottomCover);
                    }
                    //添加遮罩
                    int coverWidth = getWidth();
                    // Each cover gets half of the height left over after the middle row; a 300px
                    // column with an ITEM_HEIGHT of 60 gets two 120px covers, and an odd remainder
                    // loses a pixel to integer division.
                    int coverHeight = (getHeight() - PickerScrollView.ITEM_HEIGHT) / 2;
                    topCover = createCoverView(coverWidth, coverHeight, COVER_START_COLOR, COVER_END_COLOR, 0, Gravity.BOTTOM);
                    bottomCover = createCoverView(coverWidth, coverHeight, COVER_END_COLOR, COVER_START_COLOR, 1, Gravity.TOP);

                    // 如果没有设置过maskAlpha，则用默认的，否则以业务设置的maskAlpha为准
                    if (maskAlpha != null) {
                        // Reapplies an alpha that was set before these covers existed, since
                        // freshly created covers do not carry it.
                        if (topCover != null) {
                            topCover.setAlpha(maskAlpha);
                        }
                        if (bottomCover != null) {
                            bottomCover.setAlpha(maskAlpha);
                        }
                    }
                    // Returning false cancels this drawing pass, so the next frame draws with the
                    // new covers in place.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 5017509)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 5017509);
        }
        // Asks ancestors, such as outer scroll containers, not to take over the gesture.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        // Always intercepting sends every event to onTouchEvent below, so item views inside the
        // scroll view never receive touches themselves.
        return true;
    }

    @Override
    public void setMaskOpacity(float maskAlpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(maskAlpha)}, this, changeQuickRedirect, 15594750)) {
            PatchProxy.accessDispatch(new Object[]{new Float(maskAlpha)}, this, changeQuickRedirect, 15594750);
            return;
        }
        // Expects an opacity from 0 to 1; 0.5 becomes 127 because the cast truncates 127.5.
        int alpha = (int) (maskAlpha * 255);
        // Stored so that the covers rebuilt in onPreDraw get the same alpha.
        this.maskAlpha = alpha;
        if (topCover != null) {
            topCover.setAlpha(alpha);
        }
        if (bottomCover != null) {
            bottomCover.setAlpha(alpha);
        }
    }

    @Override
    public void insertItem(int index, View item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), item}, this, changeQuickRedirect, 10707001)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), item}, this, changeQuickRedirect, 10707001);
            return;
        }
        // Item edits go straight to the inner scroll view and leave the covers untouched.
        getInnerContainer().insertItem(index, item);
    }

    @Override
    public void removeItem(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, 5825220)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, 5825220);
            return;
        }
        getInnerContainer().removeItem(index);
    }

    public PickerScrollView getInnerContainer() {
        return innerContainer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14038048)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14038048);
        }
        // Reached for every gesture because onInterceptTouchEvent always returns true; the return
        // value is whatever the scroll view reports.
        return getInnerContainer().onTouchEvent(e);
    }

    @Override
    public void setColumnEventListener(PickerScrollView.ColumnEventListener eventListener) {
        if (PatchProxy.isSupport(new Object[]{eventListener}, this, changeQuickRedirect, 1555940)) {
            PatchProxy.accessDispatch(new Object[]{eventListener}, this, changeQuickRedirect, 1555940);
            return;
        }
        getInnerContainer().setColumnEventListener(eventListener);
    }

    @Override
    public void setColumnItems(List<View> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 10897404)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 10897404);
            return;
        }
        getInnerContainer().setColumnItems(items);
    }

    @Override
    public void setImmediateChange(boolean immediateChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediateChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11983852)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediateChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11983852);
            return;
        }
        getInnerContainer().setImmediateChange(immediateChange);
    }

    @Override
    public void setValue(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 14067354)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 14067354);
            return;
        }
        // Forwarded unchanged; this view does no checking of its own on position.
        getInnerContainer().setValue(position);
    }
}
