/*
 * Connects the cashier banner carousel to analytics, link opening and image loading. The banner
 * view calls back with each item as a plain Object, which every item callback casts to BannerItem,
 * so any other type fails with ClassCastException. View and click callbacks build the same
 * parameter map, made from the image URL plus the banner id, and report it together with the index
 * n they receive. The only difference is the event type. A link-open callback sends the user to
 * the item's link from the fragment's activity, or logs an error when the item has no link. Image
 * loading goes through ImageLoaderUtils with a fixed banner background drawable.
 */
package com.meituan.android.cashier.fragment;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.cashier.R;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;
import com.meituan.android.paycommon.lib.utils.MapParams;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class CashierBannerListener implements BannerView.BannerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierFragment fragment;

    public CashierBannerListener(final MTCashierFragment mtCashierFragment) {
        this.fragment = mtCashierFragment;
    }

    @Override
    public final void onBannerView(final Object o, final int n) {
        // The cast happens before the patch check because the patched call receives the typed
        // BannerItem.
        final BannerItem bannerItem = (BannerItem)o;
        if (PatchProxy.isSupport(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        // MapParams starts the map from the image URL; the banner id is then added to the built
        // map, so both travel with the event.
        final MapParams mapParams = new MapParams();
        mapParams.add(bannerItem.getImgUrl());
        final Map<String, Object> b = mapParams.build();
        b.put("", bannerItem.getBannerId());
        // Reported as a VIEW event; onBannerClick below sends the same payload as CLICK.
        Analytics.track("", "", b, Analytics.EventType.VIEW, n);
    }

    @Override
    public final void onBannerClick(final Object o, final int n) {
        final BannerItem bannerItem = (BannerItem)o;
        if (PatchProxy.isSupport(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        final MapParams mapParams = new MapParams();
        mapParams.add(bannerItem.getImgUrl());
        final Map<String, Object> b = mapParams.build();
        b.put("", bannerItem.getBannerId());
        Analytics.track("", "", b, Analytics.EventType.CLICK, n);
    }

    @Override
    public final void onBannerLinkOpen(final Object o, final int n) {
        final BannerItem bannerItem = (BannerItem)o;
        if (PatchProxy.isSupport(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { bannerItem, new Integer(n) }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", new Class[] { BannerItem.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        // A null or empty link URL does not open a page and falls through to ErrorLogger instead,
        // so tapping a banner without a link only leaves a log entry.
        if (!TextUtils.isEmpty((CharSequence)bannerItem.getLinkUrl())) {
            // Navigation needs the fragment's activity; getActivity returns null once the fragment
            // is detached.
            WebNavigator.openUrl(this.fragment.getActivity(), bannerItem.getLinkUrl());
            return;
        }
        ErrorLogger.logError("", "");
    }

    @Override
    public final void loadBannerImage(final ImageView imageView, final String s) {
        if (PatchProxy.isSupport(new Object[] { imageView, s }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { ImageView.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { imageView, s }, (Object)this, CashierBannerListener.changeQuickRedirect, false, "", new Class[] { ImageView.class, String.class }, Void.TYPE);
            return;
        }
        // The same banner background drawable is passed for both drawable arguments, so a missing
        // or failed image shows that background.
        ImageLoaderUtils.loadImage(s, imageView, R.drawable.mpay__bg_banner, R.drawable.mpay__bg_banner);
    }
}
