/*
 * Receives callbacks from a BannerView that shows BannerItem objects. It logs an analytics view
 * event when a banner is shown and a click event when one is tapped, opens the banner's link page
 * on request, and loads banner images. Both logging paths build the same parameter map from the
 * item's image URL and id, and both pass the banner position as the event index. Opening a link
 * depends on the fragment still being attached to an activity.
 */
package com.meituan.android.cashier.fragment.revision;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.cashier.R;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paycommon.lib.utils.ImageParamsBuilder;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RevisionBannerListener implements BannerView.BannerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to reach the hosting activity when a link is opened.
     */
    public final MTCashierRevisionFragment fragment;

    public RevisionBannerListener(MTCashierRevisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBannerView(Object banner, int position) {
        // The cast comes before the patch check, so any object that is not a BannerItem throws
        // ClassCastException here, even when a patch is active.
        BannerItem bannerItem = (BannerItem) banner;
        // When a patch redirect accepts this call, the dispatch runs in its place and no event is
        // logged here.
        if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "3f01713221d8f11648a10eebfa6b9b22", 4611686018427387904L, new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "3f01713221d8f11648a10eebfa6b9b22", new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ImageParamsBuilder paramsBuilder = new ImageParamsBuilder();
        paramsBuilder.setImageUrl(bannerItem.getImgUrl());
        // The map from ImageParamsBuilder carries the image URL, and bannerId is added to it so
        // the event names the exact banner.
        Map<String, Object> params = paramsBuilder.build();
        params.put("bannerId", bannerItem.getBannerId());
        // The position goes into the index argument, so a banner shown at slot 2 is logged with
        // index 2.
        Analytics.logEvent("b_cCzIi", "banner\u5c55\u793a", params, Analytics.EventType.VIEW, position);
    }

    @Override
    public final void onBannerClick(Object banner, int position) {
        BannerItem bannerItem = (BannerItem) banner;
        if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "1ac8a2fa653597f7825d59d20f8a06ec", 4611686018427387904L, new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "1ac8a2fa653597f7825d59d20f8a06ec", new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ImageParamsBuilder paramsBuilder = new ImageParamsBuilder();
        paramsBuilder.setImageUrl(bannerItem.getImgUrl());
        // Same parameters as onBannerView; only the event id, the label and the CLICK type differ.
        Map<String, Object> params = paramsBuilder.build();
        params.put("bannerId", bannerItem.getBannerId());
        Analytics.logEvent("b_soB5s", "\u70b9\u51fbbanner", params, Analytics.EventType.CLICK, position);
    }

    @Override
    public final void onBannerLinkOpen(Object banner, int position) {
        BannerItem bannerItem = (BannerItem) banner;
        if (PatchProxy.isSupport(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "58315c52c63c12d4e47791b9071568aa", 4611686018427387904L, new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerItem, new Integer(position)}, this, changeQuickRedirect, false, "58315c52c63c12d4e47791b9071568aa", new Class[]{BannerItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no activity, for example after the fragment is detached, nothing opens and nothing
        // is logged.
        if (this.fragment.getActivity() != null) {
            // TextUtils.isEmpty treats null and "" alike, so both cases go to the error log
            // instead of opening a page.
            if (!TextUtils.isEmpty(bannerItem.getLinkUrl())) {
                WebViewDialogCloseActivity.openPage(this.fragment.getActivity(), bannerItem.getLinkUrl());
            } else {
                // A missing link is recorded under the urlIsNull key, and no page is opened.
                ErrorLogger.logError("urlIsNull", "\u65b0\u7248\u672c\u6536\u94f6\u53f0banner\u94fe\u63a5\u4e3a\u7a7a");
            }
        }
    }

    @Override
    public final void loadBannerImage(ImageView bannerIv, String imageUrl) {
        // When a patch redirect accepts this call, the dispatch runs instead and no image is
        // loaded here.
        if (PatchProxy.isSupport(new Object[]{bannerIv, imageUrl}, this, changeQuickRedirect, false, "e8023b2f217c7113e76f06e5a75f8cc7", 4611686018427387904L, new Class[]{ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerIv, imageUrl}, this, changeQuickRedirect, false, "e8023b2f217c7113e76f06e5a75f8cc7", new Class[]{ImageView.class, String.class}, Void.TYPE);
            return;
        }
        // The same mpay__bg_banner drawable fills both drawable arguments that follow the URL and
        // the target view.
        ImageUtils.loadImage(imageUrl, bannerIv, R.drawable.mpay__bg_banner, R.drawable.mpay__bg_banner);
    }
}
