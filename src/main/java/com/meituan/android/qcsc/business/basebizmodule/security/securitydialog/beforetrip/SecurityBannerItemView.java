/*
 * An image view that shows one SecurityBanner and acts on taps. create builds it, loads the banner
 * and gives it a generated id. loadBanner stores the page name and banner that onClick later uses,
 * and asks Picasso for the image sized to the current window width, with a placeholder resource. A
 * tap opens the banner's click URL when one is set and sends its click report under the stored
 * page name.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBanner;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class SecurityBannerItemView extends AppCompatImageView implements View.OnClickListener{

    /**
     * Set by loadBanner; onClick does nothing while it or its click data is null.
     */
    public SecurityBanner banner;
    public String pageName;

    /**
     * Each constructor calls setupView unless redirected, so a view inflated from XML is also
     * center-cropped and clickable.
     */
    public SecurityBannerItemView(Context context) {
        super(context);
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5606230)) {
            setupView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5606230);
        }
    }

    public SecurityBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9644548)) {
            setupView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9644548);
        }
    }

    public SecurityBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 3298773)) {
            setupView();
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 3298773);
        }
    }

    /**
     * Registers this view as its own click listener, which is what routes taps to onClick.
     */
    public final void setupView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11137896)) {
            setScaleType(ScaleType.CENTER_CROP);
            setOnClickListener(this);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11137896);
        }
    }

    public static SecurityBannerItemView create(final Context context, final String pageName,
            final SecurityBanner banner) {
        if (!PatchProxy.isSupport(new Object[]{context, pageName, banner}, null, changeQuickRedirect, 14288992)) {
            SecurityBannerItemView bannerView = new SecurityBannerItemView(context);
            bannerView.loadBanner(pageName, banner);
            // A generated id gives each page view its own id, including the two copies the banner
            // adapter makes of the same banner.
            bannerView.setId(View.generateViewId());
            return bannerView;
        } else {
            return (SecurityBannerItemView)PatchProxy.accessDispatch(new Object[]{context, pageName, banner}, null, changeQuickRedirect, 14288992);
        }
    }

    public final void loadBanner(String pageName, final SecurityBanner banner) {
        if (!PatchProxy.isSupport(new Object[]{pageName, banner}, this, changeQuickRedirect, 8125449)) {
            this.pageName = pageName;
            this.banner = banner;
            // The width is read once per loadBanner call.
            int windowWidth = ScreenChangeNotifier.getInstance().getWidthPx();
            String bannerUrl = "";
            if (this.banner != null) {
                if (!TextUtils.isEmpty(this.banner.imageUrl)) {
                    // Appends the width to the image address, e.g. imageUrl "a.png" with width
                    // 1080 gives "a.png@1080w"; an empty imageUrl gets no suffix.
                    bannerUrl = this.banner.imageUrl + "@" + windowWidth + "w";
                }
                // Runs whenever the banner is non-null, whether or not imageUrl was set; the same
                // placeholder drawable is passed to both B0 and F.
                Picasso.F2(getContext())
                        .c1(Uri.parse(bannerUrl))
                        .B0(AppResources.DrawableRes2.qcsc_security_banner_place_holder)
                        .F(AppResources.DrawableRes2.qcsc_security_banner_place_holder)
                        .U(this);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{pageName, banner}, this, changeQuickRedirect, 8125449);
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5762407)) {
            if (banner != null && banner.clickData != null) {
                // The URL is opened only when non-empty, but the click report is sent whether or
                // not a URL was opened.
                if (!TextUtils.isEmpty(banner.clickData.url)) {
                    IntentUtils.openWebUrl(getContext(), banner.clickData.url);
                }
                CommonReportData report = banner.clickData.report;
                if (report != null) {
                    LxReporter.trackClickWithPageId(pageName, report.bid, report.data);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5762407);
        }
    }

    /**
     * Static hook read by every PatchProxy check here, including the one in the static create.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
