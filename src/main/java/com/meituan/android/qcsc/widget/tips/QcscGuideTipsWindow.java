/*
 * Shows a guide tip in a popup beside a target view and keeps it placed there as layouts change. A
 * Builder collects the target, text, margins and placement options. showWithAnchor wires the tip
 * view into the popup, registers a global layout listener on the target and calls tryPosition with
 * the default position. tryPosition dispatches to showLeft, showRight, showTop or showBottom,
 * which refresh sizes through updateRects, test the fit, and on failure jump to the next position
 * named in the offsets map. positionHistory, attemptCount and autoFlip bound that chain, and each
 * path that shows the tip goes through showAtLocation.
 */
package com.meituan.android.qcsc.widget.tips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.popupwindow.BackgroundPopupWindow;
import com.meituan.android.qcsc.widget.tips.impl.TipsView;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QcscGuideTipsWindow {

    /**
     * Marker annotations kept only in source, with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityDirection {
    }

    /**
     * Placement codes name the side of the tip that faces the target: POSITION_LEFT puts the tip
     * to the right of the target (x is the target's right edge), POSITION_RIGHT to its left,
     * POSITION_TOP below it and POSITION_BOTTOM above it.
     */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_TOP = 4;
    public static final int POSITION_RIGHT = 8;
    public static final int POSITION_BOTTOM = 16;

    /**
     * Horizontal alignment for placements above or below the target. CENTER centres the tip on the
     * target; LEFT puts the target's centre 50 dp in from the tip's left edge; RIGHT puts it 50 dp
     * in from the tip's right edge. GRAVITY_CENTER and POSITION_TOP are both 4, so the meaning
     * depends on which parameter receives the value.
     */
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_CENTER = 4;
    public static final int GRAVITY_RIGHT = 8;
    public static final int DEFAULT_GRAVITY = 4;

    /**
     * MODE_CENTER, set through Builder.setArrowType, loosens the horizontal fit test in
     * tryPlaceAbove and tryPlaceBelow, and lets tryPlaceBelow stretch the tip downwards.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_CENTER = 2;

    /**
     * Fallback table from the name of a placement that did not fit ("left", "top", "right",
     * "bottom") to the POSITION_ code to try next; read through getOffset, and a missing key ends
     * the chain.
     */
    public HashMap<String, Integer> offsets;
    public BackgroundPopupWindow popup;
    public TipsView tipsView;
    public View anchorView; // 用于计算位置的 布局参照view
    public View anchorTarget; // 目标View 这里可被替换为对应的Margin位置
    /**
     * Global visible rects, refreshed by updateRects before every placement, allocated once and
     * then reused.
     */
    public Rect targetRect;
    public Rect containerRect;
    public int contentHeight;
    public int contentWidth;

    /**
     * Builder hands this same map instance to every window that does not call setOffsets, so a
     * change to it reaches all those windows.
     */
    public static HashMap<String, Integer> DEFAULT_OFFSETS = new HashMap<>();
    /**
     * Maps only "top" to POSITION_BOTTOM: a tip that fits nowhere below the target moves above it,
     * and with no "bottom" entry no further position is tried.
     */
    public static HashMap<String, Integer> ALT_OFFSETS = new HashMap<>();
    /**
     * defaultPosition is the POSITION_ code each placement round starts from; secondaryPosition is
     * the GRAVITY_ alignment used when placing above or below.
     */
    public int defaultPosition;
    public int secondaryPosition;
    public boolean autoFlip;   // 是否自适应
    /**
     * Keeps the built value so that each new round (show, setOffset, layout change) can restore
     * autoFlip after tryPosition has cleared it.
     */
    private final boolean flipEnabled; // 构建时的自适应配置

    /**
     * Installed on anchorTarget's view tree by showWithAnchor and removed by release; created once
     * per window and reused on later shows.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public WeakReference<Activity> activityRef; // 持有的Activity
    public boolean interceptOutside; // 非焦点状态下 是否可穿透
    public boolean noFocus; // 是否不获取焦点
    public int mode; // 1 默认模式 2 center模式
    public Point customPoint; // 自定义引导坐标
    /**
     * customPoint comes from the builder's offsetPoint and moves the pointed-at spot inside the
     * target. This window-level offsetPoint is set only by setPointOffset and is read by
     * tryPlaceBelow in MODE_CENTER.
     */
    public Point offsetPoint; // 内容引导中心偏移
    public CharSequence text;
    public View.OnClickListener actionListener, textClickListener; // 整体区域点击 文本点击
    public DismissListener dismissListener;

    public int[] margins; // 在指定位置的margin
    public int maxWidth, maxLines;

    /**
     * positionHistory and attemptCount are both reset at the start of every placement round.
     */
    public List<Integer> positionHistory = new ArrayList<>(); // 已处理过的方向
    public int attemptCount = 0; // 已尝试次数


    static {

        // With these defaults and a start at POSITION_LEFT, a tip that fits nowhere goes LEFT,
        // RIGHT, BOTTOM, then LEFT again. That second LEFT is already in positionHistory, so
        // tryPosition turns autoFlip off and showLeft shows the tip to the right of the target
        // regardless.
        DEFAULT_OFFSETS.put("left", POSITION_RIGHT);
        DEFAULT_OFFSETS.put("top", POSITION_RIGHT);
        DEFAULT_OFFSETS.put("right", POSITION_BOTTOM);
        DEFAULT_OFFSETS.put("bottom", POSITION_LEFT);

        ALT_OFFSETS.put("top", POSITION_BOTTOM);
    }

    /**
     * build hands the builder to the constructor, which copies plain values. The margins array and
     * offsetPoint are passed by reference, so later setMargin or setOffset calls on this builder
     * also change a window it already built.
     */
    public static class Builder {

        public boolean autoFlip = true;
        /**
         * This is the shared DEFAULT_OFFSETS instance itself, not a copy.
         */
        public HashMap<String, Integer> offsets = DEFAULT_OFFSETS;
        public int arrowType = MODE_DEFAULT;
        public View.OnClickListener actionListener, textClickListener;
        public CharSequence text;
        public View anchorView;
        public int[] margins;
        public Point offsetPoint;
        public TipsView tipsView;
        public int defaultPosition = POSITION_LEFT;
        public int secondaryPosition = GRAVITY_CENTER;
        /**
         * Only maxLines starts at -1; maxWidth starts at 0, which showWithAnchor treats as no
         * width limit.
         */
        public int maxWidth, maxLines = -1;
        /**
         * Only interceptOutside starts true; noFocus starts false.
         */
        public boolean noFocus, interceptOutside = true;
        public DismissListener dismissListener;

        /**
         * margins always holds four entries in the order left, top, right, bottom. offsetPoint
         * stays null, so the tip aims at the whole target rect.
         */
        public Builder(@NonNull View anchor, CharSequence text) {
            margins = new int[4];
            anchorView = anchor;
            setText(text);
        }

        /**
         * x and y become the window's customPoint, a spot measured from the target's top-left;
         * updateRects uses it only when both are greater than 0.
         */
        public Builder(@NonNull View anchor, int x, int y, CharSequence text) {
            anchorView = anchor;
            offsetPoint = new Point(x, y);
            margins = new int[4];
            setText(text);
        }

        /**
         * Reuses an existing Point, which a window built earlier from this builder may share as
         * its customPoint.
         */
        public Builder setOffset(int x, int y) {
            if (offsetPoint == null) {
                offsetPoint = new Point(x, y);
            } else {
                offsetPoint.set(x, y);
            }
            return this;
        }

        // leftMargin
        public Builder setMarginLeft(int m) {
            margins[0] = m;
            return this;
        }

        // topMargin
        public Builder setMarginTop(int m) {
            margins[1] = m;
            return this;
        }

        // rightMargin
        public Builder setMarginRight(int m) {
            margins[2] = m;
            return this;
        }

        // bottomMargin
        public Builder setMarginBottom(int m) {
            margins[3] = m;
            return this;
        }

        public Builder setDismissListener(DismissListener l) {
            dismissListener = l;
            return this;
        }

        /**
         * Stored as the window's mode: MODE_DEFAULT or MODE_CENTER.
         */
        public Builder setArrowType(int type) {
            arrowType = type;
            return this;
        }

        public Builder setAnchorView(@NonNull View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setTipsView(TipsView tipsView) {
            this.tipsView = tipsView;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextClickListener(View.OnClickListener textClickListener) {
            this.textClickListener = textClickListener;
            return this;
        }

        public Builder setMaxLines(int m) {
            maxLines = m;
            return this;
        }

        public Builder setMaxWidth(int w) {
            this.maxWidth = w;
            return this;
        }

        public Builder setInterceptOutside(boolean b) {
            this.interceptOutside = b;
            return this;
        }

        public QcscGuideTipsWindow build() {
            return new QcscGuideTipsWindow(this);
        }

        public Builder setDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setSecondaryPosition(int secondaryPosition) {
            this.secondaryPosition = secondaryPosition;
            return this;
        }

        public void setAutoFlip(boolean autoFlip) {
            this.autoFlip = autoFlip;
        }

        public Builder setActionListener(View.OnClickListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setOffsets(HashMap<String, Integer> offsets) {
            this.offsets = offsets;
            return this;
        }

        public Builder setNoFocus(boolean noFocus) {
            this.noFocus = noFocus;
            return this;
        }


    }

    /**
     * The builder's anchor becomes anchorTarget, the view pointed at. The window's own anchorView,
     * the container, stays null until showWithAnchor sets it, and every placement method reads it.
     */
    public QcscGuideTipsWindow(@NonNull Builder builder) {
        offsets = new HashMap<>();
        this.defaultPosition = builder.defaultPosition;
        this.secondaryPosition = builder.secondaryPosition;
        this.anchorTarget = builder.anchorView;
        this.customPoint = builder.offsetPoint;
        this.autoFlip = builder.autoFlip;
        this.flipEnabled = builder.autoFlip;
        this.text = builder.text;
        this.actionListener = builder.actionListener;
        this.dismissListener = builder.dismissListener;
        this.textClickListener = builder.textClickListener;
        this.margins = builder.margins;
        this.maxWidth = builder.maxWidth;
        this.maxLines = builder.maxLines;

        this.interceptOutside = builder.interceptOutside;
        this.noFocus = builder.noFocus;
        this.mode = builder.arrowType;

        if (builder.tipsView == null) {
            // With no custom TipsView, a QcscGuideTipsWindow2 created from the target's context is
            // used.
            this.tipsView = new QcscGuideTipsWindow2(builder.anchorView.getContext());
        } else {
            this.tipsView = builder.tipsView;
        }

        this.offsets = builder.offsets;

        this.popup = new BackgroundPopupWindow();

        // There are three touch setups. noFocus makes the popup neither focusable nor
        // outside-touchable. Otherwise, interceptOutside true keeps the popup's defaults, and
        // false installs the interceptor below.
        if (noFocus) {   // 非焦点 外部可穿透
            this.popup.setOutsideTouchable(false);
            this.popup.setFocusable(false);
        } else if (!interceptOutside) {
            // Consumes an ACTION_DOWN outside the content bounds and every ACTION_OUTSIDE, so the
            // popup's own handling never sees them; every other event returns false and goes on to
            // the tip. Example: with content 300x120, a down at (-5, 40) returns true and a down
            // at (150, 60) returns false.
            this.popup.setTouchInterceptor(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (x < 0 || x >= tipsView.getView().getWidth() || y < 0 || y >= tipsView.getView().getHeight()) {
                            return true;
                        }
                    }
                    return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
                }
            });
        }
        // A dismissal from any cause runs notifyDismiss.
        this.popup.setOnDismissListener(this::notifyDismiss);
    }

    /**
     * Unregisters the layout listener before the client callback, so the target's later layout
     * passes stop resetting placement state for the closed tip.
     */
    void notifyDismiss() {
        release();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * 点击事件处理
     * 1. 关闭 / Tips主动Action  / 文本区域 以控制逻辑分离
     */
    void handleClick(View v) {
        // Serves the close control and, when no textClickListener is set, text taps as well. The
        // client action runs first; dismiss then closes the popup, which triggers notifyDismiss.
        if (actionListener != null) {
            actionListener.onClick(v);
        }
        dismiss();
    }

    public final void removeLayoutListener() {
        if (anchorTarget != null) {
            ViewTreeObserver observer = anchorTarget.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws when listeners are removed, so a
            // dead one is skipped.
            if (observer != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * 更新Rect 获取最新的布局信息
     */
    public final void updateRects() {
        this.contentWidth = this.tipsView.getView().getWidth();
        this.contentHeight = this.tipsView.getView().getHeight();
        // Before its first show the tip has no layout and reports 0, so it is measured by hand
        // instead.
        if (contentWidth == 0 || contentHeight == 0) {
            tipsView.getView().forceLayout();

            // 尝试手动获取大小
            tipsView.getView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentWidth = tipsView.getView().getMeasuredWidth();
            contentHeight = tipsView.getView().getMeasuredHeight();
        }
        if (targetRect == null) {
            targetRect = new Rect();
        }
        // Global coordinates, so the target rect and the popup's x/y share one frame.
        anchorTarget.getGlobalVisibleRect(targetRect); // 指向目标

        if (containerRect == null) {
            containerRect = new Rect();
        }
        // The container's right edge is the limit for every horizontal fit test; the left limit is
        // always 0.
        anchorView.getGlobalVisibleRect(containerRect);
        // Example: target at left 100, top 300 with customPoint (20, 10) becomes the rect (119,
        // 309, 121, 311), a 2x2 box centred on (120, 310). A zero or negative coordinate leaves
        // the whole target in use.
        if (customPoint != null && customPoint.x > 0 && customPoint.y > 0) {
            targetRect.set(targetRect.left + customPoint.x - 1, targetRect.top + customPoint.y - 1, targetRect.left + customPoint.x + 1, targetRect.top + customPoint.y + 1);
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Changes where the tip points inside the target. The popup moves at once only while it is
     * showing; otherwise the next show uses the new point.
     */
    public void setOffset(int x, int y) {
        if (customPoint != null) {
            customPoint.set(x, y);
        } else {
            customPoint = new Point(x, y);
        }
        // Resetting the history and the configured autoFlip lets a new offset be placed by
        // flipping again.
        attemptCount = 0;
        positionHistory.clear();
        autoFlip = flipEnabled;
        if (isShowing()) {
            tryPosition(defaultPosition);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /**
     * Read only by tryPlaceBelow in MODE_CENTER as the stretch limit below the container top.
     */
    public void setPointOffset(Point pointOffset) {
        this.offsetPoint = pointOffset;
    }

    public void release() {
        removeLayoutListener();
    }

    public void show(@NonNull Activity activity) {
        // Uses the window's decor view as the container, so fit tests run against the whole
        // window.
        showWithAnchor(activity, activity.getWindow().getDecorView());
    }

    public void showWithAnchor(Activity activity, @NonNull View anchorView) {
        // Resets the round state because flips from an earlier show would otherwise block
        // positions already in the history.
        activityRef = new WeakReference<>(activity);
        this.anchorView = anchorView;
        attemptCount = 0;
        positionHistory.clear();
        autoFlip = flipEnabled;
        // The listener goes on the target's tree, not the container's, so moving or resizing the
        // target re-places the tip.
        ViewTreeObserver observer = anchorTarget.getViewTreeObserver();
        if (layoutListener == null) {
            layoutListener = new LayoutListener();
        }

        if (observer != null && observer.isAlive()) {
            observer.addOnGlobalLayoutListener(layoutListener);
        }
        if (maxWidth > 0) {
            this.tipsView.setTipsTextMaxWidth(maxWidth);
        }
        // maxLines is always forwarded, including the default -1, while maxWidth is forwarded only
        // when positive.
        this.tipsView.setTipsTextMaxLines(maxLines);
        this.tipsView.setTipsText(text);

        // One method reference serves both the close control and, by default, the text.
        View.OnClickListener defaultCloseListener = this::handleClick;
        this.tipsView.setOnCloseListener(defaultCloseListener);
        if (this.textClickListener != null) {
            this.tipsView.setOnTipsTextClickListener(textClickListener);
        } else {
            this.tipsView.setOnTipsTextClickListener(defaultCloseListener);
        }
        // The content view must be set before tryPosition, because updateRects measures tipsView's
        // view.
        this.popup.setContentView(this.tipsView.getView());
        tryPosition(defaultPosition);
    }

    // 当前方向尝试失败 尝试其他
    public final void tryPosition(int dir) {
        // 记录尝试方位  方位重复或尝试超过4次时 关闭自适应
        if (!positionHistory.contains(dir) && attemptCount <= 4) {
            // A position is recorded only when it is new and at most four earlier attempts have
            // been made; otherwise autoFlip turns off for the rest of the round and the show
            // method below places the tip even if it overflows.
            positionHistory.add(dir);
        } else {
            autoFlip = false;
        }
        attemptCount++;
        // A code outside the four POSITION_ values is counted but shows nothing.
        switch (dir) {
            case POSITION_LEFT:
                showLeft();
                break;
            case POSITION_TOP:
                showTop(secondaryPosition);
                break;
            case POSITION_RIGHT:
                showRight();
                break;
            case POSITION_BOTTOM:
                showBottom(secondaryPosition);
                break;
        }
    }

    // 在目标上方放置 三种对齐方式都放不下时返回true
    public final boolean tryPlaceAbove(Context context, View container, @NonNull TipsView tipsView, Rect target, Rect container2, int width, int height, int arrowPosition) {

        // The tip's bottom faces the target, and arrowPosition selects the alignment.
        tipsView.setTipsMargin(POSITION_BOTTOM, arrowPosition);
        int[] x = new int[3];
        int[] y = new int[3];

        int margin = ScreenUtils.dp2px(context, 6f);
        int arrowMargin = ScreenUtils.dp2px(context, 50f);
        // Three candidates share one y: the tip's bottom sits 6 dp below target.top, overlapping
        // it. Example with target left 100, width 40 (centre 120), tip width 200 and arrowMargin
        // 150 px: x[0] = 20, x[1] = -30, x[2] = 70.
        int xValue = target.left + target.width() / 2 - width / 2;
        int yValue = (target.top) - height + margin;
        x[0] = xValue;
        y[0] = yValue;

        yValue = (target.top) - height + margin;
        xValue = target.left + target.width() / 2 - arrowMargin;
        x[1] = xValue;
        y[1] = yValue;

        yValue = (target.top) - height + margin;
        xValue = target.right - (target.width() / 2) - width + arrowMargin;
        x[2] = xValue;
        y[2] = yValue;


        // An arrowPosition other than the three gravities leaves the tip at (0, 0).
        int realX = 0;
        int realY = 0;
        if (arrowPosition == GRAVITY_CENTER) {
            realX = x[0];
            realY = y[0];
        } else if (arrowPosition == GRAVITY_LEFT) {
            realX = x[1];
            realY = y[1];
        } else if (arrowPosition == GRAVITY_RIGHT) {
            realX = x[2];
            realY = y[2];
        }

        boolean fits;
        boolean noneFits;

        // In MODE_CENTER the LEFT alignment skips the left-edge test and RIGHT skips the
        // right-edge test, and noneFits is never reported, so no direction switch follows.
        if (mode == MODE_CENTER) {
            fits = ((realX >= 0 || arrowPosition == GRAVITY_LEFT)
                    && !((realX + width) > (container2.right) && arrowPosition != GRAVITY_RIGHT));
            noneFits = false;
        } else {
            // A candidate fits when x >= 0 and x + width <= container2.right. noneFits does not
            // depend on arrowPosition, so every recursive call computes the same value. In the
            // example above with right edge 1080, x[0] and x[2] fit and x[1] does not.
            noneFits = !((x[0] >= 0 && !((x[0] + width) > (container2.right))) || (x[1] >= 0 && !((x[1] + width) > (container2.right)))
                    || (x[2] >= 0 && !((x[2] + width) > (container2.right))));
            fits = realX >= 0 && !(realX + width > container2.right);
        }

        // With autoFlip off the tip is shown at the chosen alignment even when it overflows.
        if (!autoFlip) {
            showAtLocation(container, realX, realY);
        } else if (!noneFits && !fits) {
            // Some alignment fits but not the chosen one, so the method tries the next in the
            // cycle LEFT to CENTER to RIGHT to LEFT. Because x[] is the same in every call,
            // default mode reaches a fitting one within two steps.
            switch (arrowPosition) {
                case GRAVITY_LEFT:
                    tryPlaceAbove(context, container, tipsView, target, container2, width, height, GRAVITY_CENTER);
                    break;
                case GRAVITY_CENTER:
                    tryPlaceAbove(context, container, tipsView, target, container2, width, height, GRAVITY_RIGHT);
                    break;
                case GRAVITY_RIGHT:
                    tryPlaceAbove(context, container, tipsView, target, container2, width, height, GRAVITY_LEFT);
                    break;
            }
        } else if (fits) {
            showAtLocation(container, realX, realY);
        }
        // This call's own noneFits is returned whatever the recursion did; when it is true and
        // autoFlip is on, nothing was shown.
        return noneFits;
    }

    // 在目标下方放置 三种对齐方式都放不下时返回true
    public final boolean tryPlaceBelow(Context context, View container, @NonNull TipsView tipsView, Rect target, Rect container2, int width, int height, int arrowPosition, int depth) {
        // Calls with depth 0 to 3 do work; a fourth recursion returns false without showing.
        if (depth > 3) { // 最多递归三次
            return false;
        }
        if (mode == MODE_CENTER) {
            // Example: container top 0, offsetPoint null, centreY 1000, target.bottom 600, height
            // 200 and default height 200. Then 800 < 1200, so height becomes 600 and is passed on,
            // so a recursive call computes 1200 < 1200 as false and does not stretch again.
            int leftTop = (offsetPoint != null ? container2.top + offsetPoint.y : container2.centerY());
            if ((target.bottom + height) < leftTop + tipsView.getDefaultHeight()) {
                height = height + (leftTop - target.bottom);
                tipsView.setTipsHeight(height);
            }
        }

        // The tip's top faces the target.
        tipsView.setTipsMargin(POSITION_TOP, arrowPosition);
        int[] x = new int[3];
        int[] y = new int[3];

        int margin = ScreenUtils.dp2px(context, 6f);
        int arrowMargin = ScreenUtils.dp2px(context, 50f);
        int xValue = target.left + target.width() / 2 - width / 2;

        // Here y is exactly target.bottom, with no 6 dp overlap as in tryPlaceAbove.
        int yValue = (target.bottom) ;
        x[0] = xValue;
        y[0] = yValue;

        margin = ScreenUtils.dp2px(context, 6f);
        yValue = (target.bottom) ;
        xValue = target.left + target.width() / 2 - arrowMargin;
        x[1] = xValue;
        y[1] = yValue;

        yValue = (target.bottom) ;
        xValue = target.right - (target.width() / 2) - width + arrowMargin;
        x[2] = xValue;
        y[2] = yValue;

        int realX = 0;
        int realY = 0;
        if (arrowPosition == GRAVITY_CENTER) {
            realX = x[0];
            realY = y[0];
        } else if (arrowPosition == GRAVITY_LEFT) {
            realX = x[1];
            realY = y[1];
        } else if (arrowPosition == GRAVITY_RIGHT) {
            realX = x[2];
            realY = y[2];
        }

        boolean fits;
        boolean noneFits;

        // The fit rules are the same as in tryPlaceAbove.
        if (mode == MODE_CENTER) {
            fits = ((realX >= 0 || arrowPosition == GRAVITY_LEFT)
                    && !((realX + width) > container2.right && arrowPosition != GRAVITY_RIGHT));
            noneFits = false;
        } else {
            noneFits = !((x[0] >= 0 && !((x[0] + width) > (container2.right))) || (x[1] >= 0 && !((x[1] + width) > (container2.right)))
                    || (x[2] >= 0 && !((x[2] + width) > (container2.right))));

            fits = realX >= 0 && !(realX + width > container2.right);
        }

        if (!autoFlip) {
            showAtLocation(container, realX, realY);
        } else if (!noneFits && !fits) {
            // depth is increased before each recursive call, which bounds the rotation that
            // MODE_CENTER can repeat.
            switch (arrowPosition) {
                case GRAVITY_LEFT:
                    tryPlaceBelow(context, container, tipsView, target, container2, width, height, GRAVITY_CENTER, ++depth);
                    break;
                case GRAVITY_CENTER:
                    tryPlaceBelow(context, container, tipsView, target, container2, width, height, GRAVITY_RIGHT, ++depth);
                    break;
                case GRAVITY_RIGHT:
                    tryPlaceBelow(context, container, tipsView, target, container2, width, height, GRAVITY_LEFT, ++depth);
                    break;
            }
        } else if (fits) {
            showAtLocation(container, realX, realY);
        }
        return noneFits;
    }

    public final void showBottom(int arrowPosition) {
        // POSITION_BOTTOM places the tip above the target.
        tipsView.setTipsMargin(POSITION_BOTTOM, arrowPosition);
        Context ctx = anchorView.getContext();
        updateRects();
        // 所有对齐方式都放不下时 按配置切换方向
        if (tryPlaceAbove(ctx, anchorView, tipsView, targetRect, containerRect, contentWidth, contentHeight, arrowPosition)) {
            // The switch happens only when the fallback table names a next position; otherwise,
            // with every alignment failing and autoFlip on, the popup keeps whatever state it had.
            if (getOffset("bottom") > 0) {
                tryPosition(getOffset("bottom"));
            }
        }
    }

    public final void showTop(int arrowPosition) {
        // POSITION_TOP places the tip below the target.
        tipsView.setTipsMargin(POSITION_TOP, GRAVITY_CENTER);
        Context ctx = anchorView.getContext();
        updateRects();
        // 所有对齐方式都放不下时 按配置切换方向
        if (tryPlaceBelow(ctx, anchorView, tipsView, targetRect, containerRect, contentWidth, contentHeight, arrowPosition, 0)) {
            if (getOffset("top") > 0) {
                tryPosition(getOffset("top"));
            }
        }
    }

    public final void showLeft() {
        boolean isShow = false; // 当前是否展示
        tipsView.setTipsMargin(POSITION_LEFT, GRAVITY_CENTER);
        Context context = anchorView.getContext();
        updateRects();

        int extra = ScreenUtils.dp2px(context, 2);
        // The x value is the target's right edge in global coordinates, as in showRight and the
        // above/below paths.
        int x = targetRect.right; // 目标的右侧
        // The expression equals the target's centre y minus half the tip height, plus 2 dp.
        // Example: target top 100, bottom 140, tip height 60 gives y = 140 - 30 - 20 + extra = 90
        // + extra.
        int y = targetRect.bottom - contentHeight / 2 - targetRect.height() / 2 + extra;

        // With autoFlip off the tip is shown even when it overflows; on failure it is shown only
        // by the fallback position.
        if (autoFlip && ((x + contentWidth) > containerRect.right || x < 0)) {
            if (getOffset("left") > 0) {
                tryPosition(getOffset("left"));
            }
        } else {
            isShow = true;
        }
        if (isShow) {
            showAtLocation(anchorView, x, y);
        }
    }

    public final void showRight() {
        boolean isShow = false;
        tipsView.setTipsMargin(POSITION_RIGHT, GRAVITY_CENTER);
        Context context = anchorView.getContext();

        updateRects();
        int extra = ScreenUtils.dp2px(context, 4);
        // Because x + contentWidth equals targetRect.left, the right-edge test fails only when the
        // target itself starts past containerRect.right.
        int x = targetRect.left - contentWidth;
        // The same vertical centring as showLeft, with a 4 dp shift.
        int y = targetRect.bottom - contentHeight / 2 - targetRect.height() / 2 + extra;
        if (autoFlip && ((x + contentWidth) > containerRect.right || x < 0)) {
            if (getOffset("right") > 0) {
                tryPosition(getOffset("right"));
            }
        } else {
            isShow = true;
        }
        if (isShow) {
            showAtLocation(anchorView, x, y);
        }
    }

    /**
     * 获取指定方向放不下时要切换到的方向 未配置时返回-1
     */
    public int getOffset(String key) {
        // Callers treat any value that is not positive, including the -1 for a missing key, as
        // having no fallback.
        Integer value = offsets.get(key);
        if (value != null) {
            return value;
        }
        return -1;
    }

    public final void showAtLocation(@NonNull View container, int x, int y) {
        // A gone, finishing or destroyed activity skips showing entirely.
        if (activityRef != null && activityRef.get() != null && isActivityValid(activityRef.get())) {


            // Left and top margins move the tip right and down; right and bottom margins move it
            // left and up. Example: margins {10, 0, 4, 6} move (x, y) by (+6, -6).
            x = x + margins[0] - margins[2];
            y = y + margins[1] - margins[3];

            try {
                if (popup.isShowing()) {
                    // Width and height -1 keep the popup's current size, so a popup already
                    // showing only moves.
                    popup.update(x, y, -1, -1);
                } else {
                    popup.showAtLocation(container, Gravity.NO_GRAVITY, x, y);
                }
            } catch (Exception e) {
                // A failure while showing or moving is logged rather than thrown to the caller.
                ErrorLogger.Instance.log(e,
                        "com.meituan.android.qcsc.widget.tips.QcscGuideTipsWindow",
                        "com.meituan.android.qcsc.widget.tips.QcscGuideTipsWindow.showPopupWindowAtLocation(android.view.View,int,int)");
            }
        }
    }

    /**
     * 关闭弹框回调
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 布局Listener
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Each layout pass of the target's tree starts a new placement round. Once the
            // activity is gone or invalid, the listener unregisters itself instead.
            Activity activity = activityRef.get();
            if (activity != null && isActivityValid(activity)) {
                attemptCount = 0;
                positionHistory.clear();
                autoFlip = flipEnabled;
                if (isShowing()) {
                    tryPosition(defaultPosition);
                }
            } else {
                removeLayoutListener();
            }

        }
    }

}
