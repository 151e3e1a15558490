/*
 * Horizontal tab strip that wraps each supplied view in an ElasticTabView and paints gradient pill
 * backgrounds behind the tabs, driven by a collapse progress from 0 (expanded) to 1 (collapsed).
 * setCollapseProgress sets the height, the corner radius, the fade of unselected backgrounds and
 * each tab's own progress, and settle animates that value to the nearer end. setCurrentTab marks
 * the selection and, when fully collapsed, animates transitionProgress from 1 to 0 so onDraw
 * slides the indicator from the previous tab to the new one. With five or more tabs the strip uses
 * fixed-width tabs and scrolls a HorizontalScrollView parent to center the selection, deferring to
 * onLayout if needed. The drawables exist only after the first onLayout, so progress changes and
 * indicator drawing do nothing before then.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meituan.android.base.ui.R;

import java.util.List;

public class ElasticTabBar extends LinearLayout {

    public float minCornerRadius;
    /**
     * Vertical inset of the selected indicator at full collapse, scaled by progress in onDraw.
     */
    public float indicatorInset;
    public int tabGap;
    /**
     * leftOffset and widthDelta hold the previous tab's position and width relative to the new
     * one; onDraw multiplies them by transitionProgress, so they only matter while a switch
     * animation runs.
     */
    public int leftOffset;
    public int widthDelta;
    public int collapsedHeight;
    public int expandedHeight;
    public int normalTabWidth;
    /**
     * Both drawables are created in onLayout from the color arrays; normalBackground is shared by
     * every unselected tab and re-bounded before each draw.
     */
    public GradientDrawable selectedBackground;
    public GradientDrawable normalBackground;
    public int selectColors[];
    public int normalColors[];
    public TabSwitchListener tabSwitchListener;
    public boolean smoothScroll;
    /**
     * pendingView and smoothScroll remember a centerTab request made before the tab was laid out;
     * onLayout replays and clears it.
     */
    public View pendingView;
    /**
     * Switch animation now running, tracked by animatorListener; tab clicks are ignored while it
     * is non-null.
     */
    public Animator animator;

    /**
     * The current selected tab index
     */
    public int currentTab, previousTab, tabCount;

    public float progress;
    /**
     * Runs from 1 to 0 during an indicator switch; 0 means the indicator sits exactly on the
     * current tab.
     */
    public float transitionProgress;

    public ElasticTabBar(Context context) {
        this(context, null);
    }

    public ElasticTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedHeight = 0;
        expandedHeight = 0;
        normalTabWidth = 0;
        tabGap = 0;
        // Two-entry start/end colors for the left-to-right gradients.
        selectColors = new int[]{0xffff0000, 0xffff0000};
        normalColors = new int[]{0xffcccccc, 0xffcccccc};
        smoothScroll = true;
        pendingView = null;
        currentTab = -1;
        progress = 0f;
        setOrientation(HORIZONTAL);
        // A LinearLayout without a background otherwise skips onDraw, where the backgrounds are
        // painted.
        setWillNotDraw(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtElasticTabBar, defStyleAttr, 0);
        // Defaults in dp converted to pixels; the styled attributes override all of them except
        // minCornerRadius and indicatorInset.
        minCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
        indicatorInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm);
        tabGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        expandedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, dm);
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, dm);
        normalTabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, dm);
        if (a != null) {
            tabGap = a.getDimensionPixelSize(R.styleable.MtElasticTabBar_tab_gap, tabGap);
            expandedHeight = a.getDimensionPixelSize(R.styleable.MtElasticTabBar_expand_height, expandedHeight);
            collapsedHeight = a.getDimensionPixelSize(R.styleable.MtElasticTabBar_collapse_height, collapsedHeight);
            selectColors[0] = a.getColor(R.styleable.MtElasticTabBar_select_color_start, selectColors[0]);
            selectColors[1] = a.getColor(R.styleable.MtElasticTabBar_select_color_end, selectColors[1]);
            normalColors[0] = a.getColor(R.styleable.MtElasticTabBar_normal_color_start, normalColors[0]);
            normalColors[1] = a.getColor(R.styleable.MtElasticTabBar_select_color_end, normalColors[1]);
            normalTabWidth = a.getDimensionPixelSize(R.styleable.MtElasticTabBar_normal_tab_width, normalTabWidth);
            a.recycle();
        }

        // Feeds the animated 1-to-0 value of a tab switch into transitionProgress and redraws on
        // each frame.
        progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                transitionProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        };

        // End and cancel clear animator only if it is the same instance, so an older animation
        // finishing does not clear a newer one.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation)
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animator == animation)
                animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                animator = animation;
            }
        };
    }

    public boolean isExpanded() {
        // Exact float comparison: only a progress of exactly 0 counts, which settle and the
        // clamping in setCollapseProgress can both produce.
        return progress == 0f;
    }

    public int getCollapsedHeight() {
        // Includes vertical padding, matching the height setCollapseProgress writes at progress 1.
        return collapsedHeight + getPaddingTop() + getPaddingBottom();
    }

    public int getExpandedHeight() {
        return expandedHeight + getPaddingTop() + getPaddingBottom();
    }

    public float getProgress() {
        return progress;
    }

    public int getTabCount() {
        return tabCount;
    }

    /**
     * Scroll the parent so that the tab is centered horizontally, smoothly if requested.
     * If the tab is not laid out yet, the scroll is deferred until the next layout.
     */
    public void centerTab(View tab, boolean smooth) {
        // Scrolling applies only to direct children with five or more tabs, the wrap-content
        // layout from setTabs.
        if (tab.getParent() != this || tabCount < 5) {
            return;
        }
        ViewParent parent = getParent();
        if (!(parent instanceof HorizontalScrollView)) {
            return;
        }
        if (ViewCompat.isLaidOut(tab)) {
            HorizontalScrollView view = (HorizontalScrollView) parent;
            // Scroll x that centers the tab in the viewport: a tab spanning 360 to 480 in a
            // 600-wide scroll view gives 420 - 300 = 120.
            int x = (tab.getLeft() + tab.getRight()) / 2 - view.getWidth() / 2;
            if (smooth) {
                view.smoothScrollTo(x, getScrollY());
            } else {
                view.scrollTo(x, getScrollY());
            }
        } else {
            // Before layout the tab's coordinates are not yet valid, so onLayout retries with the
            // same smoothness.
            pendingView = tab;
            smoothScroll = smooth;
        }
    }

  /**
   * Animate the collapse progress to the nearest end state, 0 or 1.
   */
  public void settle() {
    // Progress 0.7 gives target 1 and delta 0.3; progress exactly 0 or 1 gives delta 0 and no
    // animation.
    float target = progress < 0.5f ? 0f : 1f;
    final float delta = target - progress;
    final float current = progress;
    //animate the collapse progress toward the target
    if (Math.abs(delta) > 0) {
      // This animator is not registered with animatorListener, so it does not set animator; the
      // click check uses progress instead.
      ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, Math.abs(delta));
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // The fraction runs 0 to 1 whatever delta is, so the result is clamped; from 0.7 it
          // reaches 1 when the fraction hits 0.3, and later frames are dropped by
          // setCollapseProgress's equality check.
          float offset = animation.getAnimatedFraction();
          if (delta >= 0) {
            setCollapseProgress((current + offset) > 1 ? 1f : (current + offset));
          } else {
            setCollapseProgress((current - offset) < 0 ? 0 : (current - offset));
          }
        }
      });
      valueAnimator.setDuration(500);
      valueAnimator.start();
    }
  }

    /**
     * Assign the tabs to the container layout.
     */
    public void setTabs(List<View> tabs, @IdRes final int textViewId) {
        // Null or empty input keeps the existing tabs.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        tabCount = tabs.size();
        removeAllViews();
        // No indicator is drawn until setCurrentTab is called again, since onDraw requires a
        // current tab.
        currentTab = -1;
        //fill the width when the tabs fit, otherwise wrap the content
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params!= null) {
            // Under five tabs the strip fills its parent and the tabs share its width by weight;
            // otherwise it wraps fixed normalTabWidth tabs so a scrolling parent can scroll.
            params.width = (tabCount < 5) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        for (int i = 0; i < tabCount; i++) {
            final View item = tabs.get(i);
            ElasticTabView tabView = new ElasticTabView(getContext());
            tabView.bindTitle(item, textViewId);
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the click when no switch animation runs and progress is within
                    // 0.1 of either end; selecting is left to the listener.
                    if(tabSwitchListener!=null && animator == null && (Math.abs(progress) < 0.1f || Math.abs(progress) > 0.9f)) {
                        tabSwitchListener.onTabSelected(index, v);
                    }
                }
            });
            LayoutParams layoutParams;
            if (tabCount < 5) {
                layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1f;
            } else {
                layoutParams = new LayoutParams(normalTabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The child count is checked before adding, so every tab but the first gets the gap on
            // its left.
            if (getChildCount() > 0 && tabGap > 0) {
                layoutParams.leftMargin = tabGap;
            }
            addView(tabView, layoutParams);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so these backgrounds sit behind tab content; the casts
        // rely on every child being an ElasticTabView, as setTabs adds.
        if (currentTab != -1 && selectedBackground != null && normalBackground != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i == currentTab) {
                    ElasticTabView tabView = (ElasticTabView) getChildAt(i);
                    int inset = (int) (progress * indicatorInset);
                    float widthOf = tabView.getWidth();
                    float interpolation = tabView.interpolateWidth(progress, tabCount);
                    // The indicator width is the tab's interpolated width plus the switch's width
                    // difference scaled by transitionProgress, centered in the tab; a 200-wide tab
                    // with width 140 and no switch gives 30 per side.
                    int horizontalInset = (int) ((widthOf - (interpolation + widthDelta * transitionProgress)) / 2);
                    // At transitionProgress 1 this puts the indicator at the previous tab's left
                    // edge: previous at 0 and new at 300 gives leftOffset -300.
                    int offset = (int) (leftOffset * transitionProgress);
                    selectedBackground.setBounds(tabView.getLeft() + horizontalInset + offset, tabView.getTop() + inset,
                            tabView.getRight() - horizontalInset + offset, tabView.getBottom() - inset);
                    selectedBackground.draw(canvas);
                } else {
                    // From 0.3 on, setCollapseProgress has faded unselected backgrounds to zero
                    // alpha, so they are skipped.
                    if (progress < 0.3f) {
                        ElasticTabView tabView = (ElasticTabView) getChildAt(i);
                        normalBackground.setBounds(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
                        normalBackground.draw(canvas);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Posted by setCollapseProgress so the new height is laid out on a later pass of the message
     * loop.
     */
    public Runnable relayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Radius goes from minCornerRadius at 0 to half the height at 1; height 70 and minimum 2
        // give 2, 18.5 and 35 at 0, 0.5 and 1. It is recomputed here because setCollapseProgress
        // uses the height from before its relayout.
        float cornerRadius = progress * (getHeight() / 2 - minCornerRadius) + minCornerRadius;
        if (normalBackground == null) {
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalColors);
        }
        normalBackground.setCornerRadius(cornerRadius);
        if (selectedBackground == null) {
            selectedBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, selectColors);
        }
        selectedBackground.setCornerRadius(cornerRadius);
        // Replays a deferred centerTab once, now that children have positions.
        if (pendingView != null) {
            centerTab(pendingView, smoothScroll);
            pendingView = null;
        }
    }

    /**
     *
     * @param progress a float ranging from 0 (expanded) to 1 (collapsed).
     */
    public void setCollapseProgress(float progress) {
        // Out-of-range and unchanged values are ignored, so callers must clamp.
        if (progress < 0f || progress > 1f || this.progress == progress) {
            return;
        }
        if (selectedBackground == null || normalBackground == null) {
            return;
        }

        float cornerRadius = (getHeight() / 2 - minCornerRadius) * progress + minCornerRadius;
        selectedBackground.setCornerRadius(cornerRadius);
        normalBackground.setCornerRadius(cornerRadius);
        // Unselected backgrounds fade linearly over the first 0.3: progress 0.15 gives alpha 0.5,
        // or 127.
        float alpha = progress > 0.3f ? 0f : (1f - progress / 0.3f);
        normalBackground.setAlpha((int) (alpha * 255));
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tabView = getChildAt(i);
            if (tabView instanceof ElasticTabView) {
                ElasticTabView elasticTabView = (ElasticTabView) tabView;
                elasticTabView.setCollapseProgress(progress);
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Height is linear in progress: expanded 110 and collapsed 70 at 0.5 give 90 plus padding.
        params.height = (int) (getPaddingTop() + getPaddingBottom() + expandedHeight - (expandedHeight - collapsedHeight) * progress);
        post(relayoutRunnable);
        this.progress = progress;
    }

    public ValueAnimator.AnimatorUpdateListener progressUpdateListener;
    public Animator.AnimatorListener animatorListener;

    /**
     * Set the current selected tab
     * @param currentTab the current tab
     * */
    public void setCurrentTab(int currentTab) {
        // Out-of-range indices and reselecting the current tab are ignored.
        if (currentTab < 0 || currentTab >= tabCount || currentTab == this.currentTab) {
            return;
        }
        if (this.currentTab != -1) {
            getChildAt(this.currentTab).setSelected(false);
        }
        // previousTab is -1 on the first selection, which makes centering jump instead of scroll
        // and skips the slide.
        previousTab = this.currentTab;
        this.currentTab = currentTab;
        ElasticTabView tabView = (ElasticTabView) getChildAt(this.currentTab);
        tabView.setSelected(true);
        centerTab(tabView, previousTab != -1);

        // The slide runs only at progress exactly 1; otherwise the indicator is just redrawn on
        // the new tab.
        if (previousTab != -1 && progress == 1f) {
            // move the indicator from the previous tab to the new one
            ElasticTabView prevTab = (ElasticTabView) getChildAt(previousTab);
            widthDelta = prevTab.interpolateWidth(1f, tabCount) - tabView.interpolateWidth(1f, tabCount);
            leftOffset = prevTab.getLeft() - tabView.getLeft();
            // Lasts 150 ms from 1 to 0 and is tracked by animatorListener, so clicks are blocked
            // until it ends.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            valueAnimator.addUpdateListener(progressUpdateListener);
            valueAnimator.setDuration(150);
            valueAnimator.addListener(animatorListener);
            valueAnimator.start();

        } else {
            invalidate();
        }
    }

    /**
     * Called from tab clicks with the tab's index and the clicked ElasticTabView.
     */
    public interface TabSwitchListener {
        void onTabSelected(int position, View tab);
    }

    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }

}
