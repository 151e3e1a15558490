/*
 * A horizontal row of dot images that marks which page of a pager is showing. setSize rebuilds the
 * row with a given number of dots and records each one in the indicators list in the same order as
 * the child views. setCurrent paints one dot with the white background and the rest gray. The
 * nested OnPageChangeListener wraps a selected page number, which may run past the dot count or
 * below zero, into a dot index and passes it to setCurrent. Every constructor creates the list and
 * sets orientation and centering before any dots can be added.
 */
package com.meituan.android.qcsc.business.widget.viewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by initView so that setSize can create dot ImageViews later; it is null until initView
     * runs.
     */
    public Context context;
    /**
     * Holds the dots in display order; entry i matches the i-th child added by setSize, and
     * setCurrent depends on that match.
     */
    public List<ImageView> indicators;

    public ViewPagerIndicator(Context context)
    {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "68367bd9b2ebd68b3474b8f5d7509582", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "68367bd9b2ebd68b3474b8f5d7509582", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The list must exist before setSize or setCurrent runs, since both read it without a
            // null check.
            indicators = new ArrayList<>();
            initView(context);
        }
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "103fafad379f4db817648102fc973089", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "103fafad379f4db817648102fc973089", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            indicators = new ArrayList<>();
            initView(context);
        }

    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9d4762739a2411159584a8041b251d5e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9d4762739a2411159584a8041b251d5e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            indicators = new ArrayList<>();
            initView(context);
        }

    }

    /**
     * Stores the context for later dot creation and sets up one centered horizontal row; each
     * constructor calls it once.
     */
    public final void initView(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ad4f6a1ebb42cf0c2513cd7be70e7b45", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ad4f6a1ebb42cf0c2513cd7be70e7b45", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        //默认横向放置小圆点
        setOrientation(HORIZONTAL);
        //居中对齐
        setGravity(Gravity.CENTER);
    }

    public void setCurrent(int index)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "68989f2efca90ff2b6911f9a36acab68", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "68989f2efca90ff2b6911f9a36acab68", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Any out-of-range index leaves every dot unchanged instead of throwing, and so does
            // any index while the row is empty.
            if (index < 0 || index >= indicators.size()) {
                return;
            }

            // Every dot is repainted on each call, so the previous highlight is cleared without
            // keeping track of which dot had it.
            for (int i = 0; i < indicators.size(); i++) {
                if (index == i) {
                    indicators.get(i).setBackgroundResource(AppResources.DrawableRes2.qcsc_bg_circleviewpager_indicator_white);
                } else {
                    indicators.get(i).setBackgroundResource(AppResources.DrawableRes2.qcsc_bg_circleviewpager_indicator_gray);
                }
            }
        }

    }

    /**
     * Puts size dots in the row, the first highlighted.
     */
    public void setSize(int size) {
        // Removing the views and clearing the list together keeps the two in step, so setCurrent
        // never paints a dot that is no longer shown.
        removeAllViews();
        indicators.clear();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Three density-independent pixels on each side: at density 2.0 this is 6 px left and
            // 6 px right, so neighbouring dots sit 12 px apart.
            params.leftMargin = params.rightMargin = (int) (3 * getResources().getDisplayMetrics().density);
            addView(dot, params);
            indicators.add(dot);
        }
        // Newly added dots have no background until this call paints them; when size is 0, the
        // range check in setCurrent makes it do nothing.
        setCurrent(0);
    }

    /**
     * 页面切换监听
     */
    public static class OnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The row whose highlighted dot this listener moves.
         */
        private ViewPagerIndicator indicator;
        private int position;

        /**
         * position must be greater than zero, because onPageSelected takes the remainder by it;
         * with zero, the first page change would throw ArithmeticException.
         */
        public OnPageChangeListener(ViewPagerIndicator indicator, int position)
        {
            if (PatchProxy.isSupport(new Object[]{indicator, new Integer(position)}, this, changeQuickRedirect, false, "589a9dde6c36bf5e9153dc031a1fcc24", 4611686018427387904L, new Class[]{ViewPagerIndicator.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{indicator, new Integer(position)}, this, changeQuickRedirect, false, "589a9dde6c36bf5e9153dc031a1fcc24", new Class[]{ViewPagerIndicator.class, Integer.TYPE}, Void.TYPE);
            } else {
                this.indicator = indicator;
                //指示点的数量，用于定位current index
                this.position = position;
            }
        }


        /**
         * Scroll offsets are ignored; the highlighted dot changes only when a page is selected.
         */
        @Override
        public void onPageScrolled(int i, float v, int i1)
        {
        }

        /**
         * 切换到某一页
         *
         * @param page 这个page不是普通的页码
         */
        @Override
        public void onPageSelected(int page)
        {
            if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, "bbfbcb7287d2c1cdb0dce56ea4480f8c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, "bbfbcb7287d2c1cdb0dce56ea4480f8c", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                //由于这个page是自己虚拟的页码，所以直接用一个范围限定在0到position-1以内计算出实际的current index
                int current = (position + page % position) % position;
                // With position 3, page 7 gives 7 % 3 = 1 and then (3 + 1) % 3 = 1; page -1 gives
                // -1 and then (3 - 1) % 3 = 2. The extra add-and-remainder keeps negative pages in
                // range, so setCurrent gets a valid dot whenever position equals the dot count.
                indicator.setCurrent(current);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i)
        {
        }
    }
}
