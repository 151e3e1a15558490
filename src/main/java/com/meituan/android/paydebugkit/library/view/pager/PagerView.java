/*
 * A ViewPager that fades in the page being revealed during a swipe. A page-change listener,
 * registered by both constructors, keeps a running scroll offset in page widths. It builds that
 * offset from currentPage and lastOffset, which are left over from the previous callback.
 * fadeRatio turns the offset into an alpha for one child. When the pager starts settling, the
 * running values are reset and currentPage takes the selected page.
 */
package com.meituan.android.paydebugkit.library.view.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PagerView extends ViewPager {

    public static final int NO_POSITION = -1;
    public static final float DEFAULT_FADE_RATIO = 0.75f;
    public static final int INITIAL_POSITION = 0;

    public int lastPosition;
    /**
     * This is measured in page widths, so 0.75 reaches full opacity after three quarters of a
     * page.
     */
    public float fadeDistance;
    public boolean showFading;

    public int currentPage;
    public int selectedPage;
    public float scrollOffset;
    public float lastOffset;

    public PagerView(Context context) {
        super(context);
        initPageListener();
        fadeDistance = DEFAULT_FADE_RATIO;
        showFading = true;
        lastPosition = NO_POSITION;
        currentPage = INITIAL_POSITION;
        selectedPage = INITIAL_POSITION;
        scrollOffset = 0f;
        lastOffset = 0f;
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
        fadeDistance = DEFAULT_FADE_RATIO;
        showFading = true;
        lastPosition = NO_POSITION;
        currentPage = INITIAL_POSITION;
        selectedPage = INITIAL_POSITION;
        scrollOffset = 0f;
        lastOffset = 0f;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void initPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //累计本次滑动的总偏移量
                float realPositionOffset = position - currentPage + positionOffset;
                // Only the change since the last callback is added. Starting on page 2 and swiping
                // back, position 1 with offset 0.7 gives 1 - 2 + 0.7 = -0.3. The next callback,
                // position 1 with offset 0.5, gives 0.5 - 0.7 = -0.2, making the total -0.5.
                scrollOffset += (realPositionOffset - lastOffset);
                currentPage = position;
                lastOffset = positionOffset;
                if (!isFadingEnabled()) {
                    return;
                }
                float lastFadeRatio = fadeRatio(scrollOffset);
                // A negative total sets the alpha of the child at index currentPage.
                if (scrollOffset < 0) {
                    PagerView.this.getChildAt(currentPage).setAlpha(lastFadeRatio);
                    return;
                }
                // A positive total sets the alpha of the next child, but only if that index
                // exists.
                if (scrollOffset > 0 && currentPage + 1 < getChildCount()) {
                    PagerView.this.getChildAt(currentPage + 1).setAlpha(lastFadeRatio);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //在状态改变为 settling 的时候重置一下初始参数
                if (state == SCROLL_STATE_SETTLING) {
                    lastPosition = NO_POSITION;
                    scrollOffset = 0f;
                    lastOffset = 0f;
                    // Taking the selected page here makes the next swipe's first offset measure
                    // from the page the pager settles on.
                    currentPage = selectedPage;
                }
            }
        });
    }

    /**
     * The direction is dropped, and the result is capped at 1. With a distance of 0.75, an offset
     * of -0.3 gives 0.4 and an offset of 0.9 gives 1.
     */
    private float fadeRatio(float offset) {
        offset = Math.abs(offset);
        if (offset >= fadeDistance) {
            return 1f;
        }
        return offset / fadeDistance;
    }

    public final boolean isFadingEnabled() {
        return showFading;
    }

    public void setShowFading(boolean showFading) {
        this.showFading = showFading;
    }
}
