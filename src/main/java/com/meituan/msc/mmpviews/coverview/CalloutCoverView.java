/*
 * A view group that can be bound to a marker id and can keep a separate list of callout views,
 * next to its ordinary children. The callout list is used only while calloutEnabled is true, and
 * setCallout can change that flag only when the render config enables cover-view callouts. When
 * that config is on and a marker id is set, measuring uses the incoming specs as given and touches
 * are not consumed. A stored scrollTop is pushed to a leading scroll container only when
 * syncScrollTop is called.
 */
package com.meituan.msc.mmpviews.coverview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.mmpviews.shell.scroll.ShellScrollContainer;
import com.meituan.msc.modules.page.ViewListenerHolder;
import com.meituan.msi.page.PageViewListener;

import java.util.ArrayList;
import java.util.List;

public class CalloutCoverView extends ShellViewGroup implements MarkerHolder, ViewListenerHolder {
    /**
     * Gates every callout list operation: while false, adds, removes and clears are ignored, the
     * count is 0, and lookups return null.
     */
    public boolean calloutEnabled;
    public String markerId;
    public PageViewListener viewListener;
    public double scrollTop;
    /**
     * Only the methods below change this list; adding a view here does not make it a child of this
     * group.
     */
    public List<View> calloutSubviews;

    public CalloutCoverView(Context context) {
        super(context);
        calloutSubviews = new ArrayList<>();
    }

    public int getCalloutSubviewsCount() {
        // If the flag is switched off later, any views already in the list remain there but are
        // reported as a count of 0.
        if (isCalloutEnabled()) {
            return calloutSubviews.size();
        }
        return 0;
    }

    public void addCalloutSubview(int index, View view) {
        if (isCalloutEnabled()) {
            // The index must be between 0 and the current size, or List.add throws
            // IndexOutOfBoundsException.
            calloutSubviews.add(index, view);
        }
    }

    /**
     * Only the first child is checked, and scrollTop should be set with setScrollTop before this
     * call.
     */
    public void syncScrollTop() {
        if (getDelegate().hasScrollContainer()) {
            View child = getChildAt(0);
            if (child instanceof ShellScrollContainer) {
                ((ShellScrollContainer) child).setScrollTop(scrollTop);
            }
        }
    }

    public View getCalloutSubview(int index) {
        if (isCalloutEnabled()) {
            return calloutSubviews.get(index);
        }
        return null;
    }

    /**
     * Returns the first match in list order; a null id matches a view whose id is also null,
     * because TextUtils.equals treats two nulls as equal.
     */
    public View findCalloutByMarkerId(String markerId) {
        if (isCalloutEnabled()) {
            for (View view : calloutSubviews) {
                if (view instanceof MarkerHolder) {
                    if (TextUtils.equals(markerId, ((MarkerHolder) view).getMarkerId())) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Views bound to a marker take the given spec sizes directly, or keep their current size when none is given
        if (MSCRenderConfig.enableCoverViewCallout() && !TextUtils.isEmpty(markerId)) {
            int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The && binds tighter than ||, so the specs are taken when neither mode is
            // UNSPECIFIED (value 0) or when both sizes are non-zero. For example, width EXACTLY
            // 300 with height UNSPECIFIED 0 fails both tests.
            if (measuredWidthMode != 0 && measuredHeightMode != 0 || measuredWidth != 0 && measuredHeight != 0) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                // Marks this view so that the next layout pass lays it out again at the new size.
                forceLayout();
            } else {
                // Reuses the last measured size, which is 0 by 0 before any successful measure.
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Views bound to a marker do not consume touches
        if (MSCRenderConfig.enableCoverViewCallout() && !TextUtils.isEmpty(markerId)) {
            // Returning false leaves the touch for the views behind this one to handle.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void clearCalloutSubviews() {
        if (isCalloutEnabled()) {
            calloutSubviews.clear();
        }
    }

    public void removeCalloutSubviewAt(int index) {
        if (isCalloutEnabled()) {
            // Removes by position and throws for an out-of-range index.
            calloutSubviews.remove(index);
        }
    }

    public void removeCalloutSubview(View view) {
        if (isCalloutEnabled()) {
            // Removes the first element equal to the view; nothing happens if it is absent.
            calloutSubviews.remove(view);
        }
    }

    public void setCallout(boolean calloutEnabled) {
        // The flag changes only while MSCRenderConfig.enableCoverViewCallout() is true; otherwise it keeps its previous
        // value, false by default.
        if (MSCRenderConfig.enableCoverViewCallout()) {
            this.calloutEnabled = calloutEnabled;
        }
    }

    @Override
    public String getMarkerId() {
        return markerId;
    }

    @Override
    public PageViewListener getViewListener() {
        return viewListener;
    }

    public boolean isCalloutEnabled() {
        return calloutEnabled;
    }

    @Override
    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public void setScrollTop(double scrollTop) {
        this.scrollTop = scrollTop;
    }

    @Override
    public void setViewListener(PageViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
