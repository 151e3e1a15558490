/*
 * A ViewPager that fades in the page being revealed while the user drags, setting its alpha from
 * how far the drag has moved. Each constructor sets the tracking fields and registers one
 * page-change listener. onPageScrolled adds the drag distance to accumulatedOffset, and
 * calculateFadeAlpha turns that total into an alpha. The alpha goes to the page at currentPage
 * when dragging back, or to currentPage + 1 when dragging forward. onPageSelected records
 * selectedPage; when settling begins, the listener clears the offsets and moves currentPage to
 * selectedPage, so the next drag starts from zero.
 */
package com.meituan.android.paydebugkit.library.view.fixed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedViewPager extends ViewPager {

	/**
	 * Passed to the PatchProxy checks in this class's methods; the listener declares its own field
	 * of the same name. When isSupport reports a redirect, the call goes to accessDispatch and the
	 * method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Equals 0.75 pages; a drag of this size or more gives full opacity.
	 */
	public static final float DEFAULT_FADE_RANGE = 3f / 4;
	public static final int FIRST_PAGE = 0;
	public static final int NO_POSITION = -1;

	/* 透明度变化的坐标 */
	public float fadeRange;
	/* 是否显示透明度变化 */
	public boolean showFading;
	public int scrollPosition;
	/* 当前页 */
	public int currentPage;
	/* 选中的页 */
	public int selectedPage;
	/* 累计的偏差 */
	public float accumulatedOffset;
	/* 最近一次滑动偏差记录 */
	public float lastOffset;

	public FixedViewPager(Context context) {
		super(context);
		// If the call is redirected here, none of the fields below are set and no listener is
		// added, so fadeRange stays 0.
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3837e7f0563033adb74ed9f9caeea052", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3837e7f0563033adb74ed9f9caeea052");
			return;
		}

		fadeRange = DEFAULT_FADE_RANGE;
		showFading = true;
		scrollPosition = NO_POSITION;
		currentPage = FIRST_PAGE;
		selectedPage = FIRST_PAGE;
		accumulatedOffset = 0;
		lastOffset = 0;
		setupPageListener();
	}

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f9b2f915be5921d3ee6cf02b5e67f17", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f9b2f915be5921d3ee6cf02b5e67f17");
			return;
		}

        fadeRange = DEFAULT_FADE_RANGE;
        showFading = true;
        scrollPosition = NO_POSITION;
        currentPage = FIRST_PAGE;
        selectedPage = FIRST_PAGE;
        accumulatedOffset = 0;
        lastOffset = 0;
        setupPageListener();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (PatchProxy.isSupport(new Object[]{new Integer(l),new Integer(t),new Integer(oldl),new Integer(oldt)}, this, changeQuickRedirect, false, "6cc3717ad1a824c6913af67a106944f7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(l),new Integer(t),new Integer(oldl),new Integer(oldt)}, this, changeQuickRedirect, false, "6cc3717ad1a824c6913af67a106944f7");
			return;
		}

        super.onScrollChanged(l, t, oldl, oldt);
    }

	private void setupPageListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e6c4ced92448903a09df7daf5a65582", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e6c4ced92448903a09df7daf5a65582");
			return;
		}

		addOnPageChangeListener(new OnPageChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position),new Float(positionOffset),new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "62b7b6a3ec25a4e528e0794e0437a5b2", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position),new Float(positionOffset),new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "62b7b6a3ec25a4e528e0794e0437a5b2");
					return;
				}

				// Page index change since the previous callback, so a drag that crosses a page
				// boundary still adds up continuously.
				float offset = position - currentPage;

				// Example: currentPage 1, lastOffset 0, and a backward drag reports position 0
				// with offset 0.8. Then offset is -1, so accumulatedOffset becomes 0.8 - 0 - 1 =
				// -0.2.
				accumulatedOffset += positionOffset - lastOffset + offset;
				currentPage = position;
				lastOffset = positionOffset;

				if (isShowFading()) {
					float alpha = calculateFadeAlpha(accumulatedOffset);
					// A negative total fades the page at the new position (alpha 0.2 / 0.75 ≈ 0.27
					// in the example above). A positive total fades the next page, guarded so that
					// index currentPage + 1 stays within the child count.
					if (accumulatedOffset < 0) {
						getChildAt(currentPage).setAlpha(alpha);
					} else if (accumulatedOffset > 0 && currentPage + 1 < getChildCount()) {
						getChildAt(currentPage + 1).setAlpha(alpha);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "310b3d605a8dc733e593a3fb98782201", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "310b3d605a8dc733e593a3fb98782201");
					return;
				}

				selectedPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "64ca7d80f99d2062946490de7f5bddcb", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "64ca7d80f99d2062946490de7f5bddcb");
					return;
				}

				// Reset happens only when settling begins, so values from a drag are kept until
				// then. Setting currentPage from selectedPage relies on onPageSelected having
				// already run.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					scrollPosition = NO_POSITION;
					accumulatedOffset = 0;
					lastOffset = 0;
					currentPage = selectedPage;
				}
			}
		});
	}

	public final boolean isShowFading() {
		return showFading;
	}

	/**
	 * Only gates alpha updates in onPageScrolled; alphas already set stay as they are, and offsets
	 * keep accumulating.
	 */
	public void setShowFading(boolean show) {
		showFading = show;
	}

	/**
	 * Alpha is |offset| / fadeRange, capped at 1 once |offset| reaches fadeRange; for example, 0.3
	 * gives 0.4. With fadeRange 0, every offset hits the cap, so no division by zero occurs.
	 */
	private float calculateFadeAlpha(float offset) {
		if (PatchProxy.isSupport(new Object[]{new Float(offset)}, this, changeQuickRedirect, false, "ad21b694dad588bf85748a9370a8ef3a", 4611686018427387904L)) {
			return (float) PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, changeQuickRedirect, false, "ad21b694dad588bf85748a9370a8ef3a");
		}

		float alpha;
		float fixedOffset = Math.abs(offset);
		if (fixedOffset >= fadeRange) {
			alpha = 1;
		} else {
			alpha = fixedOffset / fadeRange;
		}
		return alpha;
	}
}
