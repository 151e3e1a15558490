package com.meituan.msc.mmpviews.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.mmpviews.scroll.nested.NestedScrollChild;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

/**
 * The vertical scroll view of a nested scroll-view component: a sub scroll view linked to it by
 * tag (see {@link NestedScrollChild}) hands its scroll here first, so this view scrolls until the
 * bound offset and the sub view takes the rest. As the renderer's other views it takes the size it
 * is given and leaves its content view where the renderer lays it out.
 */
public class MPNestedScrollView extends NestedScrollView implements NestedScrollChild {

    /**
     * A linked sub scroll view: how far this view scrolls first (negative: its whole range), and
     * whether it also scrolls back first.
     */
    public static class NestedBinding {
        public int maxOffset;
        public boolean enableReverseNested;

        public NestedBinding(int maxOffset, boolean enableReverseNested) {
            this.maxOffset = maxOffset;
            this.enableReverseNested = enableReverseNested;
        }
    }

    public ShellStyleHelper delegate;
    public boolean scrollEnabled = true;
    /**
     * Cleared by a list inside that keeps the gesture (BaseListView); set again at the next down.
     */
    public boolean touchInterceptEnabled = true;
    public RecyclerView.OnFlingListener onFlingListener;
    public SparseArray<NestedBinding> nestedBindings = new SparseArray<>();

    public MPNestedScrollView(Context context, ShellStyleHelper delegate) {
        super(context);
        this.delegate = delegate;
    }

    public void setDelegate(ShellStyleHelper delegate) {
        this.delegate = delegate;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Asked first when this view flings; a listener that answers true takes the fling.
     */
    public void setOnFlingListener(RecyclerView.OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    @Override
    public void fling(int velocityY) {
        if (onFlingListener != null && onFlingListener.onFling(0, velocityY)) {
            return;
        }
        super.fling(velocityY);
    }

    @Override
    public void bindNestedScroll(int subScrollViewTag, int maxOffset, boolean enableReverseNested) {
        nestedBindings.put(subScrollViewTag, new NestedBinding(maxOffset, enableReverseNested));
    }

    @Override
    public void unbindNestedScroll(int subScrollViewTag) {
        nestedBindings.remove(subScrollViewTag);
    }

    /**
     * The layout's offset of the sub view becomes its bound offset, keeping a reverse flag already
     * bound.
     */
    @Override
    public void updateNestedScrollOffset(int subScrollViewTag, int offset, boolean enable) {
        if (!enable) {
            unbindNestedScroll(subScrollViewTag);
            return;
        }
        NestedBinding binding = nestedBindings.get(subScrollViewTag);
        bindNestedScroll(subScrollViewTag, offset, binding != null && binding.enableReverseNested);
    }

    /**
     * The binding of the scrolling view or of its nearest ancestor below this view that is bound.
     */
    public final NestedBinding findBinding(View target) {
        View view = target;
        while (view != null && view != this) {
            NestedBinding binding = nestedBindings.get(view.getId());
            if (binding != null) {
                return binding;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        NestedBinding binding = scrollEnabled ? findBinding(target) : null;
        if (binding != null) {
            int scrollY = getScrollY();
            int delta = 0;
            if (dy > 0) {
                int range = Math.max(0, computeVerticalScrollRange() - getHeight());
                int limit = binding.maxOffset >= 0 ? Math.min(binding.maxOffset, range) : range;
                delta = Math.max(0, Math.min(dy, limit - scrollY));
            } else if (dy < 0 && binding.enableReverseNested) {
                delta = Math.max(dy, -scrollY);
            }
            if (delta != 0) {
                scrollBy(0, delta);
                consumed[1] += delta;
            }
            if (delta == dy) {
                return;
            }
            int[] parentConsumed = new int[2];
            super.onNestedPreScroll(target, dx, dy - delta, parentConsumed, type);
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInterceptEnabled = true;
        }
        if (!scrollEnabled || !touchInterceptEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content view is laid out by the renderer; the offset is set again (and clamped).
        scrollTo(getScrollX(), getScrollY());
    }
}
