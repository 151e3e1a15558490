/*
 * A frame that holds a content view plus a host view bound to that content's title, and animates
 * between an expanded state and a collapsed state. bindTitle must be called first: it adds both
 * children, gathers every non-title leaf view into hiddenViews, and aligns the host view over the
 * title once layout has run. onLayout then measures how far the host must move to centre the
 * title, and setCollapseProgress uses those offsets together with hiddenViews to fade, hide and
 * slide views for a progress between 0 and 1. Each method first checks PatchProxy and, when it
 * reports support, dispatches the call there and skips its own body.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ElasticTabView extends FrameLayout {
    public static final String TAG = "TabView";
    public static ChangeQuickRedirect changeQuickRedirect;
    public View mainView;
    public View titleView;
    public int titleResId;
    public float collapseProgress; //折叠的动态值
    public ElasticTabBarHostView collapsedView;
    /**
     * Pixels the host view must move so the title ends up centred in this frame; onLayout computes
     * them and they are scaled by progress.
     */
    public int offsetX;
    public int offsetY;
    public Context context;
    /**
     * Leaf views of the content, excluding the title subtree, that fade or hide while collapsing;
     * bindTitle only ever appends to this list, so binding twice adds the views twice.
     */
    public List<View> hiddenViews;

    public ElasticTabView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6895405)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6895405);
            return;
        }
    }

    public ElasticTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7217794)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7217794);
            return;
        }
    }

    /**
     * The one- and two-argument constructors chain here, so the list and the starting state are
     * always set up before any other method runs.
     */
    public ElasticTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 5183338)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 5183338);
            return;
        }
        this.hiddenViews = new ArrayList<View>();
        this.context = context;
        collapseProgress = 0;
        titleWidth = 0;
    }

    public int titleWidth; //顶部标题的最终宽度

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, 7181575)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, 7181575);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // mainView is set only by bindTitle, which also creates collapsedView, so passing this
        // guard means collapsedView is non-null.
        TextView title = mainView == null ? null : (TextView) mainView.findViewById(titleResId);
        if (title == null || title.getLayout() == null || title.getHeight() <= 0 || getWidth() <= 0)
            return;
        titleWidth = title.getLayout() == null ? title.getWidth() : (int) title.getLayout().getLineWidth(0);
        // Centring example: a width of 400, a titleWidth of 100 and a title left of 20 give (400 -
        // 100) / 2 - 20 = 130, so at a collapseProgress of 0.5 the host view is shifted by 65.
        offsetX = (getWidth() - titleWidth) / 2 - title.getLeft();
        offsetY = (getHeight() - title.getHeight()) / 2 - title.getTop();
        // Re-applying the stored progress keeps the host view in place after a relayout changes
        // the offsets.
        collapsedView.setTranslationX(collapseProgress * offsetX);
        collapsedView.setTranslationY(collapseProgress * offsetY);
    }

    /**
     * 收集除标题外、折叠时需要隐藏的子View
     */
    public final void collectViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 7045488)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 7045488);
            return;
        }

        if (v == null) return;
        // A view carrying the title id is skipped together with all of its children, so the title
        // never gets hidden.
        if (v.getId() == titleResId) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectViews(((ViewGroup) v).getChildAt(i));
            }
        } else {
            hiddenViews.add(v);
        }
    }

    public int interpolateWidth(float progress, int targetWidth) {
        if (PatchProxy.isSupport(new Object[]{progress, targetWidth}, this, changeQuickRedirect, 11463740)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{progress, targetWidth}, this, changeQuickRedirect, 11463740);
        }

        int geometryWidth = (int) getWidth();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The target is the title's text width plus 20dp of padding on each side. At a density of
        // 2 and a titleWidth of 100, that gives 100 + 40 * 2 = 180.
        targetWidth = titleWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics) * 2;
        // A title that is wider than the frame keeps the full width, so the result never exceeds
        // getWidth().
        if (targetWidth > geometryWidth) return geometryWidth;
        // The result runs linearly from the full width at progress 0 to the target at progress 1.
        // For example, 400 + (180 - 400) * 0.5 = 290.
        int actualWidth = (int) (geometryWidth + (targetWidth - geometryWidth) * progress);
        return actualWidth;
    }

    /**
     * 设置View的外边距并重新布局
     *
     * @param view           需要设置边距的元素
     * @param left           左边距
     * @param top            上边距
     * @param right          右边距
     * @param bottom         下边距
     */
    public final void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{view, left, top, right, bottom}, this, changeQuickRedirect, 7553212)) {
            PatchProxy.accessDispatch(new Object[]{view, left, top, right, bottom}, this, changeQuickRedirect, 7553212);
            return;
        }

        // Margins are applied only when the params support them; other params are left untouched.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        view.requestLayout();
    }

    /**
     * 将collapsedView的内容与mainView顶部标题对应
     *
     * @param main       包含标题的内容View
     * @param titleResId 标题的resource ID
     */
    public void bindTitle(final View main, final int titleResId) {
        if (PatchProxy.isSupport(new Object[]{main, titleResId}, this, changeQuickRedirect, 3429788)) {
            PatchProxy.accessDispatch(new Object[]{main, titleResId}, this, changeQuickRedirect, 3429788);
            return;
        }

        if (main != null) {
            this.titleView = main.findViewById(titleResId);
        }
        // Throws unless main is non-null and holds a TextView with the given id.
        if (main == null || titleView == null || !(titleView instanceof TextView))
            throw new IllegalArgumentException("(content == null) || (content.findViewById(titleResId) == null) || !(mainView instanceof TextView)");

        this.mainView = main;
        this.titleResId = titleResId;

        collapsedView = new ElasticTabBarHostView(context);
        collapsedView.setVisibility(View.INVISIBLE);
        collapsedView.setContent(titleView);
        // FrameLayout turns these plain params into its own margin-capable params, which
        // setViewMargins relies on later.
        addView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(collapsedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        collectViews(main);
        // Posting defers the measurement until the views are laid out; before that, their
        // on-screen positions are not final.
        post(new Runnable() {
            @Override
            public void run() {
                int[] titleOffset = new int[]{0, 0};
                int[] contentOffset = new int[]{0, 0};
                titleView.getLocationOnScreen(titleOffset);
                main.getLocationOnScreen(contentOffset);
                // The title's position relative to the content becomes the host view's top-left
                // margin, so the host sits exactly over the real title.
                setViewMargins(collapsedView, titleOffset[0] - contentOffset[0], titleOffset[1] - contentOffset[1], 0, 0);
            }
        });
    }

    public void setCollapseProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, 4824774)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, 4824774);
            return;
        }

        if (mainView == null || mainView.findViewById(titleResId) == null) return;

        // Values outside [0, 1] and repeats of the current value are ignored. Because
        // collapseProgress starts at 0, a first call with 0 does nothing.
        if (progress < 0f || progress > 1f || progress == collapseProgress) return;

        // Fully expanded: every hidden view is restored to full opacity, and the real title is
        // shown in place of the host view.
        if (Math.abs(progress) < 0.0001f) {
            for (View v : hiddenViews) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    v.setAlpha(1f);
                }
            }
            titleView.setVisibility(VISIBLE);
            collapsedView.setVisibility(INVISIBLE);
        } else if (progress == 1) {
            for (View v : hiddenViews) {
                if (v != null) v.setVisibility(View.INVISIBLE);
            }
            titleView.setVisibility(INVISIBLE);
            collapsedView.setVisibility(VISIBLE);
            collapsedView.setTranslationX(offsetX * progress);
            collapsedView.setTranslationY(offsetY * progress);
        } else {
            // Above 0.3, the other content is hidden outright. At or below 0.3, it fades instead;
            // a progress of 0.2 gives an alpha of 1 - 0.4 = 0.6, and 0.3 gives 0.4.
            if (progress > 0.3f) {
                for (View v : hiddenViews) {
                    if (v != null) v.setVisibility(INVISIBLE);
                }
            } else {
                for (View v : hiddenViews) {
                    if (v != null) {
                        v.setVisibility(VISIBLE);
                        v.setAlpha(1 - progress / 0.5f);
                    }
                }
            }
            titleView.setVisibility(INVISIBLE);
            collapsedView.setVisibility(VISIBLE);
            collapsedView.setTranslationX(offsetX * progress);
            collapsedView.setTranslationY(offsetY * progress);
        }
        // Stored so that onLayout can reapply the same translation and so that repeated values can
        // be ignored.
        collapseProgress = progress;
    }

}
