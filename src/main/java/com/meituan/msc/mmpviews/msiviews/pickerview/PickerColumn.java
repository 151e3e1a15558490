/*
 * Hosts one wheel of a picker: a PickerColumnView that scrolls through the item views held in its
 * inner container. Scroll callbacks from that view update the selected index and are passed on to
 * the owning PickerView, which is held weakly and set through setContainer. Requested indices go
 * through setIndex, which clamps them to the item count. Because items may be present only later,
 * a view-hierarchy listener, registered while the column is attached, reapplies the stored target
 * after each UI update. Measuring and layout place the column view inside the delegate's insets.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.msiviews.MsiViewGroup;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerColumnView;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.UIDelegate;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PickerColumn extends MsiViewGroup {
    private PickerColumnView column;

    /**
     * Receives scroll events from the column view; each callback does nothing until a container
     * has been set, because container starts as a weak reference to null.
     */
    private PickerScrollView.ColumnEventListener columnListener;

    /**
     * Registered with the UI manager only while attached; onUpdateEnd reapplies the target index
     * after a view-hierarchy update has finished.
     */
    private UIDelegate uiListener;

    private WeakReference<PickerView> container;

    /**
     * 当前索引
     */
    private int value;

    /**
     * 目标索引
     */
    private int index;

    private WeakReference<PickerColumn> selfRef;

    public PickerColumn(int id, Context context, PropsMap props) {
        super(context, "MSIPickerColumn");
        columnListener =
                new PickerScrollView.ColumnEventListener() {
                    @Override
                    public void onValueChanged(int index) {
                        PickerColumn column = selfRef.get();
                        PickerView view = container.get();
                        if (column == null || view == null) {
                            return;
                        }
                        // Both fields take the scrolled index, so a later applyIndex finds value
                        // already equal to the clamped target and neither moves the column nor
                        // emits again.
                        PickerColumn.this.index = index;
                        PickerColumn.this.value = index;
                        view.onValueChanged(index);
                    }

                    @Override
                    public void onPickEnd() {
                        PickerColumn column = selfRef.get();
                        PickerView view = container.get();
                        if (column == null || view == null) {
                            return;
                        }
                        view.onPickEnd();
                    }

                    @Override
                    public void onPickStart() {
                        PickerColumn column = selfRef.get();
                        PickerView view = container.get();
                        if (column == null || view == null) {
                            return;
                        }
                        view.onPickStart();
                    }
                };
        uiListener = new UIDelegate() {
            @Override
            public void onUpdateStart() {
            }

            @Override
            public void onUpdateEnd(int id) {
                applyIndex();
            }
        };

        selfRef = new WeakReference<>(this);
        container = new WeakReference<>(null);

        value = 0;
        index = 0;
        column = new PickerColumnView(context);
        column.setColumnEventListener(columnListener);
        column.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMsiView(column);
    }

    /**
     * Gives the column exactly the space left after the delegate's insets on each side; e.g. a
     * 300px width with a left inset of 10 and a right inset of 20 measures the column at exactly
     * 270px.
     */
    @Override
    public void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
        int left = getDelegate().getLeftInset();
        int top = getDelegate().getTopInset();
        int right = getDelegate().getRightInset();
        int bottom = getDelegate().getBottomInset();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpec =
                MeasureSpec.makeMeasureSpec(
                        width -
                                left -
                                right,
                        MeasureSpec.EXACTLY);
        int heightSpec =
                MeasureSpec.makeMeasureSpec(
                        height -
                                top -
                                bottom,
                        MeasureSpec.EXACTLY);
        super.measureChild(widthSpec, heightSpec);
    }

    /**
     * Reapplies the stored target index; events are emitted only when the column has a parent, so
     * a column without one updates silently.
     */
    private int applyIndex() {
        return setIndex(index, getParent() != null);
    }

    /**
     * Stores index as the target even when it cannot be applied yet, then clamps it to [0,
     * itemCount-1]: with 3 items, 5 becomes 2 and -1 becomes 0. Returns the applied index, or 0
     * when there are no items. The column view is moved, and the container notified when emit is
     * true, only if the clamped index differs from value.
     */
    public int setIndex(int index, boolean emit) {
        this.index = index;
        if (column.getInnerContainer().getChildCount() == 0) {
            value = 0;
            return 0;
        }
        int fixedIndex = Math.min(Math.max(0, index), column.getInnerContainer().getChildCount() - 1);
        if (value == fixedIndex) {
            return fixedIndex;
        }
        column.setValue(fixedIndex);
        value = fixedIndex;
        if (emit) {
            PickerView view = container.get();
            if (view != null) {
                view.onValueChanged(value);
            }
        }
        return fixedIndex;
    }

    @Override
    public void onAttachedToWindow() {
        // Registration here is paired with removal in onDetachedFromWindow, so the index is
        // reapplied on UI updates only while the column is attached.
        super.onAttachedToWindow();
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).getUIManagerModule().addViewHierarchyListener(uiListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).getUIManagerModule().removeViewHierarchyListener(uiListener);
        }
    }

    /**
     * The column is placed at its measured size from the origin; layoutChild then shifts it by the
     * left and top insets.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        getDelegate().onLayout(changed, left, top, right, bottom);
        if (column != null) {
            layoutChild(0, 0, column.getMeasuredWidth(), column.getMeasuredHeight());
        }
    }

    /**
     * Pushes the current value to the column view when items exist, so the wheel shows the already
     * chosen index once it has a container.
     */
    public void setContainer(PickerView view) {
        container = new WeakReference<>(view);
        if (column.getInnerContainer().getChildCount() != 0) {
            column.setValue(value);
        }
    }

    /**
     * Only the opacity key is read; its text is parsed as a number, and a parse failure is logged
     * as a warning instead of thrown. A null map leaves the mask unchanged.
     */
    public void setMaskStyle(Map<String, String> maskStyle) {
        if (maskStyle == null) return;

        if (maskStyle.containsKey("opacity")) {
            try {
                float opacity = (float) Double.parseDouble(maskStyle.get("opacity"));
                column.setMaskOpacity(opacity);
            } catch (Exception e) {
                ReporterLogger.w("[MSCPickerColumn]", String.format("set opacity error[%s]", e));
            }
        }
    }

    /**
     * Adds the left and top insets to all four edges, which moves the child into the inset area
     * while keeping the size computed in measureChild.
     */
    @Override
    public void layoutChild(int left, int top, int right, int bottom) {
        int insetLeft = getDelegate().getLeftInset();
        int insetTop = getDelegate().getTopInset();
        super.layoutChild(
                left + insetLeft,
                top + insetTop,
                right + insetLeft,
                bottom + insetTop);
    }

    /**
     * Posting defers the pass until after the current one, so the view is re-measured with EXACTLY
     * specs at its present measured size and laid out again at its current bounds.
     */
    @Override
    public void onViewLayout(View view, int id, int type) {
        // 按当前测量尺寸重新测量并布局
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        });
    }

    public ViewGroup getInnerContainer() {
        return this.column.getInnerContainer();
    }

    /**
     * The applied, clamped index, which PickerView reads when building its onChange array.
     */
    public int getValue() {
        return value;
    }

    public void setImmediateChange(boolean value) {
        column.setImmediateChange(value);
    }
}
