/*
 * Supplies banner pages to a ViewPager. It builds one rounded, padded image view per entry of the
 * banners list and hands image loading and clicks to a listener. With more than one banner the
 * adapter reports Integer.MAX_VALUE pages and folds each pager position back onto the list with a
 * modulo, so paging appears endless. instantiateItem adds each new view to the container and
 * returns it as the page key, and destroyItem removes that same view. Every method and the
 * constructor first asks PatchProxy whether a redirect is supported; if so, they dispatch through
 * it and skip their own body.
 */
package com.meituan.android.paybase.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.paybase.widgets.bankcard.RoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : Banner适配器
 */
public class BannerViewPagerAdapter<T extends BannerView.BannerItem> extends PagerAdapter {

    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; while it allows a
     * redirect, the method bodies below do not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loads images and receives clicks. When null, pages get no image and no click listener.
     */
    public BannerView.BannerListener<T> imageLoader;
    public List<T> banners;
    public Context context;
    /**
     * Horizontal padding in pixels, applied to every page view; the vertical padding is always 0.
     */
    public int paddingLeft;
    public int paddingRight;
    /**
     * Applied to all four corners of every RoundImageView.
     */
    public int cornerRadius;

    public BannerViewPagerAdapter(Context context, List<T> banners, BannerView.BannerListener<T> imageLoader,
            int paddingLeft, int paddingRight, int cornerRadius) {
        if (PatchProxy.isSupport(new Object[]{context, banners, imageLoader, paddingLeft, paddingRight, cornerRadius}, this, changeQuickRedirect, false, "4cf1ea2b337f27b00fa4b3ee5890eb10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, banners, imageLoader, paddingLeft, paddingRight, cornerRadius}, this, changeQuickRedirect, false, "4cf1ea2b337f27b00fa4b3ee5890eb10");
            return;
        }
        this.context = context;
        this.imageLoader = imageLoader;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        // A null list becomes an empty list, so getCount and getRealCount can call size() without
        // a null check; a non-null list is stored as the same object, not copied.
        this.banners = banners == null ? new ArrayList<>() : banners;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "978cf610716d0e4dec186e14793ade84", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "978cf610716d0e4dec186e14793ade84")).intValue();
        }
        // With 2 or more banners the pager is told there are Integer.MAX_VALUE pages so it can
        // keep scrolling; with 0 or 1 it gets the real size, so a single banner does not scroll
        // and an empty list yields no pages.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "114b7cf535d947e3ac839d325948eda8", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "114b7cf535d947e3ac839d325948eda8");
        }
        // Example: with 3 banners, pager position 7 gives 7 % 3 = 1, the second banner.
        int realPosition = position % getRealCount();
        final View imageView = createItemView(realPosition);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to View.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, "4b594cc79320d9df37e25ac918a8a9a9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, "4b594cc79320d9df37e25ac918a8a9a9")).booleanValue();
        }
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "7d970cb720ba56334a02a2e0094e4f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "7d970cb720ba56334a02a2e0094e4f8c");
            return;
        }
        container.removeView((View) object);
    }

    public final int getRealCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01d4ecbab104cf4c09a652336a69e1a3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01d4ecbab104cf4c09a652336a69e1a3")).intValue();
        }
        // Unlike getCount, this is always the list size, and it is the divisor used to map pager
        // positions to list indexes.
        return banners.size();
    }

    private View createItemView(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a6eb9fa5e6fe571fc94de79ce9ebbf6e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a6eb9fa5e6fe571fc94de79ce9ebbf6e");
        }
        final RoundImageView imageView = new RoundImageView(context, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(paddingLeft, 0, paddingRight, 0);
        final T item = banners.get(position);
        // Without a listener the page is a blank rounded view with padding and no click handling.
        if (imageLoader == null) {
            return imageView;
        }
        imageLoader.loadBannerImage(imageView, item.getImgUrl());
        // The lambda captures the list index, not the pager position, so clicks report 0..size-1.
        imageView.setOnClickListener(v -> notifyItemClick(item, position, v));
        return imageView;
    }

    /**
     * onBannerClick always runs before onBannerLinkOpen.
     */
    public final void notifyItemClick(BannerView.BannerItem banner, int position, View v) {
        // The raw BannerListener casts let a BannerItem be passed where the listener is typed for
        // T.
        if (PatchProxy.isSupport(new Object[]{banner, new Integer(position), v}, this, changeQuickRedirect, false, "0785101c5b10e48615ae8ed5719fcf3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{banner, new Integer(position), v}, this, changeQuickRedirect, false, "0785101c5b10e48615ae8ed5719fcf3d");
            return;
        }
        ((BannerView.BannerListener) imageLoader).onBannerClick(banner, position);
        ((BannerView.BannerListener) imageLoader).onBannerLinkOpen(banner, position);
    }
}
