/*
 * Vertical list whose children past the first defaultItemCount are GONE while collapsed and
 * VISIBLE while expanded. The isExpand flag is the shared state. toggle flips it and then notifies
 * the StateChangeListener. setIsExpand and setDefaultItemCount change the flag or the threshold
 * and call refreshVisibility to reapply it to every child from defaultItemCount onward. addItem
 * hides a new child at once when the list is collapsed and already over the threshold. Callers
 * trigger toggling themselves.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Toggles visibility of the items beyond the default item count, switching
 * between the collapsed state and the expanded state.
 * <p>
 * ExpandableLinearLayout only provides API capabilities, which means that
 * users of this view would have to do with toggling themselves from any
 * view.
 */
public class ExpandableLinearLayout extends LinearLayout {
    /**
     * Used by every PatchProxy check below; when isSupport is true, the call goes to
     * accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each constructor sets this false, so a new list starts collapsed; clearItems leaves it
     * unchanged.
     */
    public boolean isExpand;
    /**
     * Leading children that stay untouched by expand and collapse; it defaults to 0, so collapsing
     * before it is set hides every child.
     */
    public int defaultItemCount;
    /**
     * Called with the new state after toggle only; setIsExpand and refreshVisibility do not call
     * it.
     */
    public StateChangeListener stateChangeListener;

    public interface StateChangeListener {
        void onStateChanged(boolean isExpand);
    }

    /**
     * Receives the clicked child and its index among the children present when
     * setOnItemClickListener ran.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ExpandableLinearLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1671106)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1671106);
            return;
        }
        isExpand = false;
        // Goes through the override below, which rejects HORIZONTAL.
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16121068)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16121068);
            return;
        }
        isExpand = false;
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 15877067)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 15877067);
            return;
        }
        isExpand = false;
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 5526394)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 5526394);
            return;
        }
        isExpand = false;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Children before defaultItemCount are not touched, only those at that index or later become
     * VISIBLE.
     */
    private void expand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12913067)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12913067);
            return;
        }
        isExpand = true;
        for (int i = defaultItemCount; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    private void collapse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7368515)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7368515);
            return;
        }
        isExpand = false;
        // Example: with defaultItemCount 2 and 5 children, indices 2, 3 and 4 become GONE.
        for (int i = defaultItemCount, count = getChildCount(); i < count; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Add a view to the list of items in the Child View
     *
     * @param item the item that needs to be added
     */
    public void addItem(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 5048290)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 5048290);
            return;
        }
        this.addView(item);
        // The check runs after addView, so the new child counts. With a defaultItemCount of 2, the
        // third item added is hidden only while the list is collapsed.
        hideOverflowItem(item);
    }

    /**
     * Flips the state, applies it to the children, then reports the new value. For example, a
     * collapsed list becomes expanded and the listener receives true.
     */
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11062978)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11062978);
            return;
        }
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(isExpand);
        }
    }

    /**
     * Reapplies the current flag to the children past the threshold without changing isExpand or
     * notifying the listener.
     */
    public final void refreshVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1672199)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1672199);
            return;
        }
        if (isExpand) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * The test uses the total child count, not the view's own index, so it matches the index rule
     * only for a view just appended as the last child.
     */
    public final void hideOverflowItem(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 4376886)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 4376886);
            return;
        }
        if (!isExpand && getChildCount() > defaultItemCount) {
            item.setVisibility(GONE);
        }
    }

    // ------------------设置属性--------------------//
    public void setDefaultItemCount(int defaultItemCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(defaultItemCount)}, this, changeQuickRedirect, 12308750)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(defaultItemCount)}, this, changeQuickRedirect, 12308750);
            return;
        }
        // 设置默认可见的条目个数
        this.defaultItemCount = defaultItemCount;
        // Lowering the count from 3 to 1 while collapsed hides children 1 and 2 immediately.
        refreshVisibility();
    }

    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7330172)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7330172);
            return;
        }
        // isExpand, defaultItemCount and stateChangeListener keep their values; click listeners
        // set on the removed children leave with them.
        removeAllViews();
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, 15596753)) {
            PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, 15596753);
            return;
        }
        // Any value other than HORIZONTAL is passed on to LinearLayout.
        if (orientation == LinearLayout.HORIZONTAL)
            throw new IllegalArgumentException(
                    "ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    public void setIsExpand(boolean isExpand) {
        // The boolean is boxed as a Byte, 1 or 0, for the dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4892464)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4892464);
            return;
        }
        // Unlike toggle, this changes the state and visibility without calling
        // stateChangeListener.
        this.isExpand = isExpand;
        refreshVisibility();
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 16031334)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 16031334);
            return;
        }
        // Measuring is left to LinearLayout, where GONE children take no space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(final ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11810237)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11810237);
            return;
        }
        // Only children present now get a handler, so items added later need another call. Each
        // handler captures its loop index in position, and the callback receives that fixed number
        // even if children are later removed or reordered.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications because toggle checks for
     * null.
     */
    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }
}
