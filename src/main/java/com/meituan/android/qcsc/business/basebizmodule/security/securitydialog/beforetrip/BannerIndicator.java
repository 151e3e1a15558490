/*
 * Shows a row of small dot images that tracks which banner a ViewPager is showing. Each
 * constructor builds an empty, centered horizontal container through initView. bind then stores
 * the pager and adapter, registers this view as a page listener and fills the container with one
 * dot per banner. After that, each onPageSelected callback passes the pager position to
 * highlightIndicator, which maps it to a dot index and swaps the dot images. Every method first
 * asks PatchProxy whether a redirect is set on changeQuickRedirect; if one is, accessDispatch runs
 * in place of the body.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public LinearLayout indicatorContainer;

    /**
     * Set only by bind. highlightIndicator reads its getCount, so a page selection that arrives
     * before bind would dereference a null adapter.
     */
    public SecurityBannerAdapter adapter;

    public BannerIndicator(Context context) {
        super(context);
        // When PatchProxy reports a redirect for this constructor, initView is skipped and the
        // container is not created here.
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11778487)) {
            initView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11778487);
        }
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6446546)) {
            initView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6446546);
        }
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13306128)) {
            initView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13306128);
        }
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 8615720)) {
            initView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 8615720);
        }
    }

    public final void initView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14636988)) {
            // The container starts empty. bind adds the dots later, so dots stay invisible until
            // bind runs.
            this.indicatorContainer = new LinearLayout(getContext());
            // The container spans the full width, and both its own gravity and its children's
            // gravity are centered, so the dot row sits in the middle.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            indicatorContainer.setLayoutParams(params);
            indicatorContainer.setGravity(Gravity.CENTER);
            addView(indicatorContainer);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14636988);
        }
    }

    /**
     * Registers this view as a page listener and creates one dot per banner. Every call replaces
     * the dots but adds another listener, so the pager's old listeners are cleared before a rebind.
     */
    public void bind(ViewPager viewPager, SecurityBannerAdapter adapter) {
        if (!PatchProxy.isSupport(new Object[]{viewPager, adapter}, this, changeQuickRedirect, 6930243)) {
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(this);
            this.adapter = adapter;
            // The count must be above zero, because currentIndex below takes it modulo this count.
            // With 3 banners, current item 0 gives (0-1+3)%3 = 2, and item 1 gives dot 0.
            int count = adapter.getBannerCount();
            // Each dot is 5dp square with 2dp on each side, so neighbouring dot centres sit 9dp
            // apart.
            int size = ScreenUtils.dp2px(getContext(), 5.0F);
            // The starting dot is picked from the pager's current item, shifted past the leading
            // copy and taken modulo the banner count, as in highlightIndicator.
            int currentIndex = (viewPager.getCurrentItem() - 1 + count) % count;
            int margin = ScreenUtils.dp2px(getContext(), 2.0F);
            // Clearing the old dots first makes a repeated bind replace the row instead of
            // appending to it.
            indicatorContainer.removeAllViews();
            for (int i = 0; i < count; ++i) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = margin;
                params.rightMargin = margin;
                imageView.setLayoutParams(params);
                if (currentIndex == i) {
                    imageView.setImageResource(AppResources.DrawableRes2.qcsc_security_indicator_selected);
                } else {
                    imageView.setImageResource(AppResources.DrawableRes2.qcsc_security_indicator);
                }
                indicatorContainer.addView(imageView);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{viewPager, adapter}, this, changeQuickRedirect, 6930243);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 5360189)) {
            highlightIndicator(position);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 5360189);
        }
    }

    public final void highlightIndicator(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 5108847)) {
            int count = indicatorContainer.getChildCount();
            // This is the pager's full item count, read from the adapter, while count is the
            // number of dots created by bind. The two differ when the pager holds edge copies.
            int vpItemCount = adapter.getCount();
            int current;
            // Both end positions wrap around the dots. With 3 dots and 5 pager items, position 0
            // lights dot 2, position 4 lights dot 0, and position 2 lights dot 1.
            if (position == 0) {
                current = count - 1;
            } else   if (position == vpItemCount - 1) {
                current = 0;
            } else {
                current = position - 1;
            }
            // Every dot is reset on each call, so exactly one dot shows the selected image,
            // provided current falls between 0 and count-1.
            for (int i = 0; i < count; ++i) {
                ImageView imageView = (ImageView) indicatorContainer.getChildAt(i);
                if (current == i) {
                    imageView.setImageResource(AppResources.DrawableRes2.qcsc_security_indicator_selected);
                } else {
                    imageView.setImageResource(AppResources.DrawableRes2.qcsc_security_indicator);
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 5108847);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This is the redirect handle that every PatchProxy check in this class consults. It stays
     * null unless something outside the class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
